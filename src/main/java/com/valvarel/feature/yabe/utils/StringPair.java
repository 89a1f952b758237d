package com.valvarel.feature.yabe.utils;

/**
 * 名称与值，如地区名与地区编码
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
