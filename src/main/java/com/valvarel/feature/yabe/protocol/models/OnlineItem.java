/*
 * Request naming, by id, the item to bring online.
 */
package com.valvarel.feature.yabe.protocol.models;

public class OnlineItem extends RequestParam{
    public String id;

    public OnlineItem(String id) {
        this.id = id;
    }
}
