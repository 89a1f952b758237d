/*
 * Request parameters consisting of a single string id.
 */
package com.valvarel.feature.yabe.protocol.models;

public class TransactionOrderParam extends RequestParam {

    public String id;

}
