/*
 * Holds a user's points as a user id, a score string and an int status. The id field is named
 * useId but maps to the JSON key user_id.
 */
package com.valvarel.feature.yabe.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 积分
 */
public class Points implements Serializable {
    @SerializedName("user_id")
    private String useId;
    private String score;
    private int status;

    /**
     * This is the only constructor and it takes arguments, so Gson creates instances without
     * running any constructor; fields then hold only what the JSON gives.
     */
    public Points(String useId, String score, int status) {
        this.useId = useId;
        this.score = score;
        this.status = status;
    }

    public String getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getUseId() {
        return useId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }

}
