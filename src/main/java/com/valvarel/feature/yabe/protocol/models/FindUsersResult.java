/*
 * Response model for a user search. Its data holds one page of user entries in list and the paging
 * figures in pager. The JSON keys start_row and page_size are bound to the camel-case fields
 * startRow and pageSize.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class FindUsersResult extends BaseResult {
    public DataType data;

    public class DataType {
        public Users[] list;
        public Page pager;
    }

    public static class Users {
        public String id;
        public String head_pic;
        public String nickname;
        public String alipay;
        public String status;
        public String alipay_name;
        public String level;
    }

    public static class Page {
        public int total;
        @SerializedName("start_row")
        public int startRow;
        @SerializedName("page_size")
        public int pageSize;
    }
}
