/*
 * Opens a chat from a tap on the conversation list. It maps the list position past any header
 * views to an adapter conversation. It skips the signed-in user's own conversation. The peer's id,
 * nickname and avatar bitmap go to ChatActivity, and the row's unread mark is hidden.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.valvarel.R;
import com.valvarel.feature.yabe.logic.ServiceManager;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageFragment messageFragment;

    MessageItemClickListener(MessageFragment messageFragment){
        this.messageFragment = messageFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        int headerCount = messageFragment.listView.getHeaderViewsCount();
        // Taps on header views are ignored. Example: with one header, position 0 is the header,
        // and position 3 reads adapter item 2.
        if (position > headerCount - 1) {
            EMConversation conversation = (EMConversation) messageFragment.conversationAdapter
                    .getItem(position - headerCount);
            TextView chat_mark = (TextView) view
                    .findViewById(R.id.item_chat_mark);
            ImageView head_image = (ImageView) view
                    .findViewById(R.id.item_chat_head);
            String userId = conversation.getUserName();
            String curId = ServiceManager.getInstance().getValidAccount().getId();
            Intent intent = new Intent(messageFragment.getActivity(),
                    ChatActivity.class);
            // A conversation whose user name equals the current account id opens nothing, and its
            // mark stays visible.
            if (!userId.equals(curId)) {
                intent.putExtra("userid", userId);
                // Nicknames are looked up with the key userId plus "nick", e.g. "42nick" for user
                // 42.
                intent.putExtra("nickname", messageFragment.userInfoMap.get(userId + "nick"));
                // Destroying and then rebuilding the cache makes the bitmap sent as "head" match
                // the avatar as it is drawn now.
                head_image.destroyDrawingCache();
                head_image.buildDrawingCache();
                intent.putExtra("head", head_image.getDrawingCache());
                chat_mark.setVisibility(View.INVISIBLE);
                messageFragment.startActivity(intent);
            }
        }
    }
}
