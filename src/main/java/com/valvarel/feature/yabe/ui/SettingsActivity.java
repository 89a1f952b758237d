/*
 * Runs the profile settings screen: it lets the user change the portrait, nickname and Alipay
 * account, empty the image caches, and log out. Edits from child screens arrive in
 * onActivityResult and are only held in fields until the user leaves. On back or navigation,
 * saveOrExit first uploads a new portrait (request 38), and that response passes the returned URL
 * to submitProfile (request 3). The profile response returns an Account to the caller and
 * finishes. Logout sends request 17 and broadcasts an account change on success.
 */
package com.valvarel.feature.yabe.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.valvarel.R;
import com.valvarel.common.DeviceInfo;
import com.valvarel.core.models.NetworkTask;
import com.valvarel.feature.yabe.logic.ImageConfig;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.logic.ServiceManager;
import com.valvarel.feature.yabe.model.Account;
import com.valvarel.feature.yabe.ui.view.CircleImageView;
import com.valvarel.feature.yabe.utils.AndroidUtils;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.valvarel.feature.yabe.utils.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

public class SettingsActivity extends BaseActivity implements
		BaseActivity.NavigationListener {

	/**
	 * Clickable rows; onClick tells them apart by comparing object identity with these fields.
	 */
	private View portraitLayout, nicknameLayout, addressLayout, alipayLayout,
			feedbackLayout, aboutLayout, logoutLayout, clearCacheLayout;

	private CircleImageView portraitView;
	private TextView nicknameText;
	private TextView cacheSizeText;

	/**
	 * Pending edits; a null or empty value means unchanged, and submitProfile leaves it out of the
	 * request.
	 */
	private String portraitPath, nickname, alipayAccount;
	
	/**
	 * Loaded in onCreate after initViews; the Alipay row reads its current value from here.
	 */
	private Account account;
	
	/**
	 * Camera output file chosen by createPickImageIntent; saved in onSaveInstanceState and
	 * restored in onCreate so the path survives the activity being recreated while the camera is
	 * open.
	 */
	String picPath;

	/**
	 * Sums file lengths recursively; listFiles returns null for a missing or unreadable path, so
	 * that directory counts as 0 bytes.
	 */
	private static long calculateDirSize(File dir) {
		long total = 0;

		File[] files = dir.listFiles();
		if (files == null) {
			return total;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				total += calculateDirSize(f);
			} else {
				total += f.length();
			}
		}
		return total;
	}

	/**
	 * Registers this activity as the click listener for every row and shows the current total size
	 * of both image caches.
	 */
	private void initViews() {
		portraitLayout = findViewById(R.id.rl_portrait);
		portraitLayout.setOnClickListener(this);
		nicknameLayout = findViewById(R.id.rl_nickname);
		nicknameLayout.setOnClickListener(this);
		addressLayout = findViewById(R.id.rl_address);
		addressLayout.setOnClickListener(this);
		alipayLayout = findViewById(R.id.rl_zhifubao);
		alipayLayout.setOnClickListener(this);
		feedbackLayout = findViewById(R.id.rl_feedback);
		feedbackLayout.setOnClickListener(this);
		aboutLayout = findViewById(R.id.rl_about);
		aboutLayout.setOnClickListener(this);
		logoutLayout = findViewById(R.id.rl_logout);
		logoutLayout.setOnClickListener(this);

		portraitView = (CircleImageView) findViewById(R.id.img_portrait);
		nicknameText = (TextView) findViewById(R.id.tv_nickname);

		clearCacheLayout = findViewById(R.id.rl_clear);
		clearCacheLayout.setOnClickListener(this);
		cacheSizeText = (TextView) findViewById(R.id.tv_mem);

		long cacheSize = calculateDirSize(new File(ImageConfig.cachePath));
		// The image loader's disk cache, which the clear-cache click empties.
		cacheSize += calculateDirSize(ImageLoader.getInstance().getDiskCache()
				.getDirectory());
		// Integer division truncates to whole MiB: 3,500,000 bytes / 1,048,576 = 3, shown as "3M";
		// anything under 1 MiB shows "0M".
		cacheSizeText.setText(cacheSize / (1024 * 1024) + "M");
	}

	/**
	 * Builds a camera capture intent that writes to a new timestamped .jpg file in the camera
	 * directory, and records that path in picPath as a side effect.
	 */
	private Intent createPickImageIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File cameraDir = new File(CommonUtils.cameraDir);
		if (!cameraDir.exists()) {
			cameraDir.mkdirs();
		}
		picPath = cameraDir.getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + ".jpg";
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(picPath)));
		return intent;
	}

	/**
	 * Resets the label to "0M" after deleting, whatever the delete actually removed.
	 */
	private void clearDirectory(File dir) {
		FileUtils.deleteRecursively(dir);
		cacheSizeText.setText("0M");
	}

	/**
	 * Sends request 3 with only the non-empty fields; if there is nothing to send, finishes at
	 * once without setting a result. The loading dialog shown here is hidden in onResponse.
	 */
	private void submitProfile(String url) {
		boolean isNeedSubmit = false;
		NetworkTask task = new NetworkTask(3);
		if (!TextUtils.isEmpty(alipayAccount)) {
			isNeedSubmit = true;
			task.putParam("param_alipay", alipayAccount);
		}
		if (!TextUtils.isEmpty(nickname)) {
			isNeedSubmit = true;
			task.putParam("param_nick", nickname);
		}
		if (!TextUtils.isEmpty(url)) {
			isNeedSubmit = true;
			task.putParam("param_head_url", url);
		}
		if (isNeedSubmit) {
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
			showLoading(-1);
		} else {
			finish();
		}
	}

	/**
	 * When a portrait upload starts, submitProfile is instead called from onResponse for request
	 * 38, so the profile is sent with the new head URL.
	 */
	private void saveOrExit() {
		boolean uploadingPortrait = uploadPortrait();
		if (!uploadingPortrait) {
			submitProfile(null);
		}
	}

	/**
	 * Returns true only when request 38 was sent; a path whose file no longer exists is skipped
	 * and counts as no portrait change.
	 */
	private boolean uploadPortrait() {
		boolean loading = false;
		if (!TextUtils.isEmpty(portraitPath) && new File(portraitPath).exists()) {
			loading = true;
			NetworkTask task = new NetworkTask(38);
			task.putParam("param_img_bytes", portraitPath);
			task.putParam("fileType", "pic");
			task.putParam("param_content_type", "image/jpeg");
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
			showLoading(-1);
		}
		return loading;
	}

	/**
	 * Dispatches by request code; a task code of 1 means success.
	 */
	@Override
	protected void onResponse(int reqCode, NetworkTask task) {
		if (reqCode == 3) {
			hideDialog();
			if (task.getCode() == 1) {
				// The returned Account carries only the locally edited values, and the head is the
				// local cropped file path; fields left unchanged are null.
				Intent resultIntent = new Intent();
				Account account = new Account();
				account.setNick(nickname);
				account.setHeadNativeUrl(portraitPath);
				account.setAlipay(alipayAccount);
				// Only the Alipay value is written into the shared account object here.
				if (!TextUtils.isEmpty(alipayAccount)) {
					ServiceManager.getInstance().getValidAccount()
							.setAlipay(alipayAccount);
				}
				resultIntent.putExtra("userinfo", account);
				setResult(RESULT_OK, resultIntent);
				finish();
			} else {
				// On failure the pending edits are discarded: a toast is shown, RESULT_CANCELED is
				// set and the screen closes.
				CommonUtils.showToast(SettingsActivity.this, task.getMessage());
				setResult(RESULT_CANCELED);
				finish();
			}
		} else if (reqCode == 17) {
			hideDialog();
			if (task.getCode() == 1) {
				// The logout result closes the screen either way; only success broadcasts the
				// account-change action.
				Intent intent = new Intent("com.valvarel.LINK_ACTION_ACCOUNT_CHANGE");
				sendBroadcast(intent);
				finish();
			} else {
				CommonUtils.showToast(SettingsActivity.this, task.getMessage());
				finish();
			}
		} else if (reqCode == 38) {
			// The uploaded image URL comes back as the task data; submitProfile runs only when
			// that URL is non-empty.
			if (task.getCode() == 1) {
				String url = (String) task.getData();
				if (!DeviceInfo.isEmpty(url)) {
					submitProfile(url);
				}
			} else {
				// A failed upload leaves the screen open, so leaving again retries the whole save.
				hideDialog();
				CommonUtils.showToast(SettingsActivity.this, task.getMessage());
			}
		}
	}

	/**
	 * Navigation goes through the same save path as the back key.
	 */
	@Override
	public void onNavigate(int position) {
		onBackPressed();
	}

	/**
	 * Request codes: 1 is the picker or camera, 2 is the crop screen, 3 is the nickname, and 5 is
	 * the Alipay account.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Uri uri = null;
			if (data != null && resultCode == RESULT_OK) {
				uri = data.getData();
			}
			// A camera capture with EXTRA_OUTPUT returns no data, so the file at picPath is used
			// and handed to SettingsPortraitRunnable 300 ms later.
			if (uri == null && data == null && resultCode == RESULT_OK) {
				Handler mHandler = new Handler();
				mHandler.postDelayed(new SettingsPortraitRunnable(this, Uri.fromFile(new File(picPath))), 300);
			} else {
				// A gallery pick returns a content URI; it is resolved to a file path and sent to
				// PicCropActivity under request code 2.
				Uri originUri = data.getData();
				if (originUri != null) {
					String imagePath = FileUtils.getFilePathFromUri(
							SettingsActivity.this, originUri);
					if (imagePath != null) {
						Intent intent = new Intent(SettingsActivity.this,
								PicCropActivity.class);
						intent.putExtra("portrait_path",
								imagePath);
						startActivityForResult(intent, 2);
					} else {
						CommonUtils.showToast(SettingsActivity.this, "获取图片失败");
					}
				} else {
					CommonUtils.showToast(SettingsActivity.this, "获取图片失败");
				}
			}
		} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				String croppedImagePath = data
						.getStringExtra("result pic");
				if (!TextUtils.isEmpty(croppedImagePath)) {
					portraitPath = croppedImagePath;
					String url = ImageDownloader.Scheme.FILE
							.wrap(portraitPath);
					ImageLoader.getInstance().displayImage(url, portraitView);
				}
			}
		} else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The nickname is shown at once but is sent only by submitProfile.
				nickname = data.getStringExtra("result");
				nicknameText.setText(nickname);
			}
		} else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				data.getStringExtra("result");
			}
		} else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The Alipay value is held without being displayed; the Alipay row still pre-fills
				// from account, not from this field.
				alipayAccount = data.getStringExtra("result");
			}
		}
	}

	/**
	 * super is not called; the screen closes through finish in submitProfile or onResponse.
	 */
	@Override
	public void onBackPressed() {
		saveOrExit();
	}

	@Override
	public void onClick(View v) {
		// The chooser offers the camera intent together with the image get-content intent placed
		// under EXTRA_INTENT; both results return with request code 1.
		if (v == portraitLayout) {
			Intent intent = AndroidUtils
					.createChooser(new Intent[] { createPickImageIntent() });
			intent.putExtra(Intent.EXTRA_INTENT,
					AndroidUtils.createGetContentIntent("image/*"));
			startActivityForResult(intent, 1);
		} else if (v == nicknameLayout) {
			Intent intent = new Intent(this, InputTextActivity.class);
			intent.putExtra("title",
					getString(R.string.nickname));
			intent.putExtra("hint",
					getString(R.string.nickname_input_hint));
			intent.putExtra("content",
					nicknameText.getText());
			intent.putExtra("action", 1);
			startActivityForResult(intent, 3);
		} else if (v == addressLayout) {
			Intent intent = new Intent(this, AddressInputActivity.class);
			startActivity(intent);
		} else if (v == alipayLayout) {
			Intent intent = new Intent(this, InputTextActivity.class);
			intent.putExtra("title",
					getString(R.string.my_zhifubao));
			intent.putExtra("content",
					account.getAlipay());
			intent.putExtra("hint",
					getString(R.string.zhifubao_input_hint));
			startActivityForResult(intent, 5);
		} else if (v == aboutLayout) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		} else if (v == feedbackLayout) {
			Intent intent = new Intent(this, ChatActivity.class);
			String username = "2";
			intent.putExtra("userid", username);
			intent.putExtra("nickname", "客服妹妹");
			startActivity(intent);
		} else if (v == clearCacheLayout) {
			// The image caches are emptied on the calling thread; clearDirectory sets the size
			// label to "0M".
			showLoading(-1);
			clearDirectory(new File(ImageConfig.cachePath));
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			CommonUtils.showToast(SettingsActivity.this, "清空完毕");
			hideDialog();
		} else if (v == logoutLayout) {
			// In debug mode, logs out of the chat SDK and clears the flag before the server logout
			// request.
			if(LinkeApplication.isDebug){
				EMChatManager.getInstance().logout();
				LinkeApplication.isDebug=false;
			}
			showLoading(-1);
			// Request 17 carries no parameters; its response is handled in onResponse.
			NetworkTask task = new NetworkTask(17);
			task.setHandler(handler);
			ServiceManager.getInstance().onResponse(task);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_settings);
		setTitle(getString(R.string.setting));
		setNavigationListener(this);
		initViews();
		account = ServiceManager.getInstance().getValidAccount();
		// Shows the server head image with the configured URL suffix, plus the nickname, while no
		// edits are pending.
		if (account != null) {
			ImageLoader.getInstance().displayImage(
					account.getHeadUrl() + ImageConfig.urlSuffix,
					portraitView, CommonUtils.imageOptions);
			nicknameText.setText(account.getNick());
		}
		// Restores the camera output path so a capture that finishes after recreation still finds
		// its file.
		if (savedInstanceState != null) {
			String tempPicPath = savedInstanceState.getString("picPath");
			if (!TextUtils.isEmpty(tempPicPath)) {
				picPath = tempPicPath;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("picPath", picPath);
	}
}
