/*
 * Shows the page named by the "url" Intent extra in a WebView with JavaScript enabled. Load
 * progress drives a progress bar, the page title becomes the screen title, and pull-to-refresh
 * reloads the page. Page scripts can call share2WeiXin on the "fine" bridge object with a JSON
 * string. It is parsed into params and a two-choice dialog is shown; the chosen label picks the
 * scene passed to WeChatShare along with an image loaded from imgUrl.
 */
package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.ui.adapters.CallbackImageLoadingListener;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;
import com.valvarel.feature.yabe.utils.EasyMap;
import com.valvarel.feature.yabe.utils.JsonUtils;
import com.valvarel.feature.yabe.utils.WeChatShare;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *
 * 需要跳转到web页面的Activity
 *
 */
public class ActivityWeb extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    ProgressBar progressBar;                    /** 进度条 */
    SwipeRefreshLayout refreshLayout;           /** 刷新条 */
    private WebView webView;

    @Override
    protected void onResponse(int what, NetworkTask task) {

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this call comes ahead of
        // the layout setup.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setupLayout(R.layout.activity_web);
        setTitle("正在连接");

        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        refreshLayout  = (SwipeRefreshLayout) findViewById(R.id.web_swipe);
        refreshLayout.setColorSchemeResources(R.color.swipe_a, R.color.swipe_b,
            R.color.swipe_c, R.color.swipe_d);
        refreshLayout.setOnRefreshListener(this);

        progressBar.setMax(100);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url, null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the swipe spinner started by onRefresh once the reloaded page finishes.
                if(refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Links with the taobao: or tmall: schemes are consumed and not loaded. Every
                // other link is loaded into this same WebView instead of being handed to another
                // app.
                if(url.startsWith("taobao:") || url.startsWith("tmall:")){
                    return true;
                }

                view.loadUrl(url);
                return true;
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Replaces the initial connecting title with the page's own title.
                setTitle(title);
            }
        });

        // Page scripts reach this object as the global fine, and can call only its
        // @JavascriptInterface methods.
        webView.addJavascriptInterface(new JavascriptObject(this), "fine");
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    public class JavascriptObject implements PromptDialogs.ChoiceCallback{

        private Context context;
        /**
         * Set by share2WeiXin before the choice dialog appears, and read when the user picks an
         * option; doShare does nothing while it is null.
         */
        EasyMap params;

        public JavascriptObject(Context context) {
            this.context = context;
        }

        /**
         * Loads the image at imgUrl asynchronously, then shares title, description and url with
         * that bitmap; scene is passed to WeChatShare unchanged.
         */
        private void doShare(final int scene){
            if(params != null){
                final WeChatShare weChatShare = new WeChatShare(context);
                ImageLoader.getInstance().loadImage(params.getString("imgUrl"), new CallbackImageLoadingListener() {
                    @Override
                    protected void callback(String imageUri, View view, Bitmap loadedImage) {
                        weChatShare.shareWebpage(params.getString("title"), params.getString("description"),
                            params.getString("url"),loadedImage, scene, false);
                    }
                });
            }
        }

        /**
         * Maps the chosen label to a scene: the share_to_weixin label gives 1, the
         * share_to_wxserrsion label gives 0, and any other label does nothing.
         */
        @Override
        public void onClick(String label, View view) {
            if(label.equals(getString(R.string.share_to_weixin))){
                doShare(1);
            }else if(label.equals(getString(R.string.share_to_wxserrsion))){
                doShare(0);
            }
        }

        // Called on the page's bridge thread; the parse and the dialog run on the UI thread.
        @JavascriptInterface
        public void share2WeiXin(final String param){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If parsing throws, params keeps its previous value. Any exception in
                        // this block is only logged, and no dialog appears.
                        params = JsonUtils.parseJsonMap(param);
                        Dialog dialog = PromptDialogs.DialogBuilder.create(context,JavascriptObject.this).setChoices(new String[]{
                            getString(R.string.share_to_weixin),getString(R.string.share_to_wxserrsion)
                        }).create();
                        dialog.show();
                    } catch (Exception e) {
                        Log.e("web : " ,e.getMessage());
                    }
                }
            });
        }
    }
}
