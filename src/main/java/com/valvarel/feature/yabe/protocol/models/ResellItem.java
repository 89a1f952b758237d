/*
 * Request naming, by id, the item to resell.
 */
package com.valvarel.feature.yabe.protocol.models;

public class ResellItem extends RequestParam {

    public String id;

    public ResellItem(String id) {
        this.id = id;
    }
}
