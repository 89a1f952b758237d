/*
 * Lists the installed applications in a swipe-menu list view wrapped in a pull-to-refresh
 * container. Swipe menus, menu clicks, swipes and long clicks are delegated to separate listener
 * classes, each given this activity. launchApp starts a package's launcher activity.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valvarel.R;
import com.handmark.pulltorefresh.library.PullToRefreshSwipListView;

import java.util.List;

/**
 * This is a simple activity with SwipeListView.
 * 
 */
public class SimpleActivity extends Activity {

	/**
	 * Filled once in onCreate and never reloaded; the adapter reads it directly by position.
	 */
	List<ApplicationInfo> appList;
	AppListAdapter appAdapter;
	private SwipeMenuListView appListView;

	/**
	 * Converts dp to whole pixels using the screen density, for example 90 dp at density 2.0 gives
	 * 180 px, with any fraction truncated.
	 */
	int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Looks for launcher activities within the given package and starts the first match; a package
	 * with none is silently ignored.
	 */
	void launchApp(ApplicationInfo info) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setPackage(info.packageName);

		List<ResolveInfo> apps = getPackageManager().queryIntentActivities(
				mainIntent, 0);

		if (apps != null && apps.size() > 0) {
			ResolveInfo app = apps.get(0);
			String packageName = app.activityInfo.packageName;
			String className = app.activityInfo.name;

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName componentName = new ComponentName(packageName,
					className);

			intent.setComponent(componentName);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		appList = getPackageManager().getInstalledApplications(0);

		// The swipe list is the refreshable view inside the pull-to-refresh wrapper.
		appListView = (SwipeMenuListView)((PullToRefreshSwipListView) findViewById(R.id.listView)).getRefreshableView();
		appAdapter = new AppListAdapter();
		appListView.setAdapter(appAdapter);
		SimpleSwipeMenuCreator swipeMenuCreator = new SimpleSwipeMenuCreator(
				this);
		appListView.setMenuCreator(swipeMenuCreator);
		appListView
				.setOnMenuItemClickListener(new SimpleSwipeMenuItemListener(
						this));
		appListView.setOnSwipeListener(new SimpleSwipeListener(this));

		appListView.setOnItemLongClickListener(new SimpleItemLongClickListener(
				this));

	}

	/**
	 * Exposes appList by position, and uses the position as the item id.
	 */
	class AppListAdapter extends BaseAdapter {

		public ApplicationInfo getAppInfo(int position) {
			return (ApplicationInfo) appList.get(position);
		}

		@Override
		public boolean isEnabled(int position) {
			// The row at position 2 reports itself disabled, so the list does not treat it as
			// clickable.
			return position != 2;
		}

		@Override
		public int getCount() {
			return appList.size();
		}

		@Override
		public Object getItem(int position) {
			return getAppInfo(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AppListViewHolder holder;
			// The holder's constructor stores itself as the view's tag, so the getTag call below
			// works for both new and recycled views.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_list_app, null);
				holder = new AppListViewHolder(convertView);
			}
			holder = (AppListViewHolder) convertView.getTag();
			ApplicationInfo item = getAppInfo(position);

			// The icon and label are loaded from the package manager on every bind, on the UI
			// thread.
			holder.icon.setImageDrawable(item.loadIcon(getPackageManager()));
			holder.label.setText(item.loadLabel(getPackageManager()));

			return convertView;
		}

		class AppListViewHolder {
			ImageView icon;
			TextView label;

			public AppListViewHolder(View view) {
				icon = (ImageView) view.findViewById(R.id.iv_icon);
				label = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(this);
			}
		}
	}
}
