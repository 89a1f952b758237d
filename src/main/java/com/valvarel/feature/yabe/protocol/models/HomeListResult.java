/*
 * Response model for the home feed. Its data holds a list of ProductElement and a pager whose
 * count, page_size and start_row are read under those same names.
 */
package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.core.models.ProductElement;

import java.util.List;

public class HomeListResult extends BaseResult {
    public ProductList data;

    public static class ProductList {

        public List<ProductElement> list;
        public Pager pager;
    }

    public static class Pager {
        public int count;
        public int page_size;
        public int start_row;
    }
}
