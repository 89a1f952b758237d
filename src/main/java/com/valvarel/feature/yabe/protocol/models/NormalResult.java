/*
 * Response model for calls whose data needs no fields. Because DataType is empty, Gson ignores any
 * content the server puts in data.
 */
package com.valvarel.feature.yabe.protocol.models;

public class NormalResult extends BaseResult {

    public DataType data;


    public class DataType {

    }
}
