package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享网页到微信
 */
public class WeChatShare {
	private Context context;

	public WeChatShare(Context context) {
		this.context = context;
	}

	/**
	 * @param scene 微信场景（会话或朋友圈）
	 * @param thumbnail 为 true 时先把缩略图裁成小图
	 */
	public void shareWebpage(String title, String description, String url, Bitmap thumb, int scene,
			boolean thumbnail) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = description;
		msg.mediaObject = webpage;
		msg.setThumbImage(thumbnail ? CommonUtils.createThumbnail(thumb) : thumb);
		IWXAPI api = WXAPIFactory.createWXAPI(context, LinkeApplication.wxAppId);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}
}
