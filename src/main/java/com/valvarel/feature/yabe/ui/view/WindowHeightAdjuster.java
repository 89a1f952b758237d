/*
 * Keeps a dialog window from growing past a height cap. On each global layout it pins the window
 * height to the cap once the decor view reaches it, and reverts to wrap-content when the decor is
 * shorter.
 */
package com.valvarel.feature.yabe.ui.view;

import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.valvarel.feature.yabe.ui.view.PromptDialogs.PromptDialog;

/**
 * 调整对话框窗口的高度至设置的最大值
 */
class WindowHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    final PromptDialog dialog;
    final int maxHeight;

    /**
     * The last height written to the window, so setAttributes runs only on a change; e.g. with a
     * cap of 800, a decor of 900 sets 800, and later passes at 800 write nothing.
     */
    int currentHeight;

    WindowHeightAdjuster(PromptDialog dialog, int maxHeight) {
        this.dialog = dialog;
        this.maxHeight = maxHeight;

        currentHeight = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onGlobalLayout() {
        final int now = dialog.getWindow().getDecorView().getHeight();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        if (now >= maxHeight) {
            if (maxHeight != currentHeight) {
                currentHeight = maxHeight;

                p.height = currentHeight;
                dialog.getWindow().setAttributes(p);
            }
        } else if (android.view.ViewGroup.LayoutParams.WRAP_CONTENT != currentHeight) {
            currentHeight = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

            p.height = currentHeight;
            dialog.getWindow().setAttributes(p);
        }
    }
}
