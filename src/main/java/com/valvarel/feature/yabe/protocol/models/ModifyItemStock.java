/*
 * Request to set an item's stock. Both id and stock are strings, and there is no constructor, so
 * callers assign them directly.
 */
package com.valvarel.feature.yabe.protocol.models;

public class ModifyItemStock extends RequestParam {
    public String id;
    public String stock;
}
