/*
 * Result whose data carries a single verification string.
 */
package com.valvarel.feature.yabe.protocol.models;

public class VerifyResult extends BaseResult {

    public DataType data;

    public class DataType {
        public String verification;
    }
}
