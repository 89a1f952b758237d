/*
 * Request for a page of points records, with begin and end date strings and an action id.
 */
package com.valvarel.feature.yabe.protocol.models;

public class PointsBillRequestParam extends RequestParam{
    public int start_row;
    public int page_size;
    public String begin_date;
    public String end_date;
    public String action_id;
}
