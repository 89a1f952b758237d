/*
 * Full-screen popup that lets the user pick a province, then a city, then a district from a local
 * SQLite database opened through AreaDbHelper, and hands the three chosen names to an
 * OnAreaSelectListener. One ListView and one adapter serve every level: each loader replaces the
 * shared areas list, and onItemClick moves step from 0 to 1 to 2 and refreshes the adapter. The
 * province and city picked on earlier taps stay in fields and supply the parent code for the next
 * query.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.feature.yabe.utils.AreaDbHelper;
import com.valvarel.feature.yabe.utils.StringPair;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class AreaSelectPopup extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;

	private Context context;

	private AreaAdapter adapter;
	private OnAreaSelectListener callback;

	/**
	 * Provinces are loaded before the adapter is attached, so the first list is in place when the
	 * ListView first asks for a count.
	 */
	public AreaSelectPopup(Context context, View targetView,
			OnAreaSelectListener callback) {
		this.context = context;
		setContentView(View.inflate(context, R.layout.view_popup_areaselect,
				null));

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// A tap on the content view itself, rather than on a list row, reaches onClick and
		// dismisses the popup.
		getContentView().setOnClickListener(this);

		listView = (ListView) getContentView().findViewById(R.id.lv_list);
		adapter = new AreaAdapter();

		loadProvinces();

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		this.callback = callback;

		setFocusable(true);

		update();
	}

	/**
	 * Shared by all three loaders; each call creates and opens a new helper and closes both the
	 * helper and the database before returning.
	 */
	private AreaDbHelper dbHelper;
	private SQLiteDatabase database;

	/**
	 * Rows the adapter shows for the current step; each StringPair carries the display name and
	 * the area code.
	 */
	private List<StringPair> areas;

	private void loadProvinces() {
		dbHelper = new AreaDbHelper(context);
		dbHelper.open();
		database = dbHelper.getDatabase();
		List<StringPair> ss = new ArrayList<StringPair>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("select * from province", null);
			cursor.moveToFirst();
			// Adds every row except the last, since the loop stops once the cursor sits on the
			// last row; the block after the loop adds that last row.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// Names are stored as GBK-encoded bytes in column index 2, while the code column
				// becomes the pair's value.
				byte[] name_arr = cursor.getBlob(2);
				String name = new String(name_arr, "gbk");
				StringPair p = new StringPair();
				p.setName(name);
				p.setValue(code);
				ss.add(p);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] name_arr = cursor.getBlob(2);
			String name = new String(name_arr, "gbk");
			StringPair p = new StringPair();
			p.setName(name);
			p.setValue(code);
			ss.add(p);
		} catch (Exception e) {
		}
		// Any exception in the try is swallowed, so areas then holds only the rows collected
		// before it.
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.closeHelper();
		database.close();
		areas = ss;
		this.adapter.notifyDataSetChanged();
	}

	private StringPair selectedProvince;

	/**
	 * Same row reading as loadProvinces, limited to cities whose pcode equals the selected
	 * province's code; the adapter is refreshed by onItemClick, not here.
	 */
	private void loadCities() {
		dbHelper = new AreaDbHelper(context);
		dbHelper.open();
		database = dbHelper.getDatabase();
		List<StringPair> ss = new ArrayList<StringPair>();
		Cursor cursor = null;
		try {
			String sql = "select * from city where pcode=?";
			cursor = database.rawQuery(sql,
					new String[] { selectedProvince.getValue() });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] name_arr = cursor.getBlob(2);
				String name = new String(name_arr, "gbk");
				StringPair p = new StringPair();
				p.setName(name);
				p.setValue(code);
				ss.add(p);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] name_arr = cursor.getBlob(2);
			String name = new String(name_arr, "gbk");
			StringPair p = new StringPair();
			p.setName(name);
			p.setValue(code);
			ss.add(p);
		} catch (Exception e) {
		}
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.closeHelper();
		database.close();
		areas = ss;
	}

	private StringPair selectedCity;

	/**
	 * Same pattern again, limited to districts whose pcode equals the selected city's code.
	 */
	private void loadDistricts() {
		dbHelper = new AreaDbHelper(context);
		dbHelper.open();
		database = dbHelper.getDatabase();
		List<StringPair> ss = new ArrayList<StringPair>();
		Cursor cursor = null;
		try {
			String sql = "select * from district where pcode=?";
			cursor = database.rawQuery(sql,
					new String[] { selectedCity.getValue() });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] name_arr = cursor.getBlob(2);
				String name = new String(name_arr, "gbk");
				StringPair p = new StringPair();
				p.setName(name);
				p.setValue(code);
				ss.add(p);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] name_arr = cursor.getBlob(2);
			String name = new String(name_arr, "gbk");
			StringPair p = new StringPair();
			p.setName(name);
			p.setValue(code);
			ss.add(p);
		} catch (Exception e) {
		}
		if (cursor != null) {
			cursor.close();
		}
		dbHelper.closeHelper();
		database.close();
		areas = ss;
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// selectedCity is not cleared; step 1 overwrites it before it is read again.
		step = 0;
		selectedProvince = null;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	private int step = 0;

	/**
	 * Example: a tap at step 0 loads that province's cities and sets step 1, a tap at step 1 loads
	 * the city's districts and sets step 2, and a tap at step 2 sends all three names and closes
	 * the popup.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (step == 0) {
			selectedProvince = adapter.getArea(position);
			loadCities();
			step = 1;
			((AreaAdapter) adapter).notifyDataSetChanged();
		} else if (step == 1) {
			selectedCity = adapter.getArea(position);
			loadDistricts();
			step = 2;
			((AreaAdapter) adapter).notifyDataSetChanged();
		} else {
			if (callback != null) {
				callback.onAreaSelected(selectedProvince.getName(),
						selectedCity.getName(), adapter.getArea(position)
								.getName());
			}
			dismiss();
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Reads the outer areas field directly, so swapping that list and calling notifyDataSetChanged
	 * is all a level change needs.
	 */
	private class AreaAdapter extends BaseAdapter {

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		@Override
		public boolean isEnabled(int position) {
			return true;
		}

		@Override
		public int getCount() {
			return areas == null ? 0 : areas.size();
		}

		@Override
		public Object getItem(int position) {
			return getArea(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;
			// Reuses a recycled row only when it is a TextView; otherwise view_text_item is
			// inflated, and its root must be a TextView for the cast.
			if (convertView instanceof TextView) {
				view = (TextView) convertView;
			} else {
				view = (TextView) View.inflate(context, R.layout.view_text_item,
						null);
			}
			view.setText(getArea(position).getName());
			return view;
		}

		public StringPair getArea(int position) {
			return areas == null ? null : areas.get(position);
		}
	}

	/**
	 * Receives display names rather than codes, in province, city, district order.
	 */
	public interface OnAreaSelectListener {
		public void onAreaSelected(String province, String city,
				String prefecture);
	}
}
