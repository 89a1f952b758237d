package com.valvarel.feature.yabe.ui.adapters;

import android.view.View;

import com.valvarel.feature.yabe.model.ChatMsg;
import com.valvarel.feature.yabe.utils.CommonUtils;

class CopyTextLongClickListener implements View.OnLongClickListener {
    final ChatMessageAdapter adapter;
    final ChatMsg message;

    CopyTextLongClickListener(ChatMessageAdapter adapter, ChatMsg message) {
        this.adapter = adapter;
        this.message = message;
    }

    /**
     * Returning true consumes the long press, so the short-tap hint does not also fire.
     */
    public boolean onLongClick(View view) {
        this.adapter.clipboard.setText(this.message.getText());
        CommonUtils.showToast(this.adapter.context, "复制完毕");
        return true;
    }
}
