/*
 * Shared status fields that every response model here extends; ResultParser reads code.
 */
package com.valvarel.feature.yabe.protocol.models;

/**
 * Base result
 * */
public class BaseResult {
	public int code;
	public String message;
}
