/*
 * Collects one contact's name, notes, company and title, plus a private list of contact methods
 * that addContactmethod fills.
 */
package com.valvarel.feature.yabe.model;

import java.util.ArrayList;
import java.util.List;

public class ContactStruct {
	public String name;
	public List<String> notes = new ArrayList<String>();
	public String company;
	public String title;
	private List<ContactMethod> contactmethodList = new ArrayList<ContactMethod>();

	/**
	 * Each call adds a new ContactMethod with no duplicate check, so adding the same data twice
	 * gives two entries; the null check rebuilds the list if it was ever null.
	 */
	public void addContactmethod(int kind, int type, String data,String label,boolean Primary) {
		if (contactmethodList == null)
			contactmethodList = new ArrayList<ContactMethod >();
		ContactMethod method = new ContactMethod();
		method.kind = kind;
		method.type = type;
		method.data = data;
		method.label = label;
		method.isPrimary = Primary;
		contactmethodList.add(method);
	}
	
	public void addPhone(int type,String data,String label,boolean Primary)
	{
		
	}
	
	/**
	 * A plain holder. type starts at 0, and every addContactmethod call sets it.
	 */
	public static class ContactMethod {
	    public int kind;
	    public int type = 0;
	    public String data;
	    public String label;
	    public boolean isPrimary;
	};
}
