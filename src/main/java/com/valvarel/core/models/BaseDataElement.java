/*
 * Serializable base for data elements that defines equality by id. Two elements are equal only
 * when they have the same runtime class and both ids are non-empty and equal.
 */
package com.valvarel.core.models;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class BaseDataElement implements Serializable {
	private static final long serialVersionUID = 52350828041434068L;
	
	@Override
	public boolean equals(Object o) {
		boolean ok = false;
		
		if (o instanceof BaseDataElement) {
			if(getClass() == o.getClass()) {
				BaseDataElement that = (BaseDataElement) o;
				if (!TextUtils.isEmpty(getId()) && !TextUtils.isEmpty(that.getId())) {
					ok = getId().equals(that.getId());
				} 
			}
		} 
		
		return ok;
	}
	public abstract String getId();
	public abstract int getType();
}
