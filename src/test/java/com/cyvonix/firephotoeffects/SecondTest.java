/*
 * Robolectric tests that open Second through a tap in Main2, then drive it with a faked gallery
 * cursor, a faked camera result, a switchable network and the EffectsServer. They cover the title
 * and thumbnail, the home item, previewing, shrinking and saving photos, uploading with Output
 * showing the result, and the offline error dialog.
 */
package com.cyvonix.firephotoeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import effectshost.EffectsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondTest {
	/**
	 * Started once for the class, so results stored by one test's upload remain on the server for
	 * later tests.
	 */
	static HttpServer server;
	final Uri picked = Uri.parse("content://gallery/photos/7");

	@BeforeClass
	public static void startServer() throws Exception {
		server = EffectsServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	// Starts Second as Main2 does, from a tap on the effect at that position.
	private ActivityController<Second> start(int position) {
		Main2 main = Robolectric.setupActivity(Main2.class);
		// The position doubles as the id. The click runs Main2.onListItemClick, and its recorded
		// intent, carrying subcatpos, then creates and resumes Second.
		main.getListView().performItemClick(null, position, position);
		return Robolectric.buildActivity(Second.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	private Second open(int position) {
		return start(position).get();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times, 25 ms apart, about 5 seconds in all. Each round idles the main
		// looper so that bitmaps posted from background threads reach their views.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	// A grey 400x400 JPEG, padded with zeros up to padTo bytes.
	private static File photo(File file, int padTo) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GRAY);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// setLength only grows the file. padTo 0 leaves the JPEG as written, while 2048*1024
		// appends zeros up to 2 MiB, so the same image counts as big.
		raf.setLength(Math.max(raf.length(), padTo));
		raf.close();
		return file;
	}

	// The gallery hands back a photo whose file path the media provider answers.
	private void pickFromGallery(Second second, final File photo) {
		// Every column maps to index 0 and getString returns the file path, so any column Second
		// asks for yields that path.
		shadowOf(second.getContentResolver()).setCursor(picked, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return 0; }
			public String getString(int index) { return photo.getPath(); }
			public void close() { }
		});
		pick(second, picked);
	}

	private static void pick(Second second, Uri photo) {
		// The click comes first so that Second has started the picker for result. The RESULT_OK
		// reply, with the URI as data, is delivered against that recorded intent.
		second.findViewById(R.id.btnselect).performClick();
		shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(photo));
	}

	private static Bitmap shown(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	private static File[] saved() {
		return new File(Environment.getExternalStorageDirectory(), "Fire Photo Effects").listFiles();
	}

	private static void setOnline(Context context, boolean online) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void launcherOpensTheTappedEffectWithItsTitleAndThumbnail() throws Exception {
		Main2 main = Robolectric.setupActivity(Main2.class);
		// Row 12 should open Second titled Letter B, with a thumbnail that loads asynchronously
		// and is 300 pixels wide, the size of EffectsServer's bigthumbs image.
		assertEquals(42, main.getListAdapter().getCount());
		final Second second = open(12);
		assertEquals("Letter B", ((TextView) second.findViewById(R.id.txteffectname)).getText().toString());
		await(() -> shown((ImageView) second.findViewById(R.id.effectthumb)) != null);
		assertEquals(300, shown((ImageView) second.findViewById(R.id.effectthumb)).getWidth());
	}

	@Test
	public void homeItemFinishesSecond() {
		Second second = open(0);
		second.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(second.isFinishing());
	}

	@Test
	public void galleryPhotoIsPreviewedAndSavedAndABigOneIsShrunkAndItsCopyUploaded() throws Exception {
		Second second = open(0);
		File small = photo(new File(Environment.getExternalStorageDirectory(), "small.jpg"), 0);
		pickFromGallery(second, small);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(400, shown(second.imgsg).getWidth());
		assertEquals(1, saved().length);

		pickFromGallery(second, photo(new File(Environment.getExternalStorageDirectory(), "big.jpg"), 2048 * 1024));
		// The 2 MiB photo shows at 200 pixels, a second file is saved, and mFilePath moves to the
		// shrunk copy fil.
		assertEquals(200, shown(second.imgsg).getWidth());
		assertEquals(2, saved().length);
		assertEquals(second.fil.getAbsolutePath(), second.mFilePath);
		assertEquals(200, BitmapFactory.decodeFile(second.mFilePath).getWidth());
		pickFromGallery(second, small);
		// A small pick afterwards points mFilePath back at the picked file itself.
		assertEquals(small.getPath(), second.mFilePath);

		// A provider with no file path, or none at all, gets a message instead of a crash.
		shadowOf(second.getContentResolver()).setCursor(picked, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return -1; }
			public void close() { }
		});
		pick(second, picked);
		assertEquals("Try again!", ShadowToast.getTextOfLatestToast());
		pick(second, Uri.parse("content://gallery/photos/8"));
		// Photo 8 has no cursor set; a toast count of 2 shows that it also got a toast.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void cameraNeedsACameraAndItsPhotoIsShrunkAndSaved() throws Exception {
		ActivityController<Second> controller = start(0);
		Second second = controller.get();
		second.findViewById(R.id.btncamera).performClick();
		assertEquals("This device doesn't have a Camera", ShadowToast.getTextOfLatestToast());

		shadowOf(second.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		second.findViewById(R.id.btncamera).performClick();
		Intent capture = shadowOf(second).getNextStartedActivityForResult().intent;
		// Writes the photo to the file that the capture intent's EXTRA_OUTPUT URI names, as a
		// camera app would.
		photo(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0);
		// The system may recreate Second while the camera is in front.
		second = controller.recreate().get();
		// The reply reaches the recreated Second and carries no data, so the photo can only be
		// found at the EXTRA_OUTPUT location. Both the preview and the saved copy should be 200
		// pixels wide.
		shadowOf(second).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(200, shown(second.imgsg).getWidth());
		assertEquals(200, BitmapFactory.decodeFile(saved()[0].getPath()).getWidth());
	}

	@Test
	public void applyUploadsForTheEffectAndOutputShowsTheFirePhoto() throws Exception {
		final Second second = open(0);
		setOnline(second, true);
		pickFromGallery(second, photo(new File(Environment.getExternalStorageDirectory(), "small.jpg"), 0));
		second.btnok.performClick();
		// Done once an activity has been started for result and the progress dialog has closed.
		await(() -> shadowOf(second).peekNextStartedActivityForResult() != null && !second.dialog.isShowing());
		Intent output = shadowOf(second).getNextStartedActivityForResult().intent;
		// The server names each result results/<id>-<count>.jpg and builds its URL from the
		// request's Host header. So effect 0 is expected to send the id blaze, and the copy fil
		// should be deleted.
		assertTrue(output.getStringExtra("path").startsWith("http://www.effects-host.example/photo/firephotoeffects/results/blaze-"));
		assertFalse(second.fil.exists());

		Output shown = Robolectric.buildActivity(Output.class, output).setup().get();
		// Output's content is a bare ImageView, the first child of android.R.id.content.
		final ImageView view = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		await(() -> shown(view) != null);
		Bitmap fired = shown(view);
		int bottom = fired.getPixel(200, 395);
		// At row 395 of 400, EffectsServer.fire uses glow (395/400)^2 ≈ 0.975. For the grey
		// channel value 136, red is min(255, 156+30+195) = 255 and blue is 136*0.7*0.025 ≈ 2, so
		// JPEG error still leaves red over 200 and blue under 60.
		assertTrue(Color.red(bottom) > 200 && Color.blue(bottom) < 60);
	}

	@Test
	public void applyOfflineOffersRetryAndCancel() throws Exception {
		Second second = open(0);
		setOnline(second, false);
		File small = photo(new File(Environment.getExternalStorageDirectory(), "small.jpg"), 0);
		pickFromGallery(second, small);
		second.btnok.performClick();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection error!", shadowOf(error).getTitle().toString());
		// After the alert's positive button, still offline, the progress dialog should be closed
		// and a toast should repeat the alert's title.
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.dialog.isShowing());
		assertEquals("Connection error!", ShadowToast.getTextOfLatestToast());

		pickFromGallery(second, small);
		second.btnok.performClick();
		// The negative button should close the progress dialog and leave the bar pb invisible.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(second.dialog.isShowing());
		assertEquals(View.INVISIBLE, second.pb.getVisibility());
	}
}
