/*
 * Persists data elements in a SQLite database with one table per data type; ElementDao supplies
 * table names, create statements and row conversion. The database is opened for writing in the
 * constructor and kept for the object's life. Each method runs one delete, insert, update or query
 * per element and logs an error through AppLog when no row was affected. Only types 0 and 1 get
 * tables at creation, and clearAll clears just those two.
 */
package com.valvarel.abilities.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import com.valvarel.common.AppLog;
import com.valvarel.core.models.BaseDataElement;
import com.valvarel.feature.yabe.logic.ElementDao;

public class SqliteElementStore {
	private static final String TAG = SqliteElementStore.class.getName();
	private SQLiteOpenHelper    helper;
	private SQLiteDatabase      database;

	public SqliteElementStore(Context context) {
		this.helper = new DatabaseHelper(context);
		this.database = helper.getWritableDatabase();
	}

	/**
	 * Creation builds the tables for types 0 and 1. A version increase drops two tables and
	 * rebuilds, so stored rows are lost on upgrade.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME    = "linke.db";
		private static final int    DATABASE_VERSION = 1;

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(ElementDao.createTableSql(0));
			db.execSQL(ElementDao.createTableSql(1));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (newVersion > oldVersion) {
				db.execSQL("DROP TABLE IF EXISTS account");
				db.execSQL("DROP TABLE IF EXISTS mixedgoods");
				onCreate(db);
			}
		}
	}

	public void clearAll() {
		this.clearTable(0);
		this.clearTable(1);
	}

	/**
	 * Deletes by id and then inserts, so the element is written whether or not a row already
	 * exists. Insert returns -1 on failure, and that case is logged.
	 */
	public void replace(int dataType, BaseDataElement d) {
		String table = ElementDao.tableName(dataType);
		this.database.delete(table, "id=?", new String[] { d.getId() });
		long id = this.database.insert(table, null,
				ElementDao.toContentValues(d));
		if (id <= 0) {
			AppLog.error("DataStorageProxy",
					"Insert element failed and element data type is "
							+ dataType);
		}
	}

	/**
	 * Each element goes through update, so only elements whose id already has a row are written,
	 * and the others are logged as failures.
	 */
	public void replaceAll(int dataType, BaseDataElement[] sources) {
		for (BaseDataElement source : sources) {
			update(dataType, source);
		}
	}

	public BaseDataElement[] loadAll(int dataType) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(ElementDao.tableName(dataType));
		// No selection or ordering is given, so every row is read in whatever order SQLite
		// returns.
		Cursor cursor = qb.query(this.database, null, null, null, null, null,
				null);
		int count = cursor.getCount();
		BaseDataElement[] result = new BaseDataElement[count];
		// On an empty table the count is 0, so the loop never reads the unpositioned cursor.
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			result[i] = ElementDao.fromCursor(cursor, dataType);
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	public void clearTable(int dataType) {
		int count = this.database.delete(ElementDao.tableName(dataType), null,
				null);
		// A count of zero, as when the table is already empty, is also logged as an error.
		if (count <= 0) {
			AppLog.error("DataStorageProxy",
					"delete element failed and element data type is "
							+ dataType);
		}
	}

	public void update(int dataType, BaseDataElement element) {
		int count = this.database.update(ElementDao.tableName(dataType),
				ElementDao.toContentValues(element), "id=?",
				new String[] { element.getId() });
		if (count <= 0) {
			AppLog.error("DataStorageProxy",
					"Update element failed and element data type is "
							+ dataType);
		}
	}
}
