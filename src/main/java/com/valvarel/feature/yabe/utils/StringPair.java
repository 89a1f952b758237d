package com.valvarel.feature.yabe.utils;

/**
 * A name and a value, such as a region name and its code
 */
public class StringPair {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
