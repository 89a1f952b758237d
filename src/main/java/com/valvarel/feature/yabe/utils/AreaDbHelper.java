package com.valvarel.feature.yabe.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvarel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The region database (tables province, city, district): the first open copies res/raw/city into
 * the app's database directory
 */
public class AreaDbHelper {
	private static final String DB_NAME = "city";

	private Context context;
	private SQLiteDatabase database;

	public AreaDbHelper(Context context) {
		this.context = context;
	}

	public void open() {
		File file = context.getDatabasePath(DB_NAME);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			InputStream in = context.getResources().openRawResource(R.raw.city);
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} catch (IOException e) {
				file.delete();
				throw new IllegalStateException("cannot copy area database", e);
			} finally {
				FileUtils.closeQuietly(in);
				FileUtils.closeQuietly(out);
			}
		}
		database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeHelper() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}
}
