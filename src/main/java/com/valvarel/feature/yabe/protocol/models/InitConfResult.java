/*
 * Response model for startup configuration. data.config carries the latest version, minimum
 * version and download fields for normal and beta builds, the server time, and activity_data,
 * which is itself a JSON string. The three getters parse activity_data afresh on every call and
 * pull one share setting from it. Each getter returns null when activity_data is null or empty, is
 * not valid JSON, or lacks the requested key.
 */
package com.valvarel.feature.yabe.protocol.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InitConfResult extends BaseResult {
    public DataType data;

    public class DataType {
        @SerializedName("init")
        public Config config;
    }

    public class Config implements Serializable {
        private static final long serialVersionUID = 1L;
        public String a_latest_ver;
        public String a_min_ver;
        public String a_download;
        public String a_latest_ver_beta;
        public String a_min_ver_beta;
        public String a_download_beta;
        public String activity_data;
        public String servertime;

        public String getSharetheme() {
            String share_content = null;
            if (!TextUtils.isEmpty(activity_data)) {
                try {
                    JSONObject jsobj = new JSONObject(activity_data);
                    share_content = jsobj.getString("share_theme");
                } catch (JSONException e) {
                }
            }
            return share_content;
        }


        public String getShareicon() {
            String share_pic_url = null;
            if (!TextUtils.isEmpty(activity_data)) {
                try {
                    JSONObject jsobj = new JSONObject(activity_data);
                    share_pic_url = jsobj.getString("share_icon");
                } catch (JSONException e) {
                }
            }
            return share_pic_url;
        }

        /**
         * Splits share_label on a literal pipe. For example, "a|b|c" gives three labels and "a||b"
         * keeps an empty middle entry. String.split drops trailing empty pieces, so "a|b|" gives
         * two labels. An empty label yields null rather than an empty array.
         */
        public String[] getSharelabel() {
            String[] share_labels = null;
            if (!TextUtils.isEmpty(activity_data)) {
                try {
                    JSONObject jsobj = new JSONObject(activity_data);
                    String label = jsobj.getString("share_label");
                    if (!TextUtils.isEmpty(label))
                        share_labels = label.split("\\|");
                } catch (JSONException e) {
                }
            }
            return share_labels;
        }
    }
}
