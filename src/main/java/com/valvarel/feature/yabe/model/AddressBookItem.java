/*
 * Holds one address-book contact as public string fields that start empty, so a field reads as ""
 * rather than null unless a caller assigns null.
 */
package com.valvarel.feature.yabe.model;

//联系人类
public class AddressBookItem {
	public String friend_name = "";	// 好友昵称
	// 姓名
	public String prefix = "" ;
	public String suffix = "" ;
	public String nick_name = "" ;
	/**
	 * Phone numbers and emails are kept as fixed numbered fields, up to three and two, not as
	 * lists.
	 */
	public String user_mobile_phone_1 = "" ;
	public String user_mobile_phone_2 = "" ;
	public String user_mobile_phone_3 = "" ;
	public String email_1 = "" ;
	public String email_2 = "" ;
	public String data_1 = "" ;
	public String data_2 = "" ;
	
	public String company_name = "" ;
	public String job_title = "" ;
	public String department_name = "" ;
	public String birthday = "" ;
	public String note = "" ;
	
	public String address_street = "" ;
	public String address_city = "" ;
	public String address_state = "" ;
	public String address_zip = "" ;
	public String address_country = "" ;
	public String address_country_code = "" ;
}
