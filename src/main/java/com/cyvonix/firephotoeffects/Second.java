/*
 * Shows one fire effect, chosen by the "subcatpos" index in the launching intent, and lets the
 * user pick a gallery photo or take a camera photo to apply it to. onActivityResult checks the
 * photo's size, saves a JPEG copy at quality 50 into a "Fire Photo Effects" folder on external
 * storage, and opens an apply dialog. The dialog's button runs btnOkCalled, which checks the
 * network and starts a worker thread. On that thread doFileUpload posts the file as multipart data
 * with the effect id, then hands the server's reply to Output as "path". The steps share
 * mFilePath, bm, yourSelectedImage, the saved-copy files, dialog, pb, btnok and the pickin/pickout
 * flags.
 */
package com.cyvonix.firephotoeffects;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Second extends ActionBarActivity {
	ImageView img, imgsg;
	/**
	 * Static, so one value serves every instance; it starts at 1 and a gallery pick sets it to 2,
	 * and after a successful upload it decides whether fil (2) or filcam (1) is deleted.
	 */
	public static int gallery = 1;
	public static int checkcount;
	PackageManager pm;
	AlertDialog dialog;
	Uri mImageCaptureUri;
	File file, fil, effimgfile, file1,filcam;
	/**
	 * mFilePath is the file doFileUpload sends; depending on the branch it is the gallery
	 * original, the camera temp file or the saved copy.
	 */
	String urlString, effectId, baseName, mFilePath, imgpath, path,fname;
	String[] fire_allarr, fire_allvar;
	int[] fire_allimg;
	final Context context = this;
	/**
	 * pickin and pickout tell reSave which bitmap to write (pickin==1 means the full decode) and
	 * whether mFilePath moves to the copy (pickout==1).
	 */
	int subcatpos,pickout,pickin,cam;
	TextView txt,textview1;
	ProgressBar pb;
	Button btnok;
	LinearLayout adsphoto;
	TextView btngallery, btncamera;
	String p_url = "http://www.effects-host.example/photo/firephotoeffects/windows_fire.php";
	HttpEntity resEntity;
	ProgressDialog progressDialog;
	ArrayList p;
	ArrayList<String> cat_name;
	Random r;
	int catpos, count, i1;
	ColorDrawable red;
	ArrayList<String> root_tag;
	public AdView adView;
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	/**
	 * Read only after a successful upload: 0 opens Output, anything else is reset to 0 and no
	 * navigation happens.
	 */
	private int value;
	Bitmap bm,yourSelectedImage;
	InputStream is;
	private static final int PICK_PHOTO_REQUEST = 1001;
	private static final int PICK_FROM_CAMERA = 1002;
	final int PIC_CROP = 2;

	/**
	 * The three arrays are parallel, 42 entries each, so one subcatpos gives a title, a thumbnail
	 * drawable and the server-side effect id.
	 */
	public Second() {
		// Effect titles, thumbnails and server ids, indexed by subcatpos
		fire_allarr = new String[] { "Blaze", "Burning Billboard", "Burning Photo",
				"Candle Behind Glass", "Candle Burns Photo", "Circle On Fire", "Fire",
				"Flame Of Fire", "Flames", "Ghostly", "Heart On Fire", "Letter A",
				"Letter B", "Letter C", "Letter D", "Letter E", "Letter F", "Letter G",
				"Letter H", "Letter I", "Letter J", "Letter K", "Letter L", "Letter M",
				"Letter N", "Letter O", "Letter P", "Letter Q", "Letter R", "Letter S",
				"Letter T", "Letter U", "Letter V", "Letter W", "Letter X", "Letter Y",
				"Letter Z", "Love On Fire", "Photo On Fiery Heart", "Photo On Fire",
				"Skull Candle", "Two Candles" };
		fire_allimg = new int[] { R.drawable.blaze, R.drawable.burningbillboard,
				R.drawable.burningphoto, R.drawable.candlebehindglass,
				R.drawable.candleburnsphoto, R.drawable.circleonfire, R.drawable.fire,
				R.drawable.flameoffire, R.drawable.flames, R.drawable.ghostly,
				R.drawable.heartonfire, R.drawable.letter_a, R.drawable.letter_b,
				R.drawable.letter_c, R.drawable.letter_d, R.drawable.letter_e,
				R.drawable.letter_f, R.drawable.letter_h, R.drawable.letter_h,
				R.drawable.letter_i, R.drawable.letter_j, R.drawable.letter_k,
				R.drawable.letter_l, R.drawable.letter_m, R.drawable.letter_n,
				R.drawable.letter_o, R.drawable.letter_p, R.drawable.letter_q,
				R.drawable.letter_r, R.drawable.letter_s, R.drawable.letter_t,
				R.drawable.letter_u, R.drawable.letter_v, R.drawable.letter_w,
				R.drawable.letter_x, R.drawable.letter_y, R.drawable.letter_z,
				R.drawable.loveonfire, R.drawable.photoonfieryheart,
				R.drawable.photoonfire, R.drawable.skullcandle, R.drawable.twocandles };
		fire_allvar = new String[] { "blaze", "burningbillboard", "burningphoto",
				"candlebehindglass", "candleburnsphoto", "circleonfire", "fire",
				"flameoffire", "flames", "ghostly", "heartonfire", "letter-a",
				"letter-b", "letter-c", "letter-d", "letter-e", "letter-f", "letter-g",
				"letter-h", "letter-i", "letter-j", "letter-k", "letter-l", "letter-m",
				"letter-n", "letter-o", "letter-p", "letter-q", "letter-r", "letter-s",
				"letter-t", "letter-u", "letter-v", "letter-w", "letter-x", "letter-y",
				"letter-z", "loveonfire", "photoonfieryheart", "photoonfire",
				"skullcandle", "twocandles" };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);
		// Restores the camera target path, because the activity may be recreated while the camera
		// app is in front and the result would otherwise have no file path.
		if (savedInstanceState != null) {
			imgpath = savedInstanceState.getString("imgpath");
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		txt = findViewById(R.id.txteffectname);
		textview1=findViewById(R.id.textView1);

		img = findViewById(R.id.effectthumb);
		btncamera = findViewById(R.id.btncamera);

		btngallery = findViewById(R.id.btnselect);

		btncamera.setEnabled(true);
		btngallery.setEnabled(true);
		
		textview1.setVisibility(View.VISIBLE);
		
		getSupportActionBar().setTitle("");
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.red_color));
		
		pm = context.getPackageManager();
		Bundle bunextra = getIntent().getExtras();
		// getInt returns 0 when the key is missing, but the extras Bundle itself must exist, and
		// the value must be 0..41 to index the arrays below.
		subcatpos = bunextra.getInt("subcatpos"); 
		
		textview1.setText("");
		// The effect id feeds both the thumbnail URL here and the "id" query parameter of the
		// later upload.
		effectId = fire_allvar[subcatpos];
		loadImageFromUrl(effectId);
		txt.setText(fire_allarr[subcatpos]);
		
		btngallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				FlurryAgent.logEvent("Choose from gallery button clicked");

				Intent pickPhoto = new Intent(Intent.ACTION_PICK);
				pickPhoto.setType("image/*");
				startActivityForResult(pickPhoto, PICK_PHOTO_REQUEST);
			}});
		btncamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				FlurryAgent.logEvent("Click from camera button clicked");

				if ((!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
						&& (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))) {

					Toast.makeText(getApplicationContext(),
							"This device doesn't have a Camera", 2000).show();
				} else {
					// The capture is written to a timestamped tmp_ file at the external storage
					// root; imgpath keeps the same path as a string because onActivityResult reads
					// the file from it, not from the returned intent.
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					String name = String.valueOf(System.currentTimeMillis());
					
					mImageCaptureUri = Uri.fromFile(new File(
							Environment.getExternalStorageDirectory(), "tmp_" + name + ".jpg"));
					imgpath = Environment.getExternalStorageDirectory() + "/tmp_" + name + ".jpg";
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

					try {
						intent.putExtra("return-data", true);
						startActivityForResult(intent, PICK_FROM_CAMERA);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}); 
		// Create the adView
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		
		//AdMob ad unit ID
		adView.setAdUnitId(AD_UNIT_ID);
		LinearLayout layout=findViewById(R.id.adslayoutq);
		layout.addView(adView);
		layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

		AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so a pending camera result still finds its file.
		outState.putString("imgpath", imgpath);
	}

	@Override
	public void onResume() {
	    super.onResume();
	    if (adView != null) {
	      adView.resume();
	   }
	}
	@Override
	public void onPause() {
	    if (adView != null) {
	        adView.pause();
	    }
	    super.onPause();
	}
	@Override 
	public void onDestroy() {
	     if (adView != null) {
	         adView.destroy();
	      }
	     super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through with no action.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_PHOTO_REQUEST:
				gallery=2;
				// The picked content URI is resolved to a filesystem path through the DATA column;
				// a null cursor or a missing column ends in tryAgain.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
				if (cursor == null) {
					tryAgain();
					break;
				}
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				mFilePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
				cursor.close();
				if (mFilePath == null) {
					tryAgain();
					break;
				}
				file =new File(mFilePath);
				int size=(int) file.length(); 
				// Size in whole KB, rounded down: for example 3,145,728 bytes gives 3072 KB, which
				// is not below 2048 and takes the shrink branch.
				int sizeKb=size/1024;
				if(sizeKb<2048){
					// Small gallery images are decoded at full size; mFilePath is left on the
					// original, so the original file is uploaded and the copy reSave writes is
					// only deleted after upload.
					yourSelectedImage = BitmapFactory.decodeFile(mFilePath);
					LayoutInflater inflater1 = LayoutInflater.from(this);
					View DialogView = inflater1.inflate(R.layout.image_dialog, null);
					dialog = new AlertDialog.Builder( this ).create();
					dialog.setView(DialogView);
					dialog.setCancelable(true);
					dialog.setTitle("Apply Effect");
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					pb=DialogView.findViewById(R.id.progressBar1);
					
					imgsg=dialog.findViewById(R.id.imgselectedgallery);
					btnok=dialog.findViewById(R.id.btnapply);
					ScrollView scr=dialog.findViewById(R.id.dialogscroll);
					scr.setVerticalScrollBarEnabled(false);
					imgsg.setImageBitmap(yourSelectedImage);
					btnok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							pb.setVisibility(View.VISIBLE);
							btnOkCalled();
						}
					});
					pickin=1;
					pickout=0;
					Log.e("find err","l<2048");
					reSave();
					break;
				}else{
					Log.e("find err","else l>2048");
					// Large gallery images are sampled down to about 200 px, and pickout=1 makes
					// reSave point mFilePath at the compressed copy, which is then what gets
					// uploaded.
					bm=ShrinkBitmap(mFilePath,200,200);
					showApplyDialog();
					pickout=1;
					pickin=0;
					reSave();
					break;
				}
				
			case PICK_FROM_CAMERA:
						// The camera result returns no useful data, so the path comes from imgpath
						// set before launch (or restored from saved state).
						mFilePath = imgpath;
						file1 = new File(mFilePath);
						int camSize=(int) file1.length(); 
						int camSizeKb=camSize/1024;
						if(camSizeKb<2048){
							LayoutInflater inflater = LayoutInflater.from(this);
							View DialogView = inflater.inflate(R.layout.image_dialog, null);
							dialog = new AlertDialog.Builder(this).create();
							dialog.setView(DialogView);
							dialog.setTitle("Apply Effect");
							dialog.setCancelable(true);
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
							pb=DialogView.findViewById(R.id.progressBar1);
							
							imgsg=dialog.findViewById(R.id.imgselectedgallery);
							btnok=dialog.findViewById(R.id.btnapply);
							// Both camera branches shrink to about 200 px and re-save, so the
							// upload always uses the compressed copy, not the raw capture.
							bm=ShrinkBitmap(mFilePath,200,200);
							reSaveCamera();
							imgsg.setImageBitmap(bm);
							btnok.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
								
									pb.setVisibility(View.VISIBLE);
									btnok.setEnabled(false);
									btnOkCalled();
								}
							});
							break;
						}else{
				bm=ShrinkBitmap(mFilePath,200,200);
				Log.e("after shrink",mFilePath);
				// cam is set here but is not read anywhere in this class.
				cam=1;
				reSaveCamera();
				showApplyDialog();
				break;
						}
				}
			}
	}
	
	public void reSaveCamera()
    {
    		// Precondition: the name needs a dot, since lastIndexOf returns -1 otherwise and
    		// substring(0, -1) throws; the tmp_ capture names always end in ".jpg".
    		String v = file1.getName(); 
    		int p = v.lastIndexOf('.');
      	 	File renamed = new File(file1.getParent(), v.substring(0, p));
      	 	baseName = renamed.getName();
        	String myPath=Environment.getExternalStorageDirectory()+"/Fire Photo Effects";
			File myDir = new File(myPath);
		try {
				if (!myDir.exists()) {
					myDir.mkdirs();
				}
			}catch (Exception e1) {
            Log.e("errorCamera:", e1.getMessage());
		}
						
		// The base name plus the current millis, e.g. "tmp_123" becomes "tmp_123" + millis +
		// ".jpg", so repeated saves of one photo get distinct names.
		fname = baseName+ System.currentTimeMillis() +".jpg";
		filcam = new File(myDir, fname);
						
		if (filcam.exists()) {
			filcam.delete();
		}
		// The upload target switches to this copy before writing, so if compressing fails the
		// upload still reads this path.
		mFilePath = filcam.getAbsolutePath();

		try {
							FileOutputStream fos = new FileOutputStream(filcam);
							
							bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
							fos.close();
							
						} catch (Exception e) {
							
							Log.e("error 2:", e.getMessage());
							
						}
    }
    /**
     * Shared by the large-gallery and large-camera branches; it shows bm and disables the button
     * on click so one dialog starts only one upload.
     */
    public void showApplyDialog()
    {
    	LayoutInflater inflater = LayoutInflater.from(this);
		View DialogView = inflater.inflate(R.layout.image_dialog, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.setView(DialogView);
		dialog.setTitle("Apply Effect");
		dialog.show();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		pb=DialogView.findViewById(R.id.progressBar1);
		
		
		imgsg=dialog.findViewById(R.id.imgselectedgallery);
		btnok=dialog.findViewById(R.id.btnapply);
		
		imgsg.setImageBitmap(bm);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pb.setVisibility(View.VISIBLE);
				btnok.setEnabled(false);
				btnOkCalled();
			}
		});
    }
    /**
     * Two decodes: the first reads only the bounds, and the second decodes with a sample size from
     * the larger ratio. For 1000x800 against 200x200, heightRatio = ceil(800/200) = 4 and
     * widthRatio = ceil(1000/200) = 5, so inSampleSize is 5. When both ratios are 1 or less, the
     * default sample size of 1 decodes full size.
     */
    Bitmap ShrinkBitmap(String file, int width, int height){
    	 
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, bmpFactoryOptions);
 
        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight/(float)height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth/(float)width);
 
        if (heightRatio > 1 || widthRatio > 1)
        {
            if (heightRatio > widthRatio)
            {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
 
        bmpFactoryOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, bmpFactoryOptions);
    }
	public void reSave()
    {
      	 	// Same naming and dot precondition as reSaveCamera, applied to the gallery file.
      	 	String v = file.getName(); 
    		int p = v.lastIndexOf('.');
      	 	File renamed = new File(file.getParent(), v.substring(0, p));
      	 	baseName = renamed.getName();
        	String myPath=Environment.getExternalStorageDirectory()+"/Fire Photo Effects";
			File myDir = new File(myPath);
			
		try {
				if (!myDir.exists()) {
					myDir.mkdirs();
				}
			}catch (Exception e) {
	            Log.e("error", e.getMessage());
		}
						
		fname = baseName+ System.currentTimeMillis() +".jpg";
		fil = new File(myDir, fname);
						
		if (fil.exists()) {
			fil.delete();
		}
		// Only the shrink branch redirects the upload to the copy; the full-size branch keeps the
		// original path.
		if (pickout==1) {
			mFilePath = fil.getAbsolutePath();
		}

		try {
			FileOutputStream fos = new FileOutputStream(fil);
			// pickin selects the full decode; otherwise the shrunk bm is written.
			if(pickin==1)
			{	yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 50, fos);}
			else
			{	bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);}
			fos.close();

		} catch (Exception e) {
							
			Log.e("error: Pic and Save", e.getMessage());
							
		}
    }

    /**
     * When online it disables the button and starts the upload thread; when offline it shows a
     * non-cancelable alert whose Retry checks again.
     */
    public void btnOkCalled(){
		if (isNetworkAvailable()) {
			btnok.setEnabled(false);
			progress();
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					context);

			// set title
			alertDialogBuilder.setTitle("Connection error!");

			// set dialog message
			alertDialogBuilder
					.setMessage(
							"You must connect to Wi-Fi or cellular data network.")
					.setCancelable(false)
					.setPositiveButton("Retry",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									if (isNetworkAvailable()) {
										progress();
									} else {
										// A second failed check closes the apply dialog so the
										// user must pick a photo again.
										dismissApplyDialog();
										Toast.makeText(
												getApplicationContext(),
												"Connection error!", Toast.LENGTH_SHORT).show();
									}
								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dismissApplyDialog();
									pb.setVisibility(View.INVISIBLE);
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		}
	}

	private void doFileUpload() {

		Log.e("dofile upload", "in dofileupload");
		File uploadFile = new File(mFilePath);
		// The effect id travels as a query parameter, and the file goes in the "uploadedfile1"
		// multipart part.
		urlString = p_url + "?id=" + effectId;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(urlString);

			FileBody bin1 = new FileBody(uploadFile);

			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("uploadedfile1", bin1);

			post.setEntity(reqEntity);

			// Runs on the worker thread from progress, so the blocking network call stays off the
			// UI thread.
			HttpResponse response = client.execute(post);
			resEntity = response.getEntity();

			// Only a non-null body with status 200 counts as success; any other status or an
			// exception shows the retry toast.
			if (resEntity != null && response.getStatusLine().getStatusCode() == 200) {
				// The whole response body is taken as the result path that gotoOutput passes to
				// Output.
				final String response_str = EntityUtils.toString(resEntity);
				Log.i("RESPONSE", response_str);
				runOnUiThread(new Runnable() {
					public void run() {

						try {
							path = response_str;
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// Deletes the local saved copy after success, fil for gallery picks
							// and filcam for camera shots, as chosen by the static gallery flag.
							if (gallery == 2 && fil.exists()) {
								fil.delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("Try again", "");
						}
						
						if(gallery==1 && filcam.exists()){
							filcam.delete();
						}
						if (value == 0) {
							gotoOutput();
						} else {
							value = 0;
						}
					}
				});
			} else {
				tryAgain();
			}
		} catch (Exception ex) {
			Log.e("Debug", "error: " + ex.getMessage(), ex);
			tryAgain();
		}
	}

	// Asks the user to try again, from the UI thread or the upload's thread
	private void tryAgain() {
		// Toast must be shown on the UI thread, so it is posted even when the caller is already
		// there.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(),
						"Try again!", 2000)
						.show();
			}
		});
	}

	public void gotoOutput() {
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		Intent myIntent = new Intent(Second.this, Output.class);
		myIntent.putExtras(bundle);
		// Output gets the server's reply string under "path"; the request code 0 is not handled in
		// onActivityResult.
		startActivityForResult(myIntent, 0);

	}

	public void progress() {
		// doFileUpload is blocking and catches its own exceptions, so the dismiss below runs once
		// the upload ends, success or failure. It is queued after any gotoOutput runnable the
		// upload posted.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				doFileUpload();

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		});

		thread.start();
	}

	// Dismiss dialog
	public void dismissApplyDialog() {
		// Closes whichever apply dialog onActivityResult or showApplyDialog created last.
		dialog.dismiss();
	}

	public void loadImageFromUrl(String imgvar) {
		// The thumbnail URL is built from the effect id, and ImageLoader fills img with the
		// downloaded image.
		urlString = "http://www.effects-host.example/photo/firephotoeffects/bigthumbs/" + imgvar + ".jpg";

		ImageLoader imageLoader = new ImageLoader(getApplicationContext());
		imageLoader.DisplayImage(urlString, img);

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// A null active network means no default network at all; otherwise the connected state
		// decides.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main2, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the action bar's home-up button, acts as back.
		onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	// Flurry Analytics
	@Override
	protected void onStart() {
		// The interstitial from Main2 is shown on each start, before the analytics session opens.
		Main2.displayInterstitial();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Second page launched");

		super.onStart();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// stop the tracker when it is no longer needed.
		FlurryAgent.onEndSession(this);
	}
}
