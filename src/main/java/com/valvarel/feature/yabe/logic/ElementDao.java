/*
 * Maps the two stored element kinds to and from SQLite rows, with every public method choosing its
 * branch by the type number. toContentValues writes an element into column values, fromCursor
 * rebuilds one from the current cursor row, and tableName and createTableSql give the matching
 * table and schema. The column names in the writer, the reader and the CREATE TABLE text must stay
 * identical, so changing one column means editing all three places.
 */
package com.valvarel.feature.yabe.logic;

import android.content.ContentValues;
import android.database.Cursor;

import com.valvarel.core.models.BaseDataElement;
import com.valvarel.feature.yabe.model.Account;
import com.valvarel.feature.yabe.model.MixedGoods;

public class ElementDao {
	// element types: 0 = account, 1 = mixed goods
	public static ContentValues toContentValues(BaseDataElement elm) {
		ContentValues cv = null;
		if (elm != null) {
			// Dispatch relies on getType matching the concrete class; any number other than 0 or 1
			// returns null.
			switch(elm.getType()) {
			case 0:
				cv = accountToValues((Account)elm);
				break;
			case 1:
				cv = goodsToValues((MixedGoods) elm);
				break;
			}
				
		}
		return cv;
	}

	private static ContentValues accountToValues(Account e) {
		ContentValues cv = new ContentValues();
		
		// The keys are the account table's column names, and id is its primary key, so rows are
		// unique per id.
		cv.put("id", e.getId());
		cv.put("token", e.getToken());
		cv.put("headUrl", e.getHeadUrl());
		cv.put("headNatUrl", e.getHeadNativeUrl());
		cv.put("nick", e.getNick());
		cv.put("alipay", e.getAlipay());
		cv.put("mobile", e.getMobile());
		
		return cv;
	}
	
	private static ContentValues goodsToValues(MixedGoods e) {
		ContentValues cv = new ContentValues();
		
		cv.put("id", e.getId());
		cv.put("title", e.getTitle());
		cv.put("sellerId", e.getSeller_id());
		cv.put("nick", e.getNickname());
		cv.put("headUrl", e.getHead_pic());
		cv.put("firstUrl", e.getFirst_pic());
		cv.put("addressBookNick", e.getAddress_book_nickname());
		cv.put("linkType", e.getLink_type());
		cv.put("itemLikeCount", e.getItem_like_count());
		cv.put("itemCommentCount", e.getItem_comment_count());
		
		return cv;
	}
	
	/**
	 * eType comes from the caller, not from the row, and the cursor must already be positioned on
	 * a row.
	 */
	public static BaseDataElement fromCursor(Cursor c, int eType) {
		BaseDataElement ret = null;
		if (c != null) {
			switch (eType) {
			case 0:
				ret = accountFromCursor(c);
				break;
			case 1:
				ret = goodsFromCursor(c);
				break;
			}
		}
		return ret;
	}
	
	private static Account accountFromCursor(Cursor c) {
		Account a = null;
		String id = c.getString(c.getColumnIndex("id"));
		// A null or blank id yields null instead of an Account, so such rows are skipped by
		// callers that check for null.
		if (id != null && id.trim().length() > 0) {
			a = new Account();
			a.setId(id);
			a.setToken(c.getString(c.getColumnIndex("token")));
			a.setHeadUrl(c.getString(c.getColumnIndex("headUrl")));
			a.setHeadNativeUrl(c.getString(c.getColumnIndex("headNatUrl")));
			a.setNick(c.getString(c.getColumnIndex("nick")));
			a.setAlipay(c.getString(c.getColumnIndex("alipay")));
			a.setMobile(c.getString(c.getColumnIndex("mobile")));
		}
		return a;
	}
	
	private static String accountTableSql() {
		return "CREATE TABLE account (id TEXT PRIMARY KEY,"
				+ "token TEXT,"
				+ "headUrl TEXT,"
				+ "headNatUrl TEXT,"
				+ "nick TEXT,"
				+ "alipay TEXT,"
				+ "mobile TEXT);";
	}
	
	/**
	 * Unknown types give an empty name here, and createTableSql likewise returns empty SQL for
	 * them.
	 */
	public static String tableName(int eType) {
		String name = "";
		switch (eType) {
		case 0:
				name = "account";
				break;
		case 1:
			name = "mixedgoods";
			break;
		}
		return name;
	}
	
	private static MixedGoods goodsFromCursor(Cursor c) {
		MixedGoods goods = null;
		String id = c.getString(c.getColumnIndex("id"));
		if (id != null && id.trim().length() > 0) {
			goods = new MixedGoods();
			
			goods.setId(id);
			goods.setTitle(c.getString(c.getColumnIndex("title")));
			goods.setSeller_id(c.getString(c.getColumnIndex("sellerId")));
			goods.setNickname(c.getString(c.getColumnIndex("nick")));
			goods.setHead_pic(c.getString(c.getColumnIndex("headUrl")));
			goods.setFirst_pic(c.getString(c.getColumnIndex("firstUrl")));
			goods.setAddress_book_nickname(c.getString(c.getColumnIndex("addressBookNick")));
			// linkType and the two counts are INTEGER columns, so they are read with getInt, and
			// every other column is read with getString.
			goods.setLink_type(c.getInt(c.getColumnIndex("linkType")));
			goods.setItem_like_count(c.getInt(c.getColumnIndex("itemLikeCount")));
			goods.setItem_comment_count(c.getInt(c.getColumnIndex("itemCommentCount")));
		}
		return goods;
	}
	
	private static String goodsTableSql() {
		// The column order differs from the order of the puts, which does no harm because both
		// ContentValues and the reader look columns up by name.
		return "CREATE TABLE mixedgoods (id TEXT PRIMARY KEY,"
				+ "sellerId TEXT,"
				+ "nick TEXT,"
				+ "headUrl TEXT,"
				+ "firstUrl TEXT,"
				+ "addressBookNick TEXT,"
				+ "linkType INTEGER,"
				+ "title TEXT,"
				+ "itemLikeCount INTEGER,"
				+ "itemCommentCount INTEGER);";
	}
	
	public static String createTableSql(int eType) {
		String str = "";
		switch (eType) {
		case 0:
			str = accountTableSql();
			break;
		case 1:
			str = goodsTableSql();
			break;
		}
		return str;
	}
}
