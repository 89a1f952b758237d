/*
 * Builds the swipe menu for each SimpleActivity row with two items in a fixed order: a grey "Open"
 * text item at index 0 and a red item showing the delete icon at index 1.
 * SimpleSwipeMenuItemListener tells the two apart only by that index, so changing the order here
 * changes what each tap does.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.valvarel.R;

/**
 * SimpleActivity 中 SwipeMenuCreator 创建滑动菜单
 */
class SimpleSwipeMenuCreator implements SwipeMenuCreator {

    final SimpleActivity activity;

    SimpleSwipeMenuCreator(SimpleActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu)
    {
        SwipeMenuItem openItem = new SwipeMenuItem(activity.getApplicationContext());
        openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
        // The width is given in dp and converted to pixels by the activity, so both items are 90
        // dp wide at any screen density.
        openItem.setWidth(activity.dpToPx(90));
        openItem.setTitle("Open");
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);

        // The second item has no title, only an icon.
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.setWidth(activity.dpToPx(90));
        deleteItem.setIcon(R.drawable.icon_delete);
        menu.addMenuItem(deleteItem);
    }

}
