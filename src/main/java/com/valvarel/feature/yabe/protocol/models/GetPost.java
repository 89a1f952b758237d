package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

/**
 * Request for one post, identified by the post id and its owner's id.
 */
public class GetPost extends RequestParam {
    public Integer id;
    @SerializedName("user_id")
    public Integer userId;

    public GetPost(Integer id, Integer userId) {
        this.id = id;
        this.userId = userId;
    }
}
