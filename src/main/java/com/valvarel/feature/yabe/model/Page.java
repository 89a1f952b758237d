/*
 * Carries a paging window as a start row and a page size, and extends RequestParam so it can be
 * used where a request parameter is expected.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.feature.yabe.protocol.models.RequestParam;

import java.io.Serializable;

public class Page extends RequestParam implements Serializable {

    private int start_row;
    private int page_size;
    private static final long serialVersionUID = -7640169549171826465L;

    /**
     * No bounds are checked: a negative start_row or a zero page_size is stored as given.
     */
    public Page(int start_row, int page_size) {

        this.start_row = start_row;
        this.page_size = page_size;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getStart_row() {
        return start_row;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setStart_row(int start_row) {
        this.start_row = start_row;
    }

}
