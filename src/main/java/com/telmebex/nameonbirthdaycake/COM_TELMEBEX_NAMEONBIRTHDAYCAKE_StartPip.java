/*
 * Home screen that takes a photo with the camera or picks one from the gallery, then opens the
 * crop screen. The photo's source is passed through static fields in the Utils and JStart classes
 * plus intent extras. onCreate first asks for storage permission, keeps the screen on, and chooses
 * where temp.jpg lives before any button can use it. The More button opens a popup that shares the
 * app, rates it or shows more apps. An AsyncTask can list saved jpg files from a folder named
 * after the app and show them in the grid.
 */
package com.telmebex.nameonbirthdaycake;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SaveGallaryAlbumAdapter;
import com.telmebex.nameonbirthdaycake.bitmapUtils.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_StartPip extends Activity {

	ImageView StartPIP, startInsta;
	ImageView Gallery, camera;
	LinearLayout ll_addlayout;
	/**
	 * Popup labels; each index matches a case in openPopupMenu's switch, so reordering them
	 * changes which action runs.
	 */
	static String[] arr = { "Tell a Friend", "Rate Us", "More Apps" };
	Button btnMore;
	ImageView btn_editor3Dframe, btn_editorArt;
	ImageView mycreation;
	Uri selectedImageUri;
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on 3 (camera) and 4
	 * (gallery) and ignores every other code.
	 */
	public final static int RESULT_FROM_PIP_CAMERA = 1;
	public final static int RESULT_FROM_PIP_GALLERY = 2;
	public final static int RESULT_FROM_INSTA_CAMERA = 3;
	public final static int RESULT_FROM_INSTA_GALLERY = 4;
	public final static int RESULT_FROM_ART_CAMERA = 5;
	public final static int RESULT_FROM_ART_GALLERY = 6;

	GridView lvImageList;
	ArrayList<String> imgList;
	/**
	 * Static and public, so other classes can reach the same path; assigned in onCreate before
	 * either button can be clicked.
	 */
	static public File mFileTemp;
	Context ctx;
	Bitmap OrientationImage;

	String[] permission = { android.Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_telmebex_nameonbirthdaycake_start_mai);
		AllowPermission();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initImageLoader();

		// Prefers shared storage when it is mounted, otherwise the app's private files directory;
		// each capture overwrites the same temp.jpg.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp.jpg");
		}
		ctx = this;
		lvImageList = (GridView) findViewById(R.id.lvImageList);

		btnMore = (Button) findViewById(R.id.btn_more);
		btnMore.setOnClickListener(onclickMore);
		// Shared static state: each creation of this screen resets the name, whatever an earlier
		// screen stored there.
		COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.name = "Name";
		camera = (ImageView) findViewById(R.id.camera);
		camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Blocks the UI thread for half a second before the camera opens, so the
					// screen does not respond during the pause.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
				startActivityForResult(intent, RESULT_FROM_INSTA_CAMERA);
			}
		});
		Gallery = (ImageView) findViewById(R.id.gallery);
		Gallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any image type can be chosen; the picked item's content URI comes back through
				// data.getData().
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, RESULT_FROM_INSTA_GALLERY);
			}
		});

		mycreation = (ImageView) findViewById(R.id.mycreation);
		mycreation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						COM_TELMEBEX_NAMEONBIRTHDAYCAKE_MyCreation.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs in three steps: onPreExecute and onPostExecute on the UI thread, and doInBackground off
	 * it, so the grid is only touched after the list is complete.
	 */
	class loadCursordata extends AsyncTask<Void, Void, Boolean> {
		COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SaveGallaryAlbumAdapter imageadapter;
		Cursor ecursor = null;
		ProgressDialog pd = null;

		loadCursordata() {
		}

		@Override
		protected void onPreExecute() {
			// No dialog is made once the activity is finishing, so pd can stay null; onPostExecute
			// checks for this before dismissing.
			if (!COM_TELMEBEX_NAMEONBIRTHDAYCAKE_StartPip.this.isFinishing()) {
				pd = new ProgressDialog(ctx);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				// The back key cannot cancel the dialog, but a touch outside closes it; the
				// loading continues either way.
				pd.setCanceledOnTouchOutside(true);
				pd.show();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Collects the saved jpg images from the app's folder, newest name first
			String externalPath = Environment.getExternalStorageDirectory().getPath() + "/"
					+ getResources().getString(R.string.app_name);
			// A new list each run rather than appending, so repeated runs do not duplicate
			// entries; onPostExecute hands this list to the adapter.
			imgList = new ArrayList<>();
			File path = new File(externalPath);
			if (path.exists()) {
				String[] paths = path.list();
				for (String name : paths) {
					File file = new File(path.getPath() + "/" + name);
					// Case-sensitive and without a dot, so both "a.jpg" and "xjpg" match, while
					// "a.JPG" and "a.jpeg" do not.
					if (file.getName().endsWith("jpg")) {
						imgList.add(file.getPath());
					}
				}
				// Plain reverse string order, not by file date. For example, "img_2.jpg" sorts
				// before "img_10.jpg" because '2' is greater than '1'.
				Collections.sort(imgList, Collections.reverseOrder());
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			// If the folder does not exist, the list is empty and the grid shows nothing.
			imageadapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SaveGallaryAlbumAdapter(
					COM_TELMEBEX_NAMEONBIRTHDAYCAKE_StartPip.this, imgList);
			lvImageList.setAdapter(imageadapter);
		}
	}

	View.OnClickListener onclickMore = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The application context passed here is used in openPopupMenu only for
			// getPackageName().
			openPopupMenu(getApplicationContext(), btnMore);
		}
	};

	/**
	 * Any exception, including the one thrown for an unknown package, counts as not installed.
	 */
	private boolean checkPackageExist(String packageName) {
		PackageManager pm = getPackageManager();
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * rate us Popup Menu
	 */
	public void openPopupMenu(Context c, Button b1) {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int layout = R.layout.com_telmebex_nameonbirthdaycake_rateus_popup;

		// Inflated with no parent, so the root's layout params are not applied; the PopupWindow
		// sizes itself to its content.
		View inflatedView = inflater.inflate(layout, null);

		ListView lv = (ListView) inflatedView.findViewById(R.id.listView1);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.com_telmebex_nameonbirthdaycake_rateus_popup_list_items, R.id.textdata, arr);
		lv.setAdapter(arrayAdapter);

		// Focusable (the last argument), so the popup takes the back key and touches while it is
		// open.
		final PopupWindow mDropdown = new PopupWindow(inflatedView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true );

		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);

		// The offsets come from dimension resources in pixels and are truncated to int.
		int x = (int) this.getResources().getDimension(R.dimen.popup_x);
		int y = (int) this.getResources().getDimension(R.dimen.popup_y);

		mDropdown.showAsDropDown(b1, x, y);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
				switch (pos) {
				case 0:
					// A failure while building or launching the share chooser is swallowed, and
					// the popup is still dismissed.
					try {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
						String shareMessage = "\nLet me recommend you this application\n\n";
						shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + c.getPackageName() + " \n\n";

						intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
						startActivity(Intent.createChooser(intent, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 1:

					// Tries the store app's URI first and falls back to the web page if no app
					// handles it; an exception from the fallback is not caught.
					Uri marketUri = Uri.parse("market://details?id=" + c.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + c.getPackageName())));
					}
					mDropdown.dismiss();
					break;
				case 2:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
					mDropdown.dismiss();
					break;
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so nothing is opened.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FROM_INSTA_CAMERA:
				// The camera path clears the gallery URI and publishes the temp file's URI. The
				// "camera" extra, "cameraimage" here and "gallery" below, tells the crop screen
				// which source was used.
				COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = null;
				COM_TELMEBEX_NAMEONBIRTHDAYCAKE_JStart.fileUri = Uri.fromFile(mFileTemp);
				Intent cameraCrop = new Intent(this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
				cameraCrop.putExtra("isFromMain", true);
				cameraCrop.putExtra("camera", "cameraimage");
				startActivity(cameraCrop);
				break;

			case RESULT_FROM_INSTA_GALLERY:
				// Resolves the picked content URI to a file path through the DATA column and
				// stores both the path (pth) and the URI in Utils.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.pth = cursor.getString(columnIndex);
				cursor.close();
				COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Utils.selectedImageUri = selectedImage;
				Intent galleryCrop = new Intent(this, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_Image_crop.class);
				galleryCrop.putExtra("isFromMain", true);
				galleryCrop.putExtra("camera", "gallery");
				startActivity(galleryCrop);
				break;
			}
		} 
	}

	/**
	 * Ending any action mode closes the whole activity; super is not called, hence the lint
	 * suppression.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onActionModeFinished(ActionMode mode) {
		this.finish();
	}

	@Override
	public void onBackPressed() {
		finish();
		// System.gc() is only a hint to the VM; finish() has already been requested.
		System.gc();
	}

	@Override
	protected void onStop() {
		// The flag is added only in onCreate, so after a return via onRestart the screen-on flag
		// stays cleared.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	class ViewHolder2 {
		RelativeLayout ll;
		ImageView ivVideoThumb;

	}

	private void initImageLoader() {
		// Only logs; no loader is set up here.
		Log.d("test", "init image loader");
	}

	/**
	 * Installs a VM policy built from an empty builder. On API 23 and above it asks for write
	 * permission with request code 100 when that permission is not granted yet.
	 */
	void AllowPermission() {
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		if (Build.VERSION.SDK_INT >= 18)
			builder.detectFileUriExposure();
		if (Build.VERSION.SDK_INT >= 23) {
			int hasWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
				// The request is asynchronous: onCreate carries on before the user answers, and
				// the answer arrives in onRequestPermissionsResult.
				requestPermissions(permission, 100);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(Build.VERSION.SDK_INT  >= 23 ) {
			// Only one permission is ever requested, so index 0 is its result; an interrupted
			// request has none. A denial asks again straight away, unless the system would deny
			// it again at once (denied for good, or not granted on this version).
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
					&& shouldShowRequestPermissionRationale(permission[0])) {
				requestPermissions(permission, 100);
			}
		}
	}
}
