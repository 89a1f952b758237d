/*
 * Base of the request models in this package. toString serializes the runtime subclass with Gson,
 * so it yields that subclass's fields as JSON under their SerializedName keys, leaving out static
 * and null fields.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.google.gson.Gson;

public abstract class RequestParam {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
