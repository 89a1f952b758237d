// Stand-in for com.zhy.imageloader.AllPicturesActivity (a picture picker): takes int extra "overplus", returns ArrayList<String> extra "IMAGESPATH".
package com.zhy.imageloader;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A grid of the device's pictures; a tap picks or unpicks one (at most "overplus"), "完成" returns the picked paths with RESULT_OK. */
public class AllPicturesActivity extends Activity {

	private final List<String> pictures = new ArrayList<>();
	private final ArrayList<String> picked = new ArrayList<>();
	private int overplus;
	private int cellSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overplus = getIntent().getIntExtra("overplus", 9);
		cellSize = getResources().getDisplayMetrics().widthPixels / 3;
		findPictures();

		final GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new PictureAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = pictures.get(position);
				if (picked.contains(path)) {
					picked.remove(path);
				} else if (picked.size() < overplus) {
					picked.add(path);
				} else {
					Toast.makeText(AllPicturesActivity.this, "最多只能选择" + overplus + "张图片", Toast.LENGTH_SHORT).show();
				}
				((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
			}
		});
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra("IMAGESPATH", picked);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	/** MediaStore's pictures, newest first; when it has none, the .jpg/.png files under the external storage folder. */
	private void findPictures() {
		try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).isFile()) {
					pictures.add(path);
				}
			}
		} catch (SecurityException e) {
			// no permission to read the media store: the folder scan below stands in
		}
		if (pictures.isEmpty()) {
			scan(Environment.getExternalStorageDirectory(), 5);
		}
	}

	private void scan(File dir, int depth) {
		File[] files = dir == null ? null : dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName().toLowerCase();
			if (files[i].isDirectory() && depth > 0 && !name.startsWith(".")) {
				scan(files[i], depth - 1);
			} else if (files[i].isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
				pictures.add(files[i].getAbsolutePath());
			}
		}
	}

	private Bitmap thumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Math.max(cellSize, 1));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private class PictureAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(AllPicturesActivity.this);
				cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
				ImageView image = new ImageView(AllPicturesActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				CheckBox check = new CheckBox(AllPicturesActivity.this);
				check.setClickable(false);
				check.setFocusable(false);
				cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			}
			String path = pictures.get(position);
			((ImageView) cell.getChildAt(0)).setImageBitmap(thumbnail(path));
			((CheckBox) cell.getChildAt(1)).setChecked(picked.contains(path));
			return cell;
		}
	}
}
