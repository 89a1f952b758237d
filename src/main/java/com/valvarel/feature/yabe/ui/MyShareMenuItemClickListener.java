/*
 * Handles the swipe menu on the user's share list. Button 0 opens SubmitRecommendActivity to edit
 * the post, and button 1 asks the activity to show its delete dialog. The menu closes either way.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.valvarel.feature.yabe.protocol.models.OtherPostsResult;

class MyShareMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    final MyShareActivity myShareActivity;

    MyShareMenuItemClickListener(MyShareActivity myShareActivity){
        this.myShareActivity = myShareActivity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Every row is cast to OtherPost before the switch, even when the index matches no case.
        OtherPostsResult.OtherPost item = (OtherPostsResult.OtherPost) myShareActivity.items.get(position);
        switch(index) {
            case 0:
                // "Edit"
                Intent intent = new Intent();
                intent.setClass(myShareActivity, SubmitRecommendActivity.class);
                intent.putExtra("postId", item.getId() + "");
                // Request code 1 lets the activity recognise the edit result when it returns.
                myShareActivity.startActivityForResult(intent, 1);
                // open a window to edit
                break;
            case 1:
                // "Delete"
                myShareActivity.showDeleteDialog(item.getId() + "", position);
                break;
        }

        // false: close the menu; true: not close the menu
        return false;
    }
}
