package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.BitmapUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;

/**
 * Last sign-up step: choose an avatar (without one, a letter avatar is made from the nickname),
 * upload it (86), then sign up (2).
 * Phone, password, verification code and nickname come from InputNicknameActivity.
 */
public class PortraitActivity extends BaseActivity {

	private ImageView portraitView;
	private String portraitPath;
	private String phone, password, verifyCode, nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_portrait);
		setTitle("设置头像");
		setRightText(getString(R.string.done));
		phone = getIntent().getStringExtra("param_phone");
		password = getIntent().getStringExtra("param_password");
		verifyCode = getIntent().getStringExtra("param_verify");
		nickname = getIntent().getStringExtra("param_nickname");
		portraitView = (ImageView) findViewById(R.id.iv_portrait);
		portraitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == portraitView) {
			startActivityForResult(AndroidUtils.createGetContentIntent("image/*"), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == 1 && data.getData() != null) {
			// The picked picture is cropped first
			String imagePath = FileUtils.getFilePathFromUri(this, data.getData());
			if (imagePath != null) {
				Intent intent = new Intent(this, PicCropActivity.class);
				intent.putExtra("portrait_path", imagePath);
				startActivityForResult(intent, 2);
			} else {
				CommonUtils.showToast(this, "获取图片失败");
			}
		} else if (requestCode == 2 && !TextUtils.isEmpty(data.getStringExtra("result pic"))) {
			portraitPath = data.getStringExtra("result pic");
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(portraitPath), portraitView);
		}
	}

	@Override
	public void goBack(int code) {
		super.goBack(code);
		if (code == 0) {
			if (TextUtils.isEmpty(portraitPath)) {
				portraitPath = FileUtils.saveTempPng(getApplicationContext().getFilesDir().getAbsolutePath(),
						BitmapUtils.createLetterIcon(nickname));
			}
			NetworkTask task = new NetworkTask(86);
			task.putParam("param_img_bytes", portraitPath);
			task.putParam("fileType", "pic");
			task.putParam("param_content_type", "image/jpeg");
			task.putParam("param_mobile", phone);
			task.setHandler(handler);
			showLoading(-1);
			ServiceManager.getInstance().onResponse(task);
		}
	}

	@Override
	protected void onResponse(int action, NetworkTask response) {
		if (action == 86 && response.getCode() == 1 && !DeviceInfo.isEmpty((String) response.getData())) {
			NetworkTask task = new NetworkTask(2);
			task.putParam("param_head_url", response.getData());
			task.putParam("param_mobile", phone);
			task.putParam("param_nick", nickname);
			task.putParam("password", password);
			task.putParam("param_verify", verifyCode);
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
			return;
		}
		hideDialog();
		if (action == 2 && response.getCode() == 1) {
			setResult(RESULT_OK);
			finish();
		} else {
			CommonUtils.showToast(this, response.getMessage());
		}
	}
}
