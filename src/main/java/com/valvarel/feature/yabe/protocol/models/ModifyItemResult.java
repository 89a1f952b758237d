/*
 * Response model whose data reports modify_count, read as a string rather than a number.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class ModifyItemResult extends BaseResult {
    public DataType data;

    public class DataType {
        @SerializedName("modify_count")
        public String count;
    }
}
