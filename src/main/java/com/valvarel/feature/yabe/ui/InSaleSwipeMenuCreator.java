/*
 * Builds the swipe menu for each in-sale list row, choosing its items by the row's view type. Rows
 * of view type 0 get two 90 dp buttons: an orange-yellow offline button, then a light grey edit
 * button added after it. Every other view type gets a single button of the same orange-yellow,
 * titled with the reject string.
 */
package com.valvarel.feature.yabe.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.valvarel.R;

class InSaleSwipeMenuCreator implements SwipeMenuCreator {

    final InSaleFragment fragment;

    InSaleSwipeMenuCreator(InSaleFragment fragment) {
        this.fragment = fragment;
    }

    public void create(SwipeMenu menu) {
        SwipeMenuItem actionItem = new SwipeMenuItem(this.fragment.getActivity());
        actionItem.setBackground(new ColorDrawable(Color.rgb(251, 181, 47)));
        actionItem.setWidth(this.fragment.dpToPx(90));
        if (menu.getViewType() == 0) {
            actionItem.setTitle(this.fragment.getString(R.string.offline));
        } else {
            actionItem.setTitle(this.fragment.getString(R.string.do_reject));
        }
        actionItem.setTitleSize(18);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        actionItem.setTitleColor(-1);
        menu.addMenuItem(actionItem);
        if (menu.getViewType() == 0) {
            SwipeMenuItem editItem = new SwipeMenuItem(this.fragment.getActivity());
            editItem.setBackground(new ColorDrawable(Color.rgb(222, 222, 222)));
            editItem.setWidth(this.fragment.dpToPx(90));
            editItem.setTitle(this.fragment.getString(R.string.edit));
            editItem.setTitleSize(18);
            // The edit title uses a different packed ARGB colour from the first item's white.
            editItem.setTitleColor(-3552823);
            menu.addMenuItem(editItem);
        }

    }

}
