/*
 * Handles taps on swipe menu items in SimpleActivity's app list: index 0 launches the app on that
 * row, and index 1 removes it from appList and refreshes the adapter. Any other index does
 * nothing.
 */
package com.valvarel.feature.yabe.ui;

import android.content.pm.ApplicationInfo;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * SimpleActivity 中 SwipeMenuListener 可以根据返回值处理点击后对 菜单的关闭处理
 */
class SimpleSwipeMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {

    final SimpleActivity activity;

    SimpleSwipeMenuItemListener(SimpleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
    {
        // The item is fetched before the switch, so a position outside appList throws even when
        // the index matches no case.
        ApplicationInfo item = activity.appList.get(position);
        switch (index) {
        case 0:
            // open
            activity.launchApp(item);
            break;
        case 1:
            // delete
            activity.appList.remove(position);
            // The adapter is notified after the removal so that the list redraws without that row.
            activity.appAdapter.notifyDataSetChanged();
            break;
        }
        // false : 关闭掉滑动菜单 ， true : 不关闭
        return false;
    }

}
