/*
 * Base for the app's activities. It wraps the content layout in a TitleBarView, owns a loading
 * dialog and routes network replies to subclasses. onCreate creates handler with this class as its
 * callback, so NetworkTask messages posted to it reach handleMessage. That method intercepts code
 * 46000 as a token error and otherwise calls the subclass's onResponse, using msg.what as the
 * request code. Lifecycle hooks report pages to MobclickAgent, stop ConfigManager sync on resume
 * and restart it on stop once the app leaves the foreground. A receiver for the "finish" action
 * lives from onCreate to onDestroy.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.ConfigManager;
import com.valvarel.feature.yabe.ui.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 所有Activity之基类
 */
public abstract class BaseActivity extends Activity implements Handler.Callback,
		View.OnClickListener {
	/**
	 * 导航
	 */
	public static interface NavigationListener {
		/**
		 * Receives goBack's request code 1 instead of the default finish when a listener is set.
		 */
		public void onNavigate(int requestCode);
	}

	private ConfigManager networkMonitor;

	/**
	 * Registered for the "finish" action in onCreate and unregistered in onDestroy; these two
	 * calls must stay paired.
	 */
	private BroadcastReceiver finishReceiver = new FinishBroadcastReceiver(this);

	private NavigationListener navigationListener;

	/**
	 * Title Bar
	 */
	protected TitleBarView titleBar;

	private Dialog dialog;

	/**
	 * Subclasses set this to false to leave a running sync alone when the screen resumes.
	 */
	protected boolean checkOnResume = true;

	/**
	 * Created in onCreate; list screens such as AttitionActivity pass it to NetworkTask.setHandler
	 * so replies come back through handleMessage.
	 */
	protected Handler handler;

	/**
	 * Shared by both title bar side containers and attached in setupLayout.
	 */
	private View.OnClickListener clickListener = new BaseActivityTabClickListener(this);

	protected void openDialog(int stringId, boolean transparent) {
		// Builds a new dialog only when none is showing, so repeated calls during loading keep the
		// dialog already on screen.
		if (dialog == null || !dialog.isShowing()) {
			dialog = CommonUtils.createLoadingDialog(stringId, this,
					transparent);
			dialog.show();
		}
	}

	/**
	 * titleBar stays null until this runs, so setTitle and the other title bar setters must come
	 * after it; the given layout becomes the body of the title bar view, which is the whole
	 * content view.
	 */
	protected void setupLayout(int layoutResID) {
		titleBar = new TitleBarView(this, layoutResID, false);
		this.setContentView(titleBar);
		titleBar.leftContainer.setOnClickListener(clickListener);
		titleBar.rightContainer.setOnClickListener(clickListener);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_back);
		this.setLeftIcon(drawable);
	}

	// 隐藏头部
	protected void hideFooter() {
		// Hides the title bar row inside titleBar; does nothing before setupLayout.
		if (titleBar != null && titleBar.titleBar != null) {
			titleBar.titleBar.setVisibility(View.GONE);
		}

	}

	protected abstract void onResponse(int requestCode, NetworkTask NetworkTask);

	public void setLeftIcon(Drawable drawable) {
		titleBar.titleLeft.setVisibility(View.GONE);
		titleBar.imageLeft.setVisibility(View.VISIBLE);
		titleBar.imageLeft.setImageDrawable(drawable);
	}

	public void setNavigationListener(NavigationListener navigationListener) {
		this.navigationListener = navigationListener;
	}

	public void setLeftText(CharSequence text) {
		// Null or empty text hides both the left text and the left icon.
		if (TextUtils.isEmpty(text)) {
			titleBar.titleLeft.setVisibility(View.GONE);
			titleBar.imageLeft.setVisibility(View.GONE);
		} else {
			titleBar.titleLeft.setVisibility(View.VISIBLE);
			titleBar.imageLeft.setVisibility(View.GONE);
			titleBar.titleLeft.setText(text);
		}
	}

	protected void setDialogText(String text) {
		// Does nothing unless a dialog from openDialog is on screen; that dialog's layout must
		// contain R.id.toast_textview.
		if (dialog != null && dialog.isShowing()) {
			TextView textView = (TextView) dialog
					.findViewById(R.id.toast_textview);
			textView.setText(text);
			textView.invalidate();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		titleBar.setTitle(title);
	}

	public void setRightIcon(Drawable drawable) {
		titleBar.titleRight.setVisibility(View.GONE);
		titleBar.imageRight.setVisibility(View.VISIBLE);
		titleBar.imageRight.setImageDrawable(drawable);
	}

	public void setRightText(CharSequence text) {
		titleBar.titleRight.setVisibility(View.VISIBLE);
		titleBar.imageRight.setVisibility(View.GONE);
		titleBar.titleRight.setText(text);
	}

	public void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// Messages without a NetworkTask are consumed with no action, since the method returns
		// true for every message.
		if (msg.obj instanceof NetworkTask) {
			int errorCode = ((NetworkTask) msg.obj).getCode();
			// Code 46000 is handled as a token error: the token error action is broadcast, a toast
			// is shown and this activity finishes, and onResponse is not called.
			if (errorCode == 46000) {
				sendBroadcast(new Intent("com.valvarel.LINK_ACTION_ERROR_TOKEN"));
				CommonUtils.showToast(
						this,
						getResources().getString(R.string.token_error));
				this.finish();
			} else {
				onResponse(msg.what, (NetworkTask) msg.obj);
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {

	}

	public void showLoading(int stringId) {
		openDialog(stringId, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before any request starts, since replies are delivered through it.
		handler = new Handler(this);
		PushAgent.getInstance(this).onAppStart();
		networkMonitor = ConfigManager.getInstance(this
				.getApplicationContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish");
		this.registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// 判断是否是firstlinkapp:///头，是的话，跳转到主页面
		Uri uri = this.getIntent().getData();
		// The main tab screen is started in place of this one only when the activity was opened
		// from a firstlinkapp URI and is really finishing.
		if (uri != null && "firstlinkapp".equals(uri
				.getScheme()) && isFinishing()) {
			this.startActivity(new Intent(this, MainTabActivity.class));
		}
		this.unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getName());
		// Stops sync on each resume while a sync is running, unless a subclass cleared
		// checkOnResume.
		if (checkOnResume && networkMonitor.isSyncing()) {
			networkMonitor.stopSync();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Starts sync only when AndroidUtils reports that the app is no longer in the foreground,
		// not on every screen change.
		if (!AndroidUtils.isAppInForeground(this.getApplicationContext())) {
			networkMonitor.startSync();
		}
	}

	public void goBack(int requestCode) {
		// Only request code 1 is handled: it finishes the activity unless a navigation listener
		// takes it. Any other code is ignored.
		switch (requestCode) {
		case 1:
			if (navigationListener == null) {
				this.finish();
			} else {
				navigationListener.onNavigate(1);
			}
			break;
		default:
			break;
		}
	}

}
