/*
 * Gson target that pairs one user with an array of linked users and an int link_type; all of its
 * nested classes are static.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * Find item line users new
 */
public class FindItemLineUsersResult extends BaseResult {

	public Data data;

    public static class User{
		public String id;
		public String nickname;
		public String head_pic;
		public String address_book_nickname;
	}
	
	public static class Data {
		public User user;
		public User[] link;
		public int link_type;
	}
}
