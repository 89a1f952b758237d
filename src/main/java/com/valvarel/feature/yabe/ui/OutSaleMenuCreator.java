package com.valvarel.feature.yabe.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.valvarel.R;

// Menu creator for outSaleList
class OutSaleMenuCreator implements SwipeMenuCreator {
    /**
     * The item order sets the click index: re-sell is 0 and edit is 1, matching
     * OutSaleMenuItemClickListener. Rows of any view type other than 0 get an empty menu. Each
     * item is 90 dp wide via dpToPx.
     */
    final OutSaleFragment outSaleFragment;

    OutSaleMenuCreator(OutSaleFragment inSendFragment){
        this.outSaleFragment = inSendFragment;
    }


    // create menu items
    @Override
    public void create(SwipeMenu menu) {
        // only for view type 0
        if (menu.getViewType() == 0) {
            // create "Re-post" item
            SwipeMenuItem openItem = new SwipeMenuItem(
                    outSaleFragment.getActivity());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x00,
                    0x00)));
            // set item width
            openItem.setWidth(outSaleFragment.dpToPx(90));
            // set item title
            openItem.setTitle(R.string.re_sell);
            // set item title fontsize
            openItem.setTitleSize(18);
            // set item title font color
            openItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(openItem);
        }

        // only for view type 0
        if (menu.getViewType() == 0) {
            // create "edit" item
            SwipeMenuItem editItem = new SwipeMenuItem(
                    outSaleFragment.getActivity());
            // set item background
            editItem.setBackground(new ColorDrawable(Color.rgb(0xDE, 0xDE,
                    0xDE)));
            // set item width
            editItem.setWidth(outSaleFragment.dpToPx(90));
            // set item title
            editItem.setTitle(outSaleFragment.getString(R.string.edit));
            // set item title fontsize
            editItem.setTitleSize(18);
            // set item title font color
            editItem.setTitleColor(0xFFc9c9c9);
            // add to menu
            menu.addMenuItem(editItem);
        }
    }
}
