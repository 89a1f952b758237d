/*
 * Response model for points records. The JSON key list fills points as a List of PointsItem, and
 * pager reuses FindItemBidsResult.Pager.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.PointsItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointsBillResult extends BaseResult {

    public DataType data;

    public class DataType {
        @SerializedName("list")
        public List<PointsItem> points;
        public FindItemBidsResult.Pager pager;
    }
}
