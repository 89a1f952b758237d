/*
 * Request parameters holding an id and a payment mode, which starts as PAYMENT_MODE_OFFLINE unless
 * a caller sets it.
 */
package com.valvarel.feature.yabe.protocol.models;

public class TransactionPaymentParam extends RequestParam {
	
	public final static String PAYMENT_MODE_OFFLINE = "1";
	public final static String PAYMENT_MODE_ALIPAY = "2";
	
	public String id;
	public String payment_mode = PAYMENT_MODE_OFFLINE;
}
