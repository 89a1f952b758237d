package com.valvarel.feature.yabe.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.valvarel.R;
import com.valvarel.draw.ScreenUtils;

class MyShareMenuCreator implements SwipeMenuCreator{

    final MyShareActivity myShareActivity;

    MyShareMenuCreator(MyShareActivity myShareActivity){
        this.myShareActivity = myShareActivity;
    }

    /**
     * The add order sets the click index: edit is 0 and delete is 1, matching
     * MyShareMenuItemClickListener. Each item is 90 dp wide in pixels, which is 180 px at density
     * 2.0.
     */
    @Override
    public void create(SwipeMenu menu) {
        // create "edit" item
        SwipeMenuItem editItem = new SwipeMenuItem(
                myShareActivity);

        // set item background
        editItem.setBackground(new ColorDrawable(Color.rgb(0xFB, 0xB5,
                0x2F)));
        // set item width
        editItem.setWidth(ScreenUtils
                .dpToPx(myShareActivity, 90.0F));
        // set item title
        editItem.setTitle(myShareActivity.getString(R.string.edit));
        // set item title fontsize
        editItem.setTitleSize(18);
        // set item title font color
        editItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(editItem);

        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                myShareActivity);
        // set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDE, 0xDE,
                0xDE)));
        // set item width
        deleteItem.setWidth(ScreenUtils
                .dpToPx(myShareActivity, 90.0F));
        // set item title
        deleteItem.setTitle(myShareActivity.getString(R.string.delete));
        // set item title fontsize
        deleteItem.setTitleSize(18);
        // set item title font color
        deleteItem.setTitleColor(0xFFc9c9c9);
        // add to menu
        menu.addMenuItem(deleteItem);

    };
}
