/*
 * Fragment counterpart of BaseActivity. It builds a TitleBarView around getLayoutId's layout once,
 * keeps a loading dialog and hands NetworkTask replies from its handler to onResponse. The handler
 * is created in onAttach, so it exists before onCreateView and before any request a subclass
 * starts. A code 46000 reply broadcasts the token error action and ends the host activity.
 * Depending on shouldFinishOnTokenError, it may open the login screen first. Subclasses supply
 * getLayoutId, initViews and onResponse.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.ui.view.TitleBarView;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements Handler.Callback,
		View.OnClickListener {

	protected Handler handler;

	/**
	 * 显示加载框
	 * 
	 * @param stringId
	 *            消息编号
	 * @param transparent
	 *            背景是否透明
	 */
	protected void openDialog(int stringId, boolean transparent) {
		// Each call builds and shows a new dialog and keeps only the newest one in dialog, which
		// is the one hideDialog dismisses.
		dialog = CommonUtils.createLoadingDialog(stringId, this.getActivity(),
				transparent);
		dialog.show();
	}

	protected View findView(int id) {
		// Searches inside titleBar, so it works only after onCreateView has built it, for example
		// inside initViews.
		return titleBar.findViewById(id);
	}

	protected abstract void onResponse(int requestCode, NetworkTask NetworkTask);

	@Override
	public final boolean handleMessage(Message msg) {
		if (msg.obj instanceof NetworkTask) {
			int errorCode = ((NetworkTask) msg.obj).getCode();
			if (errorCode == 46000) {
				getActivity().sendBroadcast(
						new Intent("com.valvarel.LINK_ACTION_ERROR_TOKEN"));
				CommonUtils.showToast(
						this.getActivity(),
						getResources().getString(R.string.token_error));
				// With the default true only the host activity finishes; an override returning
				// false opens LoginNewActivity before finishing.
				if (shouldFinishOnTokenError()) {
					this.getActivity().finish();
				} else {
					this.startActivity(new Intent(this.getActivity(),
							LoginNewActivity.class));
					this.getActivity().finish();
				}
			} else {
				onResponse(msg.what, (NetworkTask) msg.obj);
			}
		}
		return true;
	}

	public void onPositionChanged(int position) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Title Bar
	 */
	protected TitleBarView titleBar;

	private Dialog dialog;
	private View.OnClickListener clickListener = new BaseFragmentTabClickListener(this);

	public void setLeftIcon(Drawable drawable) {
		titleBar.titleLeft.setVisibility(View.GONE);
		titleBar.imageLeft.setVisibility(View.VISIBLE);
		titleBar.imageLeft.setImageDrawable(drawable);
	}

	/**
	 * Unlike the activity version, empty text still shows the left text view, just with no text.
	 */
	public void setLeftText(CharSequence text) {
		titleBar.titleLeft.setVisibility(View.VISIBLE);
		titleBar.imageLeft.setVisibility(View.GONE);
		titleBar.titleLeft.setText(text);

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

	protected void showLoading(int stringId) {
		openDialog(stringId, true);
	}

	public abstract int getLayoutId();

	protected abstract void initViews();

	public void setTitleText(CharSequence text) {
		titleBar.setTitle(text);
	}

	protected void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created on attach rather than in onCreateView, so it is ready as soon as the fragment
		// has a host.
		handler = new Handler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title bar and its contents are built once and reused; initViews runs only on this
		// first pass, before the back icon is set.
		if (titleBar == null) {
			titleBar = new TitleBarView(this.getActivity(), getLayoutId(),
					false);
			titleBar.leftContainer.setOnClickListener(clickListener);
			titleBar.rightContainer.setOnClickListener(clickListener);
			initViews();
			setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
		} else {
			// On later calls the cached view may still sit in its old container, and Android will
			// not add a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) titleBar.getParent();
			if (parent != null) {
				parent.removeView(titleBar);
			}
		}
		return titleBar;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getActivity());
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getActivity());
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	/**
	 * Default true: on a token error the host activity finishes without opening the login screen.
	 */
	protected boolean shouldFinishOnTokenError() {
		return true;
	}
}
