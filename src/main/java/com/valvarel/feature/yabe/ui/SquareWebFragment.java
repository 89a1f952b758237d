/*
 * Hosts a WebView that shows the square page from the configured H5 base URL, inside a
 * swipe-to-refresh container. initViews shows the loading indicator, applies the WebView settings,
 * sets the client classes and loads the page. Page, chrome and refresh callbacks are handled by
 * separate classes given this fragment. Selecting position 0 opens TopicActivity.
 */
package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;

public class SquareWebFragment extends BaseFragment {

	WebView webView;
	SwipeRefreshLayout refreshLayout;

	/**
	 * Both connectivity branches pick LOAD_NO_CACHE, so the network state does not change the
	 * cache mode. It also enables JavaScript, DOM storage and databases.
	 */
	private void configureWebSettings() {
		ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager != null && connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isConnected()) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database and application cache share one directory under the app's files directory.
		String appCacheDir = getActivity().getFilesDir().getAbsolutePath() + "/webcache";
		webView.getSettings().setDatabasePath(appCacheDir);
		webView.getSettings().setAppCachePath(appCacheDir);
		webView.getSettings().setAppCacheEnabled(true);
	}

	/**
	 * This fragment sends no network tasks, so there is nothing to handle.
	 */
	@Override
	protected void onResponse(int reqCode, NetworkTask data) {
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void initViews() {
		showLoading(-1);
		webView = (WebView) findView(R.id.wv_square);
		// Settings are applied before loadUrl so they take effect for the first page load.
		configureWebSettings();
		webView.setWebViewClient(new SquareWebViewClient(this));
		webView.setWebChromeClient(new SquareWebChromeClient(this));
		webView.loadUrl(ServiceManager.h5Url+"square.html");

		refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);
		refreshLayout.setColorSchemeResources(R.color.swipe_a, R.color.swipe_b, R.color.swipe_c,
				R.color.swipe_d);
		refreshLayout.setOnRefreshListener(new SquareRefreshListener(this));
	}

	@Override
	public void onPositionChanged(int position) {
		// Position 0 opens the topic screen before the base class handles the change.
		if (position == 0) {
			startActivity(new Intent(getActivity(), TopicActivity.class));
		}
		super.onPositionChanged(position);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_square;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the left title text on every resume.
		setLeftText("");
	}

}
