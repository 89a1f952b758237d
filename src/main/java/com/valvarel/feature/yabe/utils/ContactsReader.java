package com.valvarel.feature.yabe.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.valvarel.common.DeviceInfo;
import com.valvarel.feature.yabe.logic.LinkeApplication;
import com.valvarel.feature.yabe.model.AddressBookItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the device address book, looking up ContactsContract names by reflection at run time.
 */
public class ContactsReader {

	/**
	 * Returns null if the class or field cannot be found. Unlike lookupStrConst, this also reaches
	 * non-public fields.
	 */
	private static Uri lookupUri(String className, String uriName) {
		Uri uri = null;
		try {
			Class<?> clazz = Class.forName(className);
			Field field = clazz.getDeclaredField(uriName);
			uri = (Uri) field.get(null); // 获取静态字段值
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}

	public static ArrayList<AddressBookItem> loadAddressBook(Context context) {
		return loadAddressBookItems(context, null);
	}

	/**
	 * On any exception it returns the items collected so far and records the failure under the
	 * "contacts" setting.
	 */
	public static ArrayList<AddressBookItem> loadAddressBookItems(Context context, String mobilePhoneNumber) {
		Cursor cur = null;
		Cursor simCursor = null;
		ArrayList<AddressBookItem> ents_result = new ArrayList<AddressBookItem>();
		ContentResolver cr = context.getContentResolver();

		try {
			cur = cr.query(lookupUri("android.provider.ContactsContract$Contacts", "CONTENT_URI"), null, null, null, null);
			// The SIM cursor is only counted, never read.
			simCursor = cr.query(Uri.parse("content://icc/adn"), null, null, null, null);
			int count1 = cur.getCount();
			int count2 = simCursor.getCount();

			// 如果手机中没有联系人添加权限
			if (count1 + count2 == 0) {
				Map<String, String> settings = new HashMap<String, String>();
				settings.put("contacts", "permission");
				LinkeApplication.instance.setSettings(settings);
			} else {
				Map<String, java.lang.String> settings = new HashMap<String, java.lang.String>();
				settings.put("contacts", "");
				LinkeApplication.instance.setSettings(settings);
			}

			if (count1 > 0) {
				// 查询手机电话
				String phoneType = lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Phone", "CONTENT_ITEM_TYPE");
				// 查询邮箱信息
				String emailType = lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Email", "CONTENT_ITEM_TYPE");
				// 查询通讯地址信息
				String postalType = lookupStrConst("android.provider.ContactsContract$CommonDataKinds$StructuredPostal", "CONTENT_ITEM_TYPE");
				// 查询组织信息
				String organizationType = lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Organization", "CONTENT_ITEM_TYPE");
				String noteType = lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Note", "CONTENT_ITEM_TYPE");

				//Loop through every contact in contacts database
				int i = 0;
				while (cur.moveToNext()) {
					AddressBookItem ent = new AddressBookItem();
					String name = cur.getString(cur.getColumnIndex(lookupStrConst("android.provider.ContactsContract$PhoneLookup", "DISPLAY_NAME")));
					if (!TextUtils.isEmpty(name)) {
						String id = cur.getString(cur.getColumnIndex(lookupStrConst("android.provider.ContactsContract$Contacts", "_ID")));
						// On API 18 and later, unchanged contacts are skipped and never added to
						// the result. The timestamp is saved before the details are read, so a
						// later failure does not cause a retry.
						if (DeviceInfo.getSdkVersion() >= 18) {
							long timestamp = cur.getLong(cur.getColumnIndex("contact_last_updated_timestamp"));
							if (!TimestampStore.shouldProcess(context, id, timestamp)) {
								continue; //此联系人没有变化
							} else {
								TimestampStore.saveTimestamp(context, id, timestamp);
							}
						}
						ent.friend_name = name;
						Cursor c = cr.query(lookupUri("android.provider.ContactsContract$Data", "CONTENT_URI"),
							null,
							lookupStrConst("android.provider.ContactsContract$Data", "CONTACT_ID") + "=? AND " + lookupStrConst("android.provider.ContactsContract$Data", "MIMETYPE") + " IN (?,?,?,?,?)",
							new String[] { id, phoneType, emailType, postalType, organizationType, noteType }, null);
						while (c.moveToNext()) {
							String mime = c.getString(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$Data", "MIMETYPE")));
							if (mime.equalsIgnoreCase(phoneType)) {
								readPhone(c, ent, context, id);
							} else if (mime.equalsIgnoreCase(emailType)) {
								readEmail(c, ent, context, id);
							} else if (mime.equalsIgnoreCase(postalType)) {
								readPostal(c, ent, context, id);
							} else if (mime.equalsIgnoreCase(organizationType)) {
								readOrganization(c, ent, context, id);
							} else if (mime.equalsIgnoreCase(noteType)) {
								readNote(c, ent, context, id);
							}
						}
						c.close();
					}
					// Contacts with an empty name still reach here and are added as empty items.
					i++;

					try {
						ents_result.add(ent);
					} catch (Exception e) {
					}
				}
			}

			simCursor.close();
		} catch (Exception e) {
			String str_error = e.toString();
			Map<String, String> settings = new HashMap<String, String>();
			// An error whose text contains "Permission" is stored as "permission". Any other error
			// stores the current date.
			if (str_error.contains("Permission")) {
				settings.put("contacts", "permission"); //no permission
			} else {
				settings.put("contacts", AndroidUtils.getCurrentDate());
			}

			LinkeApplication.instance.setSettings(settings);
		} finally {
			try {
				if (cur != null) {
					cur.close();
					cur = null;
				}

				if (simCursor != null) {
					simCursor.close();
					simCursor = null;
				}
			}
			catch (Exception e) {

			}
		}

		return ents_result;
	}

	/**
	 * Fills up to three phone slots in row order, and further numbers are dropped. Double quotes
	 * become spaces.
	 */
	private static void readPhone(Cursor c, AddressBookItem ent, Context context, String id) {
		int phoneType = c.getInt(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Phone", "TYPE")));
		String phoneLabel = c.getString(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Phone", "LABEL")));
		String phoneNumber = c.getString(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Phone", "NUMBER")));
		boolean isPrimary = c.getInt(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Phone", "IS_PRIMARY"))) == 1; // phone

		String display_phone = phoneNumber.replace("\"", " ");
		if (!TextUtils.isEmpty(display_phone)) {
			if (DeviceInfo.isEmpty(ent.user_mobile_phone_1)) {
				ent.user_mobile_phone_1 = display_phone;
			} else if (DeviceInfo.isEmpty(ent.user_mobile_phone_2)) {
				ent.user_mobile_phone_2 = display_phone;
			} else if (DeviceInfo.isEmpty(ent.user_mobile_phone_3)) {
				ent.user_mobile_phone_3 = display_phone;
			}
		}
	}

	/**
	 * Reads a public static String field. Returns null on any failure.
	 */
	private static String lookupStrConst(String className, String fieldName) {
		String strContent = null;
		try {
			Class<?> c = Class.forName(className);
			Field field = c.getField(fieldName);
			strContent = (String) field.get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strContent;
	}

	/**
	 * Only the first two email rows are kept.
	 */
	private static void readEmail(Cursor c, AddressBookItem ent, Context context, String id) {
		int emailType = c.getInt(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Email", "TYPE")));
		String emailLabel = c.getString(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Email", "LABEL")));
		String emailAddress = c.getString(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Email", "DATA")));
		boolean isPrimaryEmail = c.getInt(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Email", "IS_PRIMARY"))) == 1;

		if (DeviceInfo.isEmpty(ent.email_1)) {
			ent.email_1 = emailAddress;
		} else if (DeviceInfo.isEmpty(ent.email_2)) {
			ent.email_2 = emailAddress;
		}
	}

	/**
	 * Each postal row overwrites the last, so the final row wins. Organization and note behave the
	 * same way.
	 */
	private static void readPostal(Cursor c, AddressBookItem ent, Context context, String id) {
		int postalType = c.getInt(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$StructuredPostal", "TYPE")));
		String postalLabel = c.getString(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$StructuredPostal", "LABEL")));
		String postalAddress = c.getString(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$StructuredPostal", "FORMATTED_ADDRESS")));
		boolean isPrimaryPostal = c.getInt(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$StructuredPostal", "IS_PRIMARY"))) == 1;

		ent.address_street = postalAddress;
	}

	private static void readOrganization(Cursor c, AddressBookItem ent, Context context, String id) {
		String orgName = c.getString(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Organization", "COMPANY")));
		String title = c.getString(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Organization", "TITLE")));

		ent.company_name = orgName;
	}

	private static void readNote(Cursor c, AddressBookItem ent, Context context, String id) {
		String noteContent = c.getString(c.getColumnIndex(lookupStrConst("android.provider.ContactsContract$CommonDataKinds$Note", "NOTE")));

		ent.note = noteContent;
	}
}
