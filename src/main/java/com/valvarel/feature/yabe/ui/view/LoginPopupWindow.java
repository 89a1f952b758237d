/*
 * Shows a full-screen login prompt over an activity. The login button dismisses it and opens
 * LoginNewActivity, while the cancel button, a tap anywhere else on the layout, or the back key
 * only dismiss it.
 */
package com.valvarel.feature.yabe.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.valvarel.R;
import com.valvarel.feature.yabe.ui.LoginNewActivity;

public class LoginPopupWindow extends PopupWindow implements
        View.OnClickListener, View.OnKeyListener {

    private Activity activity;

    private Button loginButton;

    private Button cancelButton;

    public LoginPopupWindow(Activity parent) {

        activity = parent;

        View loginView = activity.getLayoutInflater().inflate(
                R.layout.view_popup_login, null);
        setContentView(loginView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        loginButton = (Button) loginView.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        cancelButton = (Button) loginView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        // Taps on the root layout outside both buttons reach the final branch of onClick and close
        // the popup.
        loginView.setOnClickListener(this);

        // Focus lets the popup receive key events, which onKey needs in order to catch the back
        // key.
        setFocusable(true);
        setOutsideTouchable(true);

        loginView.setOnKeyListener(this);

        setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.transparent));

    }

    @Override
    public void onClick(View v) {

        if (v == cancelButton) {

            dismiss();

        } else if (v == loginButton) {

            // The popup is closed first, then the new screen is started from the parent activity
            // stored at construction.
            dismiss();

            activity.startActivity(new Intent(activity,
                    LoginNewActivity.class));

        } else {

            dismiss();

        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the activity does not also handle it; other keys
        // pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            dismiss();

            return true;

        }

        return false;
    }

}
