/*
 * Downloads and decodes an image from a URL on a new thread for each call, then posts the bitmap
 * to the main looper, which sets it on the view. Any failure is only logged, and the view is left
 * unchanged.
 */
package com.cyvonix.firephotoeffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

// Fetches an image off the main thread and shows it in a view on the main thread.
public class ImageLoader {
	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// decodeStream gives null for bytes it cannot decode, and throwing sends that
					// case to the same logged catch as a network error.
					if (bitmap == null) {
						throw new IOException("not an image: " + url);
					}
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					Log.e("ImageLoader", "error: " + e.getMessage(), e);
				}
			}
		}).start();
	}
}
