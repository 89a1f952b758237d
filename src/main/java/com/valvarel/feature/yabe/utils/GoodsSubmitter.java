package com.valvarel.feature.yabe.utils;

import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.ui.SubmitActivity;
import com.valvarel.feature.yabe.ui.view.AudioRecodeView;

import java.util.List;

/**
 * Saves an item the way SubmitUploader saves a post: 31 creates it when isNew, 32 modifies it.
 */
public class GoodsSubmitter extends SubmitUploader {

	public interface SubmitCallback extends UploadCallback {
	}

	public GoodsSubmitter(List<SubmitActivity.SubmitPic> pics, Goods goods, AudioRecodeView.VoiceRecordInfo voiceInfo,
			SubmitCallback callback, boolean isNew) {
		super(pics, goods, voiceInfo, callback, isNew);
		createWhat = 31;
		modifyWhat = 32;
		goodsKey = "goods";
	}
}
