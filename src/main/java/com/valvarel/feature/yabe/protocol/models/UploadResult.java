/*
 * Result whose data holds one url string returned by the server.
 */
package com.valvarel.feature.yabe.protocol.models;

public class UploadResult extends BaseResult {

    public DataType data;

    public class DataType {
        public String url;          //头像服务器地址
    }
}
