package com.valvarel.feature.yabe.ui;

import android.view.View;
import android.widget.ProgressBar;

import com.valvarel.R;

class UploadRetryClickListener implements View.OnClickListener {

    final HomeFragment homeFragment;
    final View view;

    UploadRetryClickListener(HomeFragment fragment, View view) {
        this.homeFragment = fragment;
        this.view = view;
    }

    public void onClick(View clickedView) {
        ProgressBar progressBar = (ProgressBar) this.view.findViewById(R.id.pb_upload);
        // The progress is reset to 0 and shown, and the failure row is hidden, before
        // startUpload(). uploadTask must be non-null.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        this.view.findViewById(R.id.ll_post_fail).setVisibility(View.GONE);
        this.homeFragment.uploadTask.startUpload();
    }

}
