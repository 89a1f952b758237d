package com.valvarel.feature.yabe.protocol.models;

import com.valvarel.feature.yabe.model.Comment;

/**
 * Result of finding the comments of an item/post (41)
 * */
public class FindCommentsResult extends BaseResult {
	public DataType data;

	/**
	 * Same layout as FindSellingItemsResult.Page: page_size, start_row, total.
	 */
	public static class Page extends FindSellingItemsResult.Page {
	}

	public class DataType {
		public Comment[] list;
		public Page pager;
	}
}
