/*
 * Shows the first picture of a just-published post and lets the user share that post to WeChat. A
 * share button first checks that WeChat is installed, then asks the server for a share URL as task
 * 64. onResponse builds the share from the reply, using either a theme image loaded in the
 * background or the launcher icon. Goods, shareType and picUrl come from the starting intent, and
 * closing the screen broadcasts a success notice and drops the cached icon.
 */
package com.valvarel.feature.yabe.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvarel.R;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.draw.ScreenUtils;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.protocol.models.GetShareUrlParam;
import com.valvarel.feature.yabe.protocol.models.GetShareUrlResult;
import com.valvarel.feature.yabe.ui.view.PromptDialogs;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.WeChatShare;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 发布信息成功
 *
 */
public class SubmitSuccessActivity extends BaseActivity implements
		PromptDialogs.ChoiceCallback {
	private Goods goods;

	private String picUrl;

	/**
	 * Copied from the "type" extra. The value 0 means none, so no type is sent with the share
	 * request.
	 */
	private int shareType = 0;

	/**
	 * The launcher icon, decoded once and shared by all instances; onDestroy resets it to null.
	 */
	public static Bitmap cachedIcon;

	private void shareTo(int scene) {
		IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, LinkeApplication.wxAppId);
		if (!iwxapi.isWXAppInstalled()) {
			CommonUtils.showToast(this, "请先安装微信");
			return;
		}

		NetworkTask task = new NetworkTask(64);
		GetShareUrlParam param = new GetShareUrlParam();
		param.item_id = goods.getId();
		param.seller_id = goods.getSellerId();
		// Scene 1 comes from tv_pengyouquan and 0 from tv_haoyou. The reply handler reads it back
		// from the stored param.
		param.share_channel_id = scene;
		if (shareType != 0) {
			param.type = shareType;
		}
		task.putParam("share_item_json", param);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
		showLoading(-1);
	}

	@Override
	public void goBack(int flag) {
		switch (flag) {
		case 0:
			finish();
			break;
		}
	}

	@Override
	protected void onResponse(int taskId, NetworkTask task) {
		switch (taskId) {
		case 64: {
			hideDialog();
			if (task.getCode() == 1) {
				GetShareUrlResult result = (GetShareUrlResult) task.getData();
				GetShareUrlParam param = (GetShareUrlParam) task
						.getParam("share_item_json");
				// 分享至微信
				WeChatShare weChatShare = new WeChatShare(this);
				final String desc = goods.getDesc();
				// Without a title, the description doubles as the share title.
				String title = goods.getTitle() == null ? desc : goods
						.getTitle();
				// endPos is the index of the second '#'. For example, with "#ab#xyz" endPos is 3
				// and the prefix "#ab#" is compared with shareTheme.
				int endPos = desc.indexOf("#", desc.indexOf("#") + 1);
				// The theme image is used only when a share theme is set, type is 2 and the
				// description's #...# prefix equals that theme. The image loads asynchronously and
				// its listener performs the share.
				if (!TextUtils.isEmpty(ImageConfig.shareTheme)
						&& !TextUtils.isEmpty(desc) && desc.length() >= endPos
						&& desc.substring(0, endPos + 1).equals(ImageConfig.shareTheme)
						&& shareType == 2) {
					ImageLoader
					.getInstance()
							.loadImage(
									"http://cdn.app.example/nianhuo_share.png",
									new ShareImageLoadingListener(this,
											weChatShare, desc, result, param));
				} else {
					// Otherwise the share uses the launcher icon, decoded on first use and reused
					// afterwards.
					if(cachedIcon == null)
						cachedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
					weChatShare.shareWebpage(title, desc, result.data.url,
							cachedIcon, param.share_channel_id, true);
				}
			}
		}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_pengyouquan:
			shareTo(1);
			break;
		case R.id.tv_haoyou:
			shareTo(0);
			break;
		case R.id.image_close:
			finish();
			break;
		}
	}

	@Override
	public void onClick(String content, View v) {
		// Choice from PromptDialogs: the share_to_weixin label picks scene 1, and any other label
		// picks scene 0.
		if (content.equals(getString(R.string.share_to_weixin))) {
			shareTo(1);
		} else {
			shareTo(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_submitsuccess);
		goods = (Goods) getIntent().getSerializableExtra("param_goods");
		shareType = getIntent().getIntExtra("type", 0);
		picUrl = getIntent().getStringExtra("picUrl");
		setTitle(getString(R.string.submit_success_title));
		setRightText(getString(R.string.done));
		setLeftText("");

		// The loading dialog stays open until the picture load completes, fails or is cancelled.
		showLoading(-1);

		// 图像
		ImageView firstView = (ImageView) findViewById(R.id.image_first);
		// The picture is square, as wide as the screen minus 80dp.
		int windowwidth = CommonUtils.getScreenWidth(this)
				- ScreenUtils.dpToPx(SubmitSuccessActivity.this, 80f);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstView.getLayoutParams();
		params.width = windowwidth;
		params.height = windowwidth;
		firstView.setLayoutParams(params);

		ImageLoader.getInstance().displayImage(picUrl, firstView,
				CommonUtils.imageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						hideDialog();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						hideDialog();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						hideDialog();
					}
				});
		findViewById(R.id.tv_pengyouquan).setOnClickListener(this);
		findViewById(R.id.tv_haoyou).setOnClickListener(this);
		findViewById(R.id.image_close).setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// Broadcast on every close, whether or not anything was shared.
		Intent intent = new Intent("com.valvarel.LINK_ACTION_POST_NEW_SUCCESS");
		intent.putExtra("info", "信息发布成功！");
		sendBroadcast(intent);
		cachedIcon = null;
		super.onDestroy();
	}
}
