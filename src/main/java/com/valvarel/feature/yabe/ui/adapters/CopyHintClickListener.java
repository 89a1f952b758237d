package com.valvarel.feature.yabe.ui.adapters;

import android.view.View;

import com.valvarel.feature.yabe.utils.CommonUtils;

class CopyHintClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    CopyHintClickListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A short tap only shows a hint about long-pressing to copy; it copies nothing.
     */
    public void onClick(View view) {
        CommonUtils.showToast(this.adapter.context, "长按复制");
    }
}
