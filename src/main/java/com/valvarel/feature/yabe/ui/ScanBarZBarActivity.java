/*
 * An Activity that collects up to a capped number of photos, either taken with the camera or
 * picked from an album screen, and returns their paths. onCreate reads the remaining count
 * ("overplus") and any starting paths ("IMAGESPATH"), then builds thumbnails and the preview
 * surface. The shutter starts autofocus; the focus callback takes the picture; pictureCallback
 * hands the JPEG to SaveImageTask, which rotates it, writes it to DCIM and adds its thumbnail on
 * the main thread. remainingCount and selectedPaths are shared by every add and delete path and
 * stay in step with the children of imagesLayout. The OK button returns selectedPaths as "pics".
 */
package com.valvarel.feature.yabe.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvarel.R;
import com.valvarel.common.AppLog;
import com.valvarel.draw.MaskView;
import com.valvarel.draw.ScreenUtils;
import com.valvarel.feature.yabe.utils.CameraSizes;
import com.valvarel.feature.yabe.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zhy.imageloader.AllPicturesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanBarZBarActivity extends Activity implements View.OnClickListener {

	private CameraPreview previewSurface = null;

	/**
	 * 扫描界面
	 */
	private MaskView maskView = null;

	/**
	 * Assigned in onCreate after resetPreview; the shutter button passes it to camera.autoFocus.
	 */
	private Camera.AutoFocusCallback autoFocusCallback;

	/**
	 * 摄像头属性对象
	 */
	private Camera.Parameters cameraParams;

	/**
	 * 表面回调对象
	 */
	private SurfaceHolder surfaceHolder;

	float initialZoom = -1;
	private int touchX0;
	private int touchX1;
	private int touchY0;
	private int touchY1;
	/**
	 * While true, the next two-finger touch only records pinchStartDistance as the baseline;
	 * ACTION_UP sets it back to true.
	 */
	private boolean pinchStarted = true;
	private float pinchStartDistance;
	/**
	 * Zoom ratio reached by the previous gesture, so a new pinch scales from it rather than from
	 * 1.
	 */
	private float previousZoom = 1;
	private float zoomRatio = 1;

	LinearLayout topLayout;
	private View albumButton;
	/**
	 * Null-checked before the shutter, switch and flash actions; onDestroy releases it.
	 */
	Camera camera;
	private ImageView shutterButton;
	private Button okButton;
	private Button exitButton;
	/** 切换摄像头 */
	private TextView cameraSwitchButton;
	/** 闪光灯 */
	private TextView flashButton;

	int targetWidth = 350;
	int targetHeight = 350;

	Point focusPoint = null;

	/**
	 * 选中的图片的目录，拍照，或者再相册中选取的
	 */
	ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * 摄像头预览的容器
	 */
	private LinearLayout previewContainer;
	/**
	 * 拍照回调，在后台保存照片
	 */
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {

			// 后台旋转并保存照片
			SaveImageTask saveTask = new SaveImageTask();
			// A single-element byte[][] is passed, so doInBackground receives that array and
			// decodeAndSave reads the JPEG from data[0].
			saveTask.execute(new byte[][] { data });
		}
	};

	/**
	 * 横向的layoout
	 */
	LinearLayout imagesLayout;

	/**
	 * 缩略图的横向滚动区域
	 */
	HorizontalScrollView galleryScroll;
	/**
	 * 前后摄像头
	 * 0代表前，1代表后
	 */
	private int cameraFacing = 1;
	
	/**
	 * 保存的照片路径
	 */
	private String savedPath;
	/**
	 * 默认为自动闪光模式
	 */
	private String flashMode = Camera.Parameters.FLASH_MODE_AUTO;

	/**
	 * 显示剩余张数
	 */
	TextView addCountText;

	/**
	 * 缩略图序号
	 */
	private int thumbIndex = 0;
	/**
	 * 就剩下的张数
	 */
	int remainingCount = 10;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request code 1 is the album screen started from onClick; each returned path goes
			// through addThumbnail, which drops any path once remainingCount reaches 0.
			case 1:
				ArrayList<String> seletedPaths = data
						.getStringArrayListExtra("IMAGESPATH");
				for (int i = 0; i < seletedPaths.size(); i++) {
					addThumbnail(seletedPaths.get(i));
				}
			}

		}
	}

	/**
	 * 处理各按钮的点击
	 */
	@Override
	public void onClick(View v) {
		if (v == albumButton) {
			// With no slots left, both album and shutter are refused; otherwise the album screen
			// is told the remaining count under "overplus".
			if (remainingCount == 0) {
				CommonUtils.showToast(getApplicationContext(), "最多只保存10张照片");
			} else {
				Intent intentList = new Intent(ScanBarZBarActivity.this,
						AllPicturesActivity.class);
				intentList.putExtra("overplus", remainingCount);
				startActivityForResult(intentList, 1);
			}

		} else if (v == shutterButton) {
			if (camera != null) {
				if (remainingCount == 0) {
					CommonUtils.showToast(getApplicationContext(), "最多只保存10张照片");
				} else {
					// Only focusing starts here; autoFocusCallback takes the picture whether or
					// not focusing succeeded.
					camera.autoFocus(autoFocusCallback);
				}
			}
		} else if (v == okButton) {
			final Intent intent = new Intent();
			// selectedPaths holds the starting paths, album picks and saved photos in thumbnail
			// order.
			intent.putStringArrayListExtra("pics", selectedPaths);
			this.setResult(RESULT_OK, intent);
			finish();
		} 
		/** 前后摄像头 */
		else if (v == cameraSwitchButton) {
			if (camera != null) {
				// Finds the first camera facing the other way from cameraFacing, releases the
				// current one, opens that camera and attaches it to the same surfaceHolder; if
				// none exists, nothing changes.
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				int cameraCount = Camera.getNumberOfCameras();
				for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
					Camera.getCameraInfo(camIdx, cameraInfo);
					if (cameraFacing == 1) {
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							camera.stopPreview();
							camera.release();
							camera = null;
							camera = Camera.open(camIdx);
							camera.setDisplayOrientation(90);
							try {
								camera.setPreviewDisplay(surfaceHolder);
							} catch (IOException e) {
								e.printStackTrace();
							}
							camera.startPreview();

							cameraFacing = 0;
							cameraSwitchButton.setText("前");
							break;
						}
					} else {
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							camera.stopPreview();
							camera.release();
							camera = null;
							camera = Camera.open(camIdx);
							camera.setDisplayOrientation(90);
							try {
								camera.setPreviewDisplay(surfaceHolder);
							} catch (IOException e) {
								e.printStackTrace();
							}
							camera.startPreview();

							cameraFacing = 1;
							cameraSwitchButton.setText("后");
							break;
						}
					}
				}
			}
		} else if (v == exitButton) {
			finish();
			setResult(RESULT_CANCELED, getIntent());
		}
		/** 闪光灯 */
		else if (v == flashButton) {
			if (camera != null) {
				// Flash cycles auto, on, off, auto; any other current mode falls to auto. The
				// chosen mode is kept in flashMode so setupCamera applies it again.
				cameraParams = camera.getParameters();
				if (Camera.Parameters.FLASH_MODE_AUTO.equals(cameraParams.getFlashMode())) {
					flashMode = Camera.Parameters.FLASH_MODE_ON;
					cameraParams.setFlashMode(flashMode);
					camera.setParameters(cameraParams);
					flashButton.setText("打开");
				} else if (Camera.Parameters.FLASH_MODE_ON.equals(cameraParams.getFlashMode())) {
					flashMode = Camera.Parameters.FLASH_MODE_OFF;
					cameraParams.setFlashMode(flashMode);
					camera.setParameters(cameraParams);
					flashButton.setText("关闭");
				} else {
					flashMode = Camera.Parameters.FLASH_MODE_AUTO;
					cameraParams.setFlashMode(flashMode);
					camera.setParameters(cameraParams);
					flashButton.setText("自动");
				}
			}
		}
	}

	/**
	 * 初始化界面，添加传入的图片，修改个数
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_scan_bar_zbar);

		// Defaults to 10 slots when the caller passes no count.
		remainingCount = getIntent().getIntExtra("overplus", 10);
		ArrayList<String> paths = getIntent().getStringArrayListExtra(
				"IMAGESPATH");

		topLayout = (LinearLayout) findViewById(R.id.ll_f);
		cameraSwitchButton = (TextView) findViewById(R.id.camera_pos);
		flashButton = (TextView) findViewById(R.id.camera_flash);
		galleryScroll = (HorizontalScrollView) findViewById(R.id.gallery_images);
		imagesLayout = (LinearLayout) findViewById(R.id.linearlayout_images);
		albumButton = (View) findViewById(R.id.ll_file);
		previewContainer = (LinearLayout) findViewById(R.id.preciew);

		shutterButton = (ImageView) findViewById(R.id.camera_photo_ok);
		okButton = (Button) findViewById(R.id.camera_ok);
		exitButton = (Button) findViewById(R.id.camera_exit);
		addCountText = (TextView) findViewById(R.id.btn_add);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		addCountText.setText("剩余" + remainingCount + "张");

		albumButton.setOnClickListener(this);

		flashButton.setOnClickListener(this);
		cameraSwitchButton.setOnClickListener(this);

		flashMode = Camera.Parameters.FLASH_MODE_AUTO;
		okButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		shutterButton.setOnClickListener(this);

		// Each starting path uses one slot, e.g. overplus 10 with 3 paths leaves 7.
		if (paths != null) {
			for (int j = 0; j < paths.size(); j++) {
				addThumbnail(paths.get(j));
			}
		}

		resetPreview();

		autoFocusCallback = new Camera.AutoFocusCallback() {
			public void onAutoFocus(boolean success, Camera camera) {
				// 无论对焦是否成功都拍照
				progressBar.setVisibility(View.VISIBLE);
				// The progress bar shown here is hidden again by addThumbnail once the photo is
				// saved.
				camera.takePicture(null, null, pictureCallback);
			}
		};

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * 变成以宽像素高的大小为准，然后设置给界面区域
	 */
	final void setupCamera() {
		// Needs camera opened and surfaceHolder set by the preview surface before it runs.
		cameraParams = camera.getParameters();

		List<Camera.Size> psizes = CameraSizes
				.getSupportedPictureSizes(cameraParams);

		if (psizes != null && psizes.size() > 0) {

			Camera.Size bestPicturesize = psizes.get(0);

			// If the list is ordered by ascending area it is reversed, so the loop below picks the
			// largest size whose longer side is at most 1280. For 640x480, 1280x720 and 1920x1080,
			// the reversed list skips 1920x1080 and picks 1280x720; if no size fits, the largest
			// stays.
			if (psizes.get(0).height * psizes.get(0).width < psizes
					.get(psizes.size() - 1).height
					* psizes.get(psizes.size() - 1).width) {
				Collections.reverse(psizes);
				bestPicturesize = psizes.get(0);
			}
			for (Camera.Size cs : psizes) {

				// 如果给了最大值的话，设置最大值
				int maxWidth = 1280;
				// 选一个最长边不超过1280的尺寸
				if (maxWidth >= Math.max(cs.width, cs.height)) {
					bestPicturesize = cs;
					break;
				}
			}

			cameraParams.setPictureSize(bestPicturesize.width,
					bestPicturesize.height);
		}

		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
		}
		cameraParams.setFlashMode(flashMode);
		// Runs before setParameters, so on old platforms the rotation set on parameters takes
		// effect in that call.
		applyRotation(cameraParams, camera);
		try {
			// setParameters throws a RuntimeException when a value is unsupported, in which case
			// the same parameters are sent again with "auto" focus.
			cameraParams.setFocusMode("continuous-picture");
			camera.setParameters(cameraParams);
		} catch (Exception e) {
			cameraParams.setFocusMode("auto");
			camera.setParameters(cameraParams);
		}

		ViewGroup.LayoutParams layoutParams = previewContainer.getLayoutParams();

		Camera.Size s = cameraParams.getPreviewSize();
		// The preview is shown rotated 90 degrees, so its width maps to the container height: a
		// 1280x720 preview on a 1080-wide screen gives 1080 * 1280 / 720 = 1920.
		layoutParams.width = ScreenUtils.getScreenSize(this).x;
		layoutParams.height = ScreenUtils.getScreenSize(this).x * s.width
				/ s.height;
		previewContainer.setLayoutParams(layoutParams);

		try {
			camera.startPreview();
		} catch (Exception e) {
			// A failure to start the preview is reported to the user as a missing camera
			// permission.
			CommonUtils.showToast(this, "你禁止了fine的拍照权限，你可以到设置里重新打开");
		}
	}

	/**
	 * 定位摄像头，数组，由于大多数手机根本设置不进参数，所以有的放不上等问题
	 * 
	 * @param parameters
	 * @param camera
	 */
	private void applyRotation(Camera.Parameters parameters, Camera camera) {
		// Build.VERSION.SDK is a string, so it is parsed; API 8 and above rotate the display,
		// older ones only rotate the saved picture through parameters.
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			// 判定当前手机的硬件版本信息，2.2就是8，4.0就是14+
			setCameraDisplayOrientation(camera, 90);
			// 第二个值设置90就是手机在水平位置，那手机竖着拍照的时候，
			// 预览图像和照片都是旋转了
		} else {
			parameters.setRotation(90);
		}
	}

	/**
	 * 设置摄像头定位
	 * 
	 * @param camera
	 * @param degrees
	 *            旋转的角度
	 */
	private void setCameraDisplayOrientation(Camera camera, int degrees) {
		try {
			// getMethod throws NoSuchMethodException rather than returning null; that and any
			// invocation error are caught and logged.
			Method rotateMethod = camera.getClass().getMethod(
					"setDisplayOrientation", new Class[] { int.class });
			if (rotateMethod != null) {
				rotateMethod.invoke(camera, degrees);
			}
		} catch (Exception e) {
			AppLog.error("Came_e", "图像出错");
		}
	}

	/**
	 * 添加缩略图
	 * 
	 * @param path
	 *            待加入的图片
	 */
	private void addThumbnail(String path) {
		// When no slots are left, the path is dropped without changing the label or the lists.
		if (remainingCount == 0) {

		} else {
			// The tag starts from an ever-increasing counter but is rewritten to child positions
			// after each delete.
			final int index = thumbIndex++;
			final View view = getLayoutInflater().inflate(R.layout.camera_item, null);

			ImageView image = (ImageView) view
					.findViewById(R.id.photoshare_item_image);
			ImageButton button = (ImageButton) view
					.findViewById(R.id.photoshare_item_delete);
			String imgPath;
			// Remote http(s) paths go to the image loader unchanged; local paths are wrapped in
			// the loader's file scheme.
			if (path.startsWith("http")) {
				imgPath = path;
			} else {
				imgPath = ImageDownloader.Scheme.FILE.wrap(path);
			}
			ImageLoader.getInstance().displayImage(imgPath, image,
					CommonUtils.imageOptions);
			// Hides the progress bar shown by the autofocus callback.
			progressBar.setVisibility(View.INVISIBLE);
			button.setTag(index);
			--remainingCount;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The position comes from the view's current index, not its tag, so it matches
					// selectedPaths only because both are appended together below and removed
					// together here.
					int position = imagesLayout.indexOfChild(view);

					imagesLayout.removeView(view);
					selectedPaths.remove(position);
					// 菜单少了，重新设置ID
					for (int j = position; j < imagesLayout.getChildCount(); j++) {
						// Renumbers the delete-button tags of the later thumbnails to their new
						// positions.
						imagesLayout.getChildAt(j).findViewById(
								R.id.photoshare_item_delete).setTag(+j);
					}
					++remainingCount;
					addCountText.setText("剩余" + remainingCount + "张");
				}
			});
			// The view, the label and selectedPaths are updated together so indices in
			// imagesLayout and selectedPaths stay equal.
			imagesLayout.addView(view);
			addCountText.setText("剩余" + remainingCount + "张");
			selectedPaths.add(path);
			scrollToEnd();
		}
	}

	/**
	 * 结束时重新定位滚动槽
	 */
	private void scrollToEnd() {
		// Posting defers the scroll until after the newly added thumbnail has been laid out; the
		// Handler binds to the calling thread, which is the main thread for every caller here.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				galleryScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		});
	}

	/**
	 * 使用默认的摄像头
	 */
	final void resetPreview() {
		previewContainer.removeAllViews();
		// Each call builds a new surface whose constructor overwrites the shared surfaceHolder
		// field.
		previewSurface = new CameraPreview(this);
		previewContainer.addView(previewSurface);
	}

	class CameraPreview extends SurfaceView {

		public CameraPreview(Context context) {
			super(context);
			surfaceHolder = this.getHolder();
			// Push buffers were required for camera preview surfaces on older platforms and are
			// ignored on newer ones.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			surfaceHolder
					.addCallback(new ScanBarSurfaceCallback(this, ScanBarZBarActivity.this, context));
		}
	}

	/**
	 * 查找前置摄像头
	 * 
	 * @return
	 */
	final int findFrontCamera() {
		// Returns the index of the first front-facing camera, or -1 if there is none.
		int cameraCount = 0;
		int camIdx = -1;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras();

		for (int i = 0; i < cameraCount; i++) {

			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {

				camIdx = i;
				break;
			}
		}
		return camIdx;
	}

	/**
	 * 查找后置摄像头
	 * 
	 * @return
	 */
	final int findBackCamera() {

		// Returns the index of the first back-facing camera, or -1 if there is none.
		int cameraCount = 0;
		int camIdx = -1;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras();

		for (int i = 0; i < cameraCount; i++) {

			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {

				camIdx = i;
				break;
			}
		}
		return camIdx;
	}

	/**
	 * 处理放大缩小的操作
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// ACTION_UP fires when the last finger lifts; it ends the gesture and keeps the reached
		// ratio as the base for the next one.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			pinchStarted = true;
			previousZoom = zoomRatio;
		}

		else if (event.getPointerCount() > 1) {

			touchX0 = (int) event.getX(0);
			touchY0 = (int) event.getY(0);
			touchX1 = (int) event.getX(1);
			touchY1 = (int) event.getY(1);

			if (event.getPointerCount() == 2) {

				if (pinchStarted) {
					// 两个点的距离
					pinchStartDistance = (float) Math.sqrt(Math.pow(
							event.getX(1) - event.getX(0), 2)
							+ Math.pow(event.getY(1) - event.getY(0), 2));

					pinchStarted = false;
				}

				else {

					float pinchEndDistance = (float) Math.sqrt(Math.pow(
							event.getX(1) - event.getX(0), 2)
							+ Math.pow(event.getY(1) - event.getY(0), 2));

					// previousZoom直接是1，then zoomRatio就等于倍数的放大
					zoomRatio = pinchEndDistance * previousZoom
							/ pinchStartDistance;

					if (camera.getParameters().isZoomSupported()) {

						cameraParams = camera.getParameters();

						if (zoomRatio > (float) cameraParams.getMaxZoom()) {

							zoomRatio = cameraParams.getMaxZoom();
						}
						// setZoom takes an index from 0 to getMaxZoom, so the ratio is clamped to
						// that maximum and floored; a ratio of 0.5 sets index 0 and is then raised
						// back to 1.
						cameraParams.setZoom((int) Math.floor(zoomRatio));
						camera.setParameters(cameraParams);

						if (zoomRatio < 1) {

							zoomRatio = 1;
						}
					}
				}
			}
		}

		// Every touch is consumed, including single-finger ones that do nothing.
		return true;

	}

	/**
	 * 保存图片的异步任务
	 */
	public class SaveImageTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// The argument array is the byte[][] built in pictureCallback, so the cast holds.
			return decodeAndSave((byte[][]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread, so onSavedPath can add the thumbnail view.
			onSavedPath((String) result);
		}

		protected String decodeAndSave(byte[]... data) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTempStorage = new byte[100 * 1024];
			// RGB_565 uses 2 bytes per pixel instead of 4, halving the decoded bitmap's memory.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;

			Bitmap bitmap = BitmapFactory.decodeByteArray(data[0], 0,
					data[0].length, options);

			Matrix matrix = new Matrix();
			// Back camera photos are turned 90 degrees and front camera photos 270, so saved
			// images match the portrait preview.
			int rotate = 270;
			// 后置摄像头
			if (cameraFacing == 1) {
				rotate = 90;
			}
			matrix.setRotate(rotate);// 旋转的角度
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);

			try {
				// Named by the current time in milliseconds inside the public DCIM directory.
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
						System.currentTimeMillis()+".jpg");
				
				// Reset first so that a failed write returns null and onSavedPath adds no
				// thumbnail.
				savedPath = null;
				FileOutputStream fos = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

					fos.flush();
				} finally {
					fos.close();
				}
				savedPath = file.getPath();

				// Recycled only after the JPEG has been written, since compress still reads the
				// pixels.
				bitmap.recycle();
				System.gc();

			} catch (IOException i) {
				i.printStackTrace();
			}
			return savedPath;
		}

		protected void onSavedPath(String path) {
			super.onPostExecute(path);
			if (path != null) {
				addThumbnail(savedPath);
			}
		}
	}

	ProgressBar progressBar;
}
