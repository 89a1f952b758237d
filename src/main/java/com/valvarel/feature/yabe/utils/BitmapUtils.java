package com.valvarel.feature.yabe.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;

import com.valvarel.common.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

	/**
	 * Returns a new ARGB_8888 bitmap sized to the rotated image's bounding box, or null if any
	 * step throws. When recycle is true the source is recycled and must not be used afterwards.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float degrees, boolean recycle) {
		try {
			Matrix m = new Matrix();
			m.reset();
			// The four corners as x,y pairs: (0,0), (w,h), (0,h), (w,0).
			float[] bounds = new float[]{0, 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight(), bitmap.getWidth(), 0};
			if (degrees != 0) {
				m.postRotate(degrees, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			}
			m.mapPoints(bounds);
			// The bounding box of the rotated corners. For example, 100x50 rotated 90 degrees
			// gives width 50 and height 100.
			int width = (int) (Math.max(bounds[0], Math.max(bounds[2], Math.max(bounds[4], bounds[6]))) - Math.min(bounds[0], Math.min(bounds[2], Math.min(bounds[4], bounds[6]))));
			int height = (int) (Math.max(bounds[1], Math.max(bounds[3], Math.max(bounds[5], bounds[7]))) - Math.min(bounds[1], Math.min(bounds[3], Math.min(bounds[5], bounds[7]))));
			m.reset();
			// This centres the source in the new canvas before rotating about the canvas centre.
			// For 100x50 at 90 degrees the translate is (-25, 25), then the rotation is about (25,
			// 50). Integer division drops odd half pixels.
			m.setTranslate(-(bitmap.getWidth() - width) / 2, -(bitmap.getHeight() - height) / 2);
			m.postRotate(degrees, (width) / 2, (height) / 2);
			Bitmap combinedImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(combinedImage);
			canvas.drawBitmap(bitmap, m, new Paint());
			if (recycle) {
				bitmap.recycle();
				System.gc(); // try to free the memory of the recycled source bitmap
			}
			return combinedImage;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 从给定File读取图片，按2的幂次采样，采样后宽高均不大于size。
	 * @param file 图片文件
	 * @param opts 已读取宽高的解码属性
	 * @param size 最大边长
	 * @return 采样后的图片
	 * @throws IOException 解码失败
	 */
	public static Bitmap decodeSampledFile(File file, BitmapFactory.Options opts, int size) throws IOException {
		if (size <= 0) {
			throw new IllegalArgumentException("size must be greater than 0!");
		}

		int sample = 0;
		// Finds the smallest power-of-two shrink that keeps both sides within size. For example,
		// 4000x3000 with size 1000 gives shift 2, inSampleSize 4 and a 1000x750 result. opts must
		// already hold outWidth and outHeight from a bounds-only read, and it is changed here.
		while (opts.outWidth >> sample > size || opts.outHeight >> sample > size) {
			sample++;
		}

		AndroidUtils.logMessage("\t opts.outWidth:" + opts.outWidth + "\t opts.outHeight:" + opts.outHeight);
		AndroidUtils.logMessage("\t rate:" + Math.pow(2, sample));
		FileInputStream ips = new FileInputStream(file);
		opts.inSampleSize = (int) Math.pow(2, sample);
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeStream(ips, null, opts);
		FileUtils.closeQuietly(ips);
		if (bmp != null) {
			return bmp;
		} else {
			throw new IOException("Bitmap decode error!");
		}
	}

	/**
	 * Sample sizes of 1 or less keep the decoder default. Returns null when decoding fails, and
	 * the stream is always closed.
	 */
	public static Bitmap decodeSampledStream(InputStream is, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		is = FileUtils.toBufferedInputStream(is);
		if (inSampleSize > 1) {
			options.inSampleSize = inSampleSize;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		FileUtils.closeQuietly(is);
		return bitmap;
	}

	/**
	 * Draws a 120x120 icon from the first character only. An empty string throws from substring.
	 */
	public static Bitmap createLetterIcon(String letter) {
		int w = 120;
		int h = w;

		Bitmap thumb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(thumb);

		int bgColor = Color.rgb(0xd9, 0x44, 0x10);

		//背景颜色
		canvas.drawColor(bgColor);

		//前景文字
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		paint.setTextSize(55);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textHeight = fm.bottom - fm.top;
		float gapHeight = h - textHeight;
		// Centres the font's top-to-bottom box vertically, so the box bottom sits half the free
		// space above the bitmap's lower edge.
		float baseline = h - gapHeight / 2 - fm.bottom;
		canvas.drawText(letter.substring(0, 1), w / 2, baseline, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return thumb;
	}

	/**
	 * 读取图片，按较长一边与指定宽或高的比例取样。
	 * 
	 * @param imgPath
	 *            图片路径
	 * @param width
	 *            宽度上限
	 * @param height
	 *            高度上限
	 * @return 解码后的图片
	 */
	@SuppressLint("NewApi")
	public static Bitmap decodeScaledFile(String imgPath, float width, float height) {
		Bitmap bm = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, opts);
		opts.inJustDecodeBounds = false;
		float scaleX = (float) opts.outWidth;
		float scaleY = (float) opts.outHeight;
		int sampleSize = 1;

		// The sample is the truncated ratio of the longer side to its limit, not a power of two.
		// For example, 3000 wide with width 800 gives 3. Square images are never sampled.
		if (opts.outWidth > opts.outHeight) {
			if (opts.outWidth > width) {
				sampleSize = (int) (scaleX / width);
			}
		} else if (opts.outWidth < opts.outHeight) {
			if (opts.outHeight > height) {
				sampleSize = (int) (scaleY / height);
			}
		}
		if (sampleSize <= 0) {
			opts.inSampleSize = 1;
		} else {
			opts.inSampleSize = sampleSize;
		}
		// 当系统内存不够时候图片自动被回收
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inDither = false;

		bm = BitmapFactory.decodeFile(imgPath, opts);
		return bm;
	}

	/**
	 * Fills only outWidth and outHeight, which suits decodeSampledFile. A missing file throws
	 * FileNotFoundException unchecked, although it is not declared.
	 */
	public static BitmapFactory.Options readImageBounds(File srcFile) {
		try {
			if (!FileUtils.fileExists(srcFile)) {
				throw new FileNotFoundException(srcFile == null ? "null" : srcFile.getAbsolutePath());
			}
			InputStream is = new FileInputStream(srcFile);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			FileUtils.closeQuietly(is);
			return options;
		} catch (FileNotFoundException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Writes JPEG at quality 100. Returns false for a null or recycled bitmap, or on an
	 * IOException.
	 */
	public static boolean saveJpeg(Bitmap bm, String output) {
		boolean result = false;
		FileOutputStream fos;
		if (bm != null && !bm.isRecycled()) {
			try {
				File outputFile = new File(output);
				// An existing file is deleted, and the output stream below creates it again.
				if (!outputFile.exists()) {
					outputFile.createNewFile();
				} else {
					outputFile.delete();
				}
				fos = new FileOutputStream(outputFile);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static boolean readFileImageSize(File srcFile, int inSampleSize, Rect imageSize) {
		try {
			if (FileUtils.fileExists(srcFile)) {
				InputStream is = FileUtils.toBufferedInputStream(new FileInputStream(srcFile));
				return readStreamImageSize(is, inSampleSize, imageSize);
			}
		} catch (FileNotFoundException e) {
			AndroidUtils.onIoError(e);
		}
		return false;
	}

	public static boolean compressImageFile(File srcFile, File destFile, int inSampleSize) {
		try {
			if (FileUtils.fileExists(srcFile)) {
				InputStream is = FileUtils.toBufferedInputStream(new FileInputStream(srcFile));
				Bitmap bitmap = decodeSampledStream(is, inSampleSize);
				if (bitmap == null) {
					return false;
				}
				FileUtils.createFileOrFail(destFile);
				OutputStream os = FileUtils.toBufferedOutputStream(new FileOutputStream(destFile));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				return FileUtils.closeQuietly(os);
			}
		} catch (FileNotFoundException e) {
			AndroidUtils.onIoError(e);
		}
		return false;
	}

	/**
	 * With a sample size above 1, the reported size is the sampled size. imageSize is written only
	 * when both sides are positive.
	 */
	public static boolean readStreamImageSize(InputStream is, int inSampleSize, Rect imageSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		is = FileUtils.toBufferedInputStream(is);
		opts.inJustDecodeBounds = true;
		if (inSampleSize > 1) {
			opts.inSampleSize = inSampleSize;
		}
		BitmapFactory.decodeStream(is, null, opts);
		FileUtils.closeQuietly(is);
		if (opts.outWidth > 0 && opts.outHeight > 0) {
			imageSize.set(0, 0, opts.outWidth, opts.outHeight);
			return true;
		}
		return false;
	}

	public static byte[] toJpegBytes(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return baos.toByteArray();
	}

	/**
	 * Returns 0 for an empty path, unreadable EXIF, a missing tag, or flip and transpose
	 * orientations.
	 */
	public static int getRotationDegrees(String datapath) {
		int rotate = 0;
		if (!DeviceInfo.isEmpty(datapath)) {

			ExifInterface exif = null;
			try {
				exif = new ExifInterface(datapath);
			} catch (IOException e) {
			}
			if (exif != null) {
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
				if (orientation != -1) {
					// We only recognize a subset of orientation tag values.
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;

					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
					}
				}
			}
		}
		return rotate;
	}

	/**
	 * Reads only the header and returns "WxH".
	 */
	public static String getImageDimensions(String datapath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(datapath, opts);
		return opts.outWidth + "x" + opts.outHeight;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
