package com.cyvonix.firephotoeffects;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

// Shows the finished photo whose address Second hands on as "path".
public class Output extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView img = new ImageView(this);
		setContentView(img);
		// Needs extras; a missing or unloadable path is only logged, leaving the view blank.
		new ImageLoader(getApplicationContext()).DisplayImage(getIntent().getExtras().getString("path"), img);
	}
}
