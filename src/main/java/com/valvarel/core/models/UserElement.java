/*
 * User data element whose id comes from mId and whose type is always 0.
 */
package com.valvarel.core.models;

public class UserElement extends BaseDataElement {
	private int mGender;
	private String mId;
	private String mNickname;
	
	@Override
	public String getId() {
		return mId;
	}

	@Override
	public int getType() {
		return 0;
	}

}
