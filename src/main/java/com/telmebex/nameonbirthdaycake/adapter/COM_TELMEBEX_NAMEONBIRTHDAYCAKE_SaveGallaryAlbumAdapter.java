/*
 * Lists saved image files as a grid of thumbnails. Tapping a thumbnail opens the share screen with
 * the file path. Tapping the delete button asks for confirmation first. On Yes, the file is
 * deleted from disk, then its MediaStore row, and then it is dropped from the list. The row
 * removal tries the canonical path first and falls back to the absolute path.
 */
package com.telmebex.nameonbirthdaycake.adapter;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.telmebex.nameonbirthdaycake.COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity;
import com.telmebex.nameonbirthdaycake.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SaveGallaryAlbumAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * File paths, copied from the constructor argument; positions in this list are the adapter
	 * positions.
	 */
	ArrayList<String> data = new ArrayList<String>();
	String bucket;
	/**
	 * Thumbnail height is the width plus 85 px, and width is a third of the screen width; a 720 px
	 * screen gives 240 by 325.
	 */
	int height;
	String id;
	int width = 0;
	private LayoutInflater infalter;

	public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SaveGallaryAlbumAdapter(Context context, ArrayList<String> paths) {
		this.mContext = context;
		infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data.addAll(paths);
		width = mContext.getResources().getDisplayMetrics().widthPixels / 3;
		height = width + 85;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Removing shifts every later path down one index, so callers redraw afterwards to rebind
	 * positions.
	 */
	void remove(int position) {
		data.remove(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row looks up its two views once and stores them in the tag; recycled rows reuse
		// them.
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.com_telmebex_nameonbirthdaycake_main_row_image_listadapter, null);
			holder = new ViewHolder();
			holder.ivThumb = convertView.findViewById(R.id.ivImageThumb);
			holder.btnDel = convertView.findViewById(R.id.btnDelete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Glide.with(mContext).load("file://" + this.data.get(position))
				.into(holder.ivThumb);

		holder.ivThumb.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		// The listener is set on each bind, so the share screen receives the path now at this
		// position under the `ImagePath` key.
		holder.ivThumb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, COM_TELMEBEX_NAMEONBIRTHDAYCAKE_ShareImageActivity.class);
				intent.putExtra("ImagePath", COM_TELMEBEX_NAMEONBIRTHDAYCAKE_SaveGallaryAlbumAdapter.this.data.get(position));
				mContext.startActivity(intent);
			}
		});

		// Shows a confirmation dialog that uses the Material light alert theme from Lollipop on
		// and the default theme before. The same listener serves both buttons, and only the
		// positive one deletes.
		holder.btnDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogInterface.OnClickListener dialogClickListener;
				dialogClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							deleteTmpFile(position);
						}
					}
				};
				(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert) : new AlertDialog.Builder(mContext)).setMessage("Delete this Photo?").setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
			}
		});
		return convertView;
	}

	/**
	 * Only a file deleted from disk is removed from MediaStore and the list, in that order, and only
	 * then is success shown.
	 */
	public void deleteTmpFile(int position) {
		File file = new File(this.data.get(position));
		// If the file is missing or cannot be deleted, nothing changes and no message appears.
		if (file.exists() && file.delete()) {
			deleteFileFromMediaStore(mContext.getContentResolver(), file);
			remove(position);
			// Redrawing rebinds every row, so click listeners pick up the shifted positions after
			// the removal.
			notifyDataSetChanged();
			Toast.makeText(mContext, "Delete Successfully..", Toast.LENGTH_SHORT).show();
		}

	}



	/**
	 * Deletes the MediaStore row whose `_data` column equals the file's path. It tries the
	 * canonical path first; if that removes no rows and the absolute path differs, it tries again
	 * with the absolute path.
	 */
	public static void deleteFileFromMediaStore(ContentResolver contentResolver, final File file) {
		String canonicalPath;
		try {
			// Canonicalising can fail with an IOException, and then the absolute path is used for
			// both attempts.
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		Uri uri = MediaStore.Files.getContentUri("external");
		if (contentResolver.delete(uri, "_data=?", new String[]{
				canonicalPath
		}) == 0) {
			String absolutePath = file.getAbsolutePath();
			// When both paths are equal the second query would match the same rows, so it is
			// skipped.
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri, "_data=?", new String[]{
						absolutePath
				});
			}
		}
	}

	private class ViewHolder {
		Button btnDel;
		ImageView ivThumb;

		private ViewHolder() {
		}
	}
}
