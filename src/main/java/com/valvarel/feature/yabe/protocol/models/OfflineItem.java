/*
 * Request naming, by id, the item to take offline.
 */
package com.valvarel.feature.yabe.protocol.models;

public class OfflineItem extends RequestParam {

    public String id;

    public OfflineItem(String id) {
        this.id = id;
    }
}
