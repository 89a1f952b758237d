/*
 * Response model for the signed-in user's own profile. Its data pairs the base user record with a
 * UserLoc and the follow and fan totals.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.UserLoc;
import com.google.gson.annotations.SerializedName;

public class GetMyProfileResult extends BaseResult {
    public DataType data;

    public class DataType {
        /**
         * "userbase" maps to this file's own UserInfo below, not
         * com.valvarel.feature.yabe.model.UserInfo.
         */
        @SerializedName("userbase")
        public UserInfo acc;
        public UserLoc userloc;
        @SerializedName("follow_total")
        public int followTotal;
        @SerializedName("fans_total")
        public int fansTotal;
    }

    /**
     * No field here carries SerializedName, so each field name is itself the JSON key. A renamed
     * field is simply left at its default instead of failing.
     */
    public static class UserInfo {
        public String alipay;
        public String head_pic;
        public String nickname;
        public String create_time;
        public int level;
        public int status;
        public String introduce;
    }
}
