/*
 * Response model whose data maps the user_score object onto a Points instance.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Points;
import com.google.gson.annotations.SerializedName;

public class PointsResult extends BaseResult {
    public DataType data;

    public class DataType {
        @SerializedName("user_score")
        public Points points;
    }
}
