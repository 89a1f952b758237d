package com.valvarel.feature.yabe.utils;

import android.os.Handler;
import android.os.Message;

import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Goods;
import com.valvarel.feature.yabe.model.Pic;
import com.valvarel.feature.yabe.ui.SubmitActivity;
import com.valvarel.feature.yabe.ui.view.AudioRecodeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes a goods post in steps, one network task at a time: it uploads pictures starting from
 * the first one without a URL, then the voice clip if it lacks a URL, then sends the goods itself.
 * Each step's reply arrives in handleMessage on this object's handler, which stores the returned
 * URL, counts the step and starts the next one, so the chain advances only through replies. The
 * callback receives a percentage after each finished upload and one final result, either success
 * with an id or failure with the server's message.
 */
public class SubmitUploader implements Handler.Callback {

	private UploadCallback callback;

	private Handler handler;

	/**
	 * Index of the picture whose upload is in flight; shared by startUpload and handleMessage.
	 */
	private int uploadIndex;

	private List<SubmitActivity.SubmitPic> pics = new ArrayList<SubmitActivity.SubmitPic>();

	private int doneCount;

	/**
	 * One step for the final save, plus one per picture and one for the voice clip.
	 */
	private int totalSteps = 1;

	private Goods goods;

	private boolean isEdit;

	private AudioRecodeView.VoiceRecordInfo voiceInfo;

	/**
	 * The save request sent when the last constructor argument is true (create) or false (modify),
	 * and its goods key: a post's here, an item's in GoodsSubmitter.
	 */
	protected int createWhat = 66, modifyWhat = 78;

	protected String goodsKey = "post";

	public SubmitUploader(List<SubmitActivity.SubmitPic> pics, Goods goods, AudioRecodeView.VoiceRecordInfo recordInfo,
							UploadCallback callback, boolean isEdit) {
		// Handler(Callback) binds to the constructing thread's looper, so construction must happen
		// on a thread that has one, and replies are handled on that thread.
		handler = new Handler(this);
		this.pics = pics;
		this.goods = goods;
		this.isEdit = isEdit;
		this.voiceInfo = recordInfo;
		this.callback = callback;
		totalSteps += pics.size();
		if (voiceInfo != null) {
			// 语音也要上传
			totalSteps += 1;
		}
	}

	private void submitGoods() {

		// 图片
		for (int i = 0; i < pics.size(); i++) {
			Pic pic = new Pic();
			// Only the first picture gets "1" as its first-pic flag.
			pic.setFirstPic(i == 0 ? "1" : "0");
			pic.setUrl(pics.get(i).url);
			pic.description = pics.get(i).des;

			// For the account with id "100", each picture also carries its target URL.
			if ("100".equalsIgnoreCase(ServiceManager.getInstance().getValidAccount().getId())) {
				pic.setUrl(pics.get(i).url);
				pic.setTarget_url(pics.get(i).targetUrl);
			}

			goods.addPic(pic);
		}

		// 语音
		if (voiceInfo != null) {
			goods.setAudioUrl(voiceInfo.url);
			goods.setAudioLen(voiceInfo.voiceDur);
		}

		if (!isEdit) {
			NetworkTask task = new NetworkTask(modifyWhat);
			task.setHandler(handler);
			task.putParam(goodsKey, goods);
			ServiceManager.getInstance().onResponse(task);
		} else {
			NetworkTask task = new NetworkTask(createWhat);
			task.setHandler(handler);
			task.putParam(goodsKey, goods);
			ServiceManager.getInstance().onResponse(task);
		}
	}

	private int getProgress() {
		// Truncates toward zero: with 3 pictures and a voice clip totalSteps is 5, so after 2
		// finished steps the progress is 40 and after 4 it is 80.
		return (int) (((float) doneCount / totalSteps) * 100);
	}
	public void startUpload() {
		callback.onProgress(getProgress());
		// 上传图片
		uploadIndex = 0;
		// Pictures that already have a URL count as done without uploading; the loop stops at the
		// first picture that lacks one.
		while (uploadIndex < pics.size()) {
			if (pics.get(uploadIndex).url == null) {
				break;
			} else {
				uploadIndex++;
				doneCount++;
				callback.onProgress(getProgress());
			}
		}
		if (uploadIndex < pics.size()) {
			// Only this first missing picture is sent here; the rest follow one by one from
			// handleMessage.
			NetworkTask task = new NetworkTask(38);
			task.putParam("param_img_bytes", pics.get(uploadIndex).path);
			task.putParam("fileType", "pic");
			task.putParam("param_content_type", "image/jpeg");
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
		} else {
			// 上传语音
			if (voiceInfo != null && voiceInfo.url == null) {
				NetworkTask task = new NetworkTask(38);
				task.putParam("param_img_bytes", voiceInfo.voicePath);
				task.putParam("fileType", "audio");
				task.putParam("param_content_type", "audio/mp3");
				task.putParam("isAudio", 1);
				task.setHandler(handler);
				ServiceManager.getInstance().onResponse(task);
			} else {
				submitGoods();
			}
		}
	}

	@Override
	public boolean handleMessage(Message message) {

		int type = message.what;
		Object msg = message.obj;

		// 上传图片
		if (type == 38) {
			NetworkTask task = (NetworkTask) msg;
			if (task.getCode() == 1) {
				String picUrl = (String) task.getData();
				// 语音
				if (null != task.getParam("isAudio")) {
					voiceInfo.url = picUrl;
					doneCount++;
					callback.onProgress(getProgress());
					// 语音已上传
					submitGoods();
				} else {
					pics.get(uploadIndex).url = picUrl;
					uploadIndex++;
					doneCount++;
					callback.onProgress(getProgress());
					// Pictures after the first uploaded one are sent in order without checking
					// whether they already have a URL.
					if (uploadIndex < pics.size()) {
						NetworkTask newTask = new NetworkTask(38);
						newTask.putParam("param_img_bytes", pics.get(uploadIndex).path);
						newTask.putParam("fileType", "pic");
						newTask.putParam("param_content_type", "image/jpeg");
						newTask.setHandler(handler);
						ServiceManager.getInstance().onResponse(newTask);
					} else {
						// 上传语音
						if (voiceInfo != null && voiceInfo.url == null) {
							NetworkTask newTask = new NetworkTask(38);
							newTask.putParam("param_img_bytes", voiceInfo.voicePath);
							newTask.putParam("fileType", "audio");
							newTask.putParam("param_content_type", "audio/mp3");
							newTask.putParam("isAudio", 1);
							newTask.setHandler(handler);
							ServiceManager.getInstance().onResponse(newTask);
						} else {
							submitGoods();
						}
					}
				}

			} else {
				// A failed upload ends the chain: no further task is sent and the goods are not
				// saved.
				callback.onResult(false, task.getMessage());
			}

		}
		// 更新帖子的结果
		else if (type == createWhat) {
			NetworkTask req = (NetworkTask) msg;
			if (req.getCode() == 1) {
				Goods g = (Goods) req.getData();
				// A success reply to this request carries the saved Goods, whose id is reported.
				callback.onResult(true, g.getId());
			} else {
				callback.onResult(false, req.getMessage());
			}
		}
		// 发布帖子的结果
		else if (type == modifyWhat) {
			NetworkTask req = (NetworkTask) msg;
			if (req.getCode() == 1) {
				// A success reply here is reported with a null id.
				callback.onResult(true, null);
			} else {
				callback.onResult(false, req.getMessage());
			}
		}

		return true;
	}

	public interface UploadCallback {
		
		public void onProgress(int progress);

		public void onResult(boolean success, String id);

	}

}
