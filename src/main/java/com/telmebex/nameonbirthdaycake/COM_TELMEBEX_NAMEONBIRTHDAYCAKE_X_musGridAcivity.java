/*
 * Grid picker for magazine frames. It lists asset thumbnails under Magazine_thumb first, then one
 * thumb.jpg per entry in the app's files/magazine directory. itemClickOnGrid returns the chosen
 * frame to the calling activity through setResult and then finishes. The online button swaps this
 * screen for the category screen.
 */
package com.telmebex.nameonbirthdaycake;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmebex.nameonbirthdaycake.adapter.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musImageAdapter;
import com.telmebex.nameonbirthdaycake.model.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musGridAcivity extends Activity {
	GridView pipgridview;
	/**
	 * Asset items are always added before downloaded ones; itemClickOnGrid relies on this,
	 * treating any index below magazineAssetData.length as an asset.
	 */
	ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel> frameList = new ArrayList<COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel>();

	COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musImageAdapter adapter;
	ImageView go_online;

	String[] magazineAssetData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_telmebex_nameonbirthdaycake_img_grid);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		findById();
		// Must run before the directory scan below to keep the assets-first order.
		getAssetPhotoArtName();
		File magazineDir = new File(getFilesDir() + "/magazine");
		if (!magazineDir.exists()) {
			// Created on first use so it exists; listFiles can still return null, which is checked
			// below.
			magazineDir.mkdirs();
		}
		File[] frameDirs = magazineDir.listFiles();
		if (frameDirs != null) {
			for (File frameDir : frameDirs) {
				frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(("file://" + frameDir.getAbsolutePath() + "/thumb.jpg"), true));
			}
		}

		initImageLoader();

		adapter = new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musImageAdapter(this, frameList);
		pipgridview.setAdapter(adapter);
	}

	void getAssetPhotoArtName() {
		try {
			magazineAssetData = this.getAssets().list("Magazine_thumb");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		for (int a = 0; a < magazineAssetData.length; a++) {
			magazineAssetData[a] = "Magazine_thumb/" + magazineAssetData[a];
			frameList.add(new COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel(("file:///android_asset/" + magazineAssetData[a]), true));
		}
	}

	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		// Scales by screen density and rounds, for example 10 dp at density 2.75 gives 27.5, which
		// rounds to 28 px.
		int px = Math.round(dp * (displayMetrics.density));
		return px;
	}

	void findById() {
		pipgridview = (GridView) findViewById(R.id.PipGrid);
		go_online = (ImageView) findViewById(R.id.go_online);
		go_online.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This screen finishes before the category screen starts, so back from there does
				// not return here.
				finish();
				Intent intent = new Intent(COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_musGridAcivity.this,
						COM_TELMEBEX_NAMEONBIRTHDAYCAKE_X_mus_All_Category.class);
				startActivity(intent);
			}
		});
		TextView txt_frame_title = (TextView) findViewById(R.id.txt_frame_title);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		Button btn = (Button) findViewById(R.id.btnClose);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Only an exit animation is given; 0 means no enter animation.
		overridePendingTransition(0, R.anim.dialog_close);
		System.gc();
	}

	@Override
	protected void onStop() {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	public void itemClickOnGrid(int position) {
		COM_TELMEBEX_NAMEONBIRTHDAYCAKE_FrameModel model = frameList.get(position);
		File frameFile = new File(model.FramePath);
		// Items that are not available do nothing when tapped.
		if (model.IsAvailable == true) {
			Intent intent = new Intent();
			// "nam" is the asset folder name for both kinds of item.
			intent.putExtra("nam", "Magazine_thumb");
			// Asset thumbnails come first in the list, downloaded ones after
			if (position < magazineAssetData.length) {
				intent.putExtra("fromAsset", true);
				// Asset items send their index, which is also their position in magazineAssetData.
				intent.putExtra("position", position);
			} else {
				intent.putExtra("dirPath", frameFile.getParentFile().getAbsolutePath());
			}
			// Sends RESULT_OK and the extras back to the activity that started this one for a
			// result.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void initImageLoader() {
	}
}
