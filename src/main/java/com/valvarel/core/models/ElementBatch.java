/*
 * Holds an array of data elements together with a count supplied separately.
 */
package com.valvarel.core.models;

public class ElementBatch {
	public int count;
	public BaseDataElement[] elements;
	
	public ElementBatch(int count, BaseDataElement[] elements){
		this.count = count;
		this.elements = elements;
	}
}
