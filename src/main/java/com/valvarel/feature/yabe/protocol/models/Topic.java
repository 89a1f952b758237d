/*
 * Serializable pair of id and name, bound by Gson to the JSON keys of the same names.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Topic implements Serializable {

    @SerializedName("id") public String id = "";
    @SerializedName("name") public String name;
}
