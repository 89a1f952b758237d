package com.valvarel.feature.yabe.utils;

import android.os.Handler;
import android.os.Message;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.ui.SubmitActivity;
import com.valvarel.feature.yabe.ui.view.AudioRecodeView;

import java.util.List;

/**
 * 发布闲置：逐张上传还没有 url 的图片（38），再上传语音（38），然后创建（31）或修改（32）闲置。
 * 任何一步失败都以 onResult(false, 错误信息) 结束。
 */
public class GoodsSubmitter implements Handler.Callback {

	public interface SubmitCallback {
		void onProgress(int progress);

		/** 成功时 id 为闲置 id，失败时为错误信息 */
		void onResult(boolean success, String id);
	}

	private Handler handler = new Handler(this);
	private List<SubmitActivity.SubmitPic> pics;
	private Goods goods;
	private AudioRecodeView.VoiceRecordInfo voiceInfo;
	private SubmitCallback callback;
	private boolean isNew;
	private int doneCount;

	public GoodsSubmitter(List<SubmitActivity.SubmitPic> pics, Goods goods, AudioRecodeView.VoiceRecordInfo voiceInfo,
			SubmitCallback callback, boolean isNew) {
		this.pics = pics;
		this.goods = goods;
		this.voiceInfo = voiceInfo;
		this.callback = callback;
		this.isNew = isNew;
	}

	public void startUpload() {
		nextStep();
	}

	private void nextStep() {
		callback.onProgress(doneCount * 100 / (pics.size() + (voiceInfo != null ? 2 : 1)));
		for (SubmitActivity.SubmitPic pic : pics) {
			if (pic.url == null) {
				upload(pic.path, "pic", "image/jpeg");
				return;
			}
		}
		if (voiceInfo != null && voiceInfo.url == null) {
			upload(voiceInfo.voicePath, "audio", "audio/mp3");
			return;
		}
		for (int i = 0; i < pics.size(); i++) {
			Pic pic = new Pic(pics.get(i).url, i == 0 ? "1" : "0");
			pic.description = pics.get(i).des;
			goods.addPic(pic);
		}
		if (voiceInfo != null) {
			goods.setAudioUrl(voiceInfo.url);
			goods.setAudioLen(voiceInfo.voiceDur);
		}
		NetworkTask task = new NetworkTask(isNew ? 31 : 32);
		task.putParam("goods", goods);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
	}

	private void upload(String path, String fileType, String contentType) {
		NetworkTask task = new NetworkTask(38);
		task.putParam("param_img_bytes", path);
		task.putParam("fileType", fileType);
		task.putParam("param_content_type", contentType);
		task.setHandler(handler);
		ServiceManager.getInstance().onResponse(task);
	}

	@Override
	public boolean handleMessage(Message message) {
		NetworkTask task = (NetworkTask) message.obj;
		if (task.getCode() != 1) {
			callback.onResult(false, task.getMessage());
		} else if (message.what == 38) {
			if ("audio".equals(task.getParam("fileType"))) {
				voiceInfo.url = (String) task.getData();
			} else {
				for (SubmitActivity.SubmitPic pic : pics) {
					if (pic.url == null) {
						pic.url = (String) task.getData();
						break;
					}
				}
			}
			doneCount++;
			nextStep();
		} else {
			callback.onResult(true, message.what == 31 ? ((Goods) task.getData()).getId() : goods.getId());
		}
		return true;
	}
}
