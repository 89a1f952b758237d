/*
 * Handles taps in the system message list. The load-more footer requests the next page. Other rows
 * open the screen that parseUrlToIntent builds from the message's target URL.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valvarel.feature.yabe.protocol.models.SystemMessageResult;

class SystemMessageItemClickListener implements AdapterView.OnItemClickListener {
    final SystemMessageActivity activity;

    SystemMessageItemClickListener(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (view == activity.loadMoreView) {
            // In mode 3 a footer tap does nothing.
            if (activity.loadMoreView.getMode() != 3) {
                activity.loadMoreView.showLoading();
                // The next request starts after the messages already loaded. With 20 messages the
                // offset becomes 20, and loadMode 1 marks the request as an append.
                activity.offset = activity.messages.size();
                activity.loadMode = 1;
                activity.requestMessages();
            }
        } else {
            SystemMessageResult.SysMessage message = (SystemMessageResult.SysMessage) activity.adapter.getItem(position);
            // A missing message or an empty target URL means nothing to open.
            if (message == null || TextUtils.isEmpty(message.getTarget_url())) {
                return;
            }
            // A null intent and any exception from parsing or starting the activity are both
            // ignored silently.
            try {
                Intent intent = activity.parseUrlToIntent(message.getTarget_url());
                if (intent != null) {
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
            }
        }
    }
}
