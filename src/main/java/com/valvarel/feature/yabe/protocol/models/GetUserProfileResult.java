/*
 * Response model for another user's profile as seen by the viewer. Its data holds the base user
 * record as the model UserInfo, the follow and fan totals, the viewer's follow and favor flags, an
 * integer follow_type, and a linked user paired with an integer type.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.UserInfo;
import com.google.gson.annotations.SerializedName;

public class GetUserProfileResult extends BaseResult {

    public DataType data;

    public class DataType {
        @SerializedName("userbase")
        public UserInfo user;
        @SerializedName("follow_total")
        public int followTotal;
        @SerializedName("fans_total")
        public int fansTotal;
        public boolean isfollow;    //是否关注
        public boolean isfavored;   //是否赞过
        public int follow_type;
        public LinkType link;     //关联用户信息
    }

    public static class LinkType {
        public UserInfo user;
        public int type;
    }
}
