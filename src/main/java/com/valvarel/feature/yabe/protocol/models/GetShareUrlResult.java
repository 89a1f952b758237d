/*
 * Response model whose data carries the returned share link as a single url string.
 */
package com.valvarel.feature.yabe.protocol.models;

public class GetShareUrlResult extends BaseResult {
    public DataType data;

    public class DataType {
        public String url;
    }
}
