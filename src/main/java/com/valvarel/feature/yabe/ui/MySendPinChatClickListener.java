/*
 * Opens ChatActivity with one order's poster. It passes the user id as a string, the nickname, and
 * the avatar's drawing-cache bitmap taken from that row's view holder.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.view.View;

import com.valvarel.feature.yabe.model.PostOrder;

// 与ta聊: open a chat with the order's user
class MySendPinChatClickListener implements View.OnClickListener {
    final MySendPinActivity mySendPinActivity;
    final PostOrder postOrder;
    final MySendPinActivity.ViewHolder pinHolder;

    MySendPinChatClickListener(MySendPinActivity mySendPinActivity, PostOrder postOrder, MySendPinActivity.ViewHolder pinHolder){
        this.mySendPinActivity = mySendPinActivity;
        this.postOrder = postOrder;
        this.pinHolder = pinHolder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(mySendPinActivity,
                ChatActivity.class);
        // Appending an empty string turns user_id into the string form ChatActivity reads under
        // "userid".
        intent.putExtra("userid", postOrder.user_id + "");
        intent.putExtra("nickname", postOrder.nickname);
        pinHolder.headImage.buildDrawingCache();
        intent.putExtra("head", pinHolder.headImage.getDrawingCache());
        mySendPinActivity.startActivity(intent);
    }
}
