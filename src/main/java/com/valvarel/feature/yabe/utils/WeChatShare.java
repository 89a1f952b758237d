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
 * Shares a web page to WeChat
 */
public class WeChatShare {
	private Context context;

	public WeChatShare(Context context) {
		this.context = context;
	}

	/**
	 * @param scene the WeChat scene (chat or moments)
	 * @param thumbnail true first cuts the thumbnail down to a small picture
	 */
	public void shareWebpage(String title, String description, String url, Bitmap thumb, int scene,
			boolean thumbnail) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = description;
		msg.mediaObject = webpage;
		Bitmap image = thumbnail ? CommonUtils.createThumbnail(thumb) : thumb;
		// A post without pictures has no thumbnail.
		if (image != null) {
			msg.setThumbImage(image);
		}
		IWXAPI api = WXAPIFactory.createWXAPI(context, LinkeApplication.wxAppId);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}
}
