/*
 * Response model whose data reads an integer remove_count.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class RemoveCommentResult extends BaseResult {
    public DataType data;

    public class DataType {
        @SerializedName("remove_count")
        public int removeCount;
    }
}
