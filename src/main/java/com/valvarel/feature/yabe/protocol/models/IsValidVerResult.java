/*
 * Response model for a version check. Its data carries two flags read from the keys is_valid and
 * is_new.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

public class IsValidVerResult extends BaseResult {
    public DataType data;

    public class DataType {
        @SerializedName("is_valid")
        public boolean isValid;
        @SerializedName("is_new")
        public boolean isNew;
    }
}
