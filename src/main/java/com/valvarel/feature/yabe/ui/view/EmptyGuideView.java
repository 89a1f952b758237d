/*
 * Placeholder shown where a list has no data: it inflates an image, a prompt and a button, picks
 * the image from a guide type, and shows the prompt only once setPrompt is called. Setting the
 * pending flag posts a RemoveViewRunnable, which stretches this view to fill its parent once the
 * current message has been handled.
 */
package com.valvarel.feature.yabe.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvarel.R;

/**
 * 输入数据的 空置条导view
 * 
 */
public class EmptyGuideView extends LinearLayout {
    // 默认为空白
    private int guideType = 0;
    private ImageView emptyImage;
    private TextView promptText;
    private Button actionButton;
    /**
     * Only read inside scheduleRemoval, which resets it to false as soon as the runnable is
     * posted, so each call with true posts exactly one runnable.
     */
    private boolean pendingRemoval;

    public EmptyGuideView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_empty_data, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(
                0,
                0,
                0,
                getResources().getDimensionPixelSize(
                        R.dimen.empty_guide_common_paddingbottom));
        emptyImage = (ImageView) findViewById(R.id.ivEmptyGuidePic);
        promptText = (TextView) findViewById(R.id.tvEmptyGuidePrompt);
        actionButton = (Button) findViewById(R.id.btEmptyGuidePrompt);
        // Invisible rather than gone, so the prompt still takes its space and the layout does not
        // shift when setPrompt shows it.
        promptText.setVisibility(View.INVISIBLE);
        setGuideType(guideType);
    }

    public void setPrompt(final String prompt) {
        promptText.setText(prompt);
        promptText.setVisibility(View.VISIBLE);
        promptText.setClickable(false);
    }

    public void setPendingRemoval(boolean pendingRemoval) {
        this.pendingRemoval = pendingRemoval;
        scheduleRemoval();
    }

    private void scheduleRemoval() {
        if (pendingRemoval) {
            pendingRemoval = false;
            // A Handler created here binds to the calling thread's looper, so this must run on a
            // thread that has one, normally the UI thread; posting defers the resize until after
            // the current work.
            final Handler handler = new Handler();
            handler.post(new RemoveViewRunnable(this));
        }
    }

    public void setGuideType(int type) {
        guideType = type;
        // Type 0 shows the empty-data image, 1 the network-error image, and any other value a
        // transparent drawable.
        if (guideType == 0) {
            emptyImage.setImageDrawable(getResources().getDrawable(
                    R.drawable.warn_nothing));
        } else if (guideType == 1) {
            emptyImage.setImageDrawable(getResources().getDrawable(
                    R.drawable.icon_network_erro));
        } else {
            emptyImage.setImageDrawable(getResources().getDrawable(
                    R.drawable.transparent));
        }
    }
}
