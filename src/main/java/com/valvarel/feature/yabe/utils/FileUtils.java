package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileUtils {

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean fileExists(File file) {
		return file != null && file.exists();
	}

	/**
	 * true when the file exists
	 */
	public static boolean isValidFilePath(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/**
	 * Closes the stream; true on success
	 */
	public static boolean closeQuietly(Closeable c) {
		if (c == null) {
			return false;
		}
		try {
			c.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static InputStream toBufferedInputStream(InputStream is) {
		return is instanceof BufferedInputStream ? is : new BufferedInputStream(is);
	}

	public static OutputStream toBufferedOutputStream(OutputStream os) {
		return os instanceof BufferedOutputStream ? os : new BufferedOutputStream(os);
	}

	/**
	 * Creates the file and its parent directories; throws on failure
	 */
	public static void createFileOrFail(File file) {
		try {
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			file.createNewFile();
		} catch (IOException e) {
			throw new IllegalStateException("cannot create " + file, e);
		}
	}

	public static void createFileOrFail(String path) {
		createFileOrFail(new File(path));
	}

	/**
	 * Creates the file and its parent directories; a failure is only logged
	 */
	public static void createFileIfMissing(File file) {
		if (!file.exists()) {
			try {
				createFileOrFail(file);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public static void createFile(String path) {
		createFileIfMissing(new File(path));
	}

	public static void deleteFilePath(String path) {
		new File(path).delete();
	}

	/**
	 * Deletes everything under the directory, keeping the directory itself
	 */
	public static void deleteRecursively(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
				child.delete();
			}
		}
	}

	public static void writeObjectToFile(Object obj, String path) throws IOException {
		File file = new File(path);
		createFileOrFail(file);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		try {
			out.writeObject(obj);
		} finally {
			out.close();
		}
	}

	public static Object readObjectFromFile(String path) throws IOException, ClassNotFoundException {
		FileInputStream fis = new FileInputStream(path);
		try {
			ObjectInputStream in = new ObjectInputStream(fis);
			return in.readObject();
		} finally {
			fis.close();
		}
	}

	/**
	 * Saves the bitmap as a png file under dir and returns its path; null on failure
	 */
	public static String saveTempPng(String dir, Bitmap bitmap) {
		File file = new File(dir, System.currentTimeMillis() + ".png");
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
				return null;
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(os);
		}
	}

	/**
	 * The file path of a Uri returned by the gallery, or null when there is none
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
