/*
 * Response model for a page of another user's posts. Its data holds a pager reusing
 * FindItemsResult.Page and an array of OtherPost. Each OtherPost has plain getters and setters for
 * its core fields, while order_count, ext_data, post_ext_data, corner_num and status are reached
 * only as public fields. ext_data is read as a string, whereas post_ext_data is parsed into
 * ExtData.
 */
package com.valvarel.feature.yabe.protocol.models;

public class OtherPostsResult extends BaseResult {

    public DataType data;

    public class DataType {
        public FindItemsResult.Page pager;
        public OtherPost[] list;
    }

    /**
     * Field names are the JSON keys, so the snake-case names, and the accessor names built from
     * them, must stay as they are.
     */
    public class OtherPost {
        public int id;
        public int user_id;
        public int type;
        public String description;
        public String first_pic;
        public int order_count;
        public String audio_des_url;
        public int audio_length;
        public String create_time;
        public String update_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFirst_pic() {
            return first_pic;
        }

        public void setFirst_pic(String first_pic) {
            this.first_pic = first_pic;
        }

        public String getAudio_des_url() {
            return audio_des_url;
        }

        public void setAudio_des_url(String audio_des_url) {
            this.audio_des_url = audio_des_url;
        }

        public int getAudio_length() {
            return audio_length;
        }

        public void setAudio_length(int audio_length) {
            this.audio_length = audio_length;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * These are declared after the accessors but are bound like the fields above, because Gson
         * reads and writes fields directly and never calls the setters.
         */
        public String ext_data;
        public ExtData post_ext_data;
        public int corner_num;
        public int status;
    }

    public class ExtData {
        public String buy_channel;
        public int estimate_price;
    }

}
