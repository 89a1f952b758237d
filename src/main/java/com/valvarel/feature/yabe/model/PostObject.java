/*
 * Bundles goods, recommended items, topics, a new flag and a local post id into one Serializable
 * object.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.feature.yabe.protocol.models.Topic;

import java.io.Serializable;
import java.util.List;

public class PostObject implements Serializable {

	private static final long serialVersionUID = 5089990339508196565L;
	public Goods goods;
	public List<RecommendItem> itemList;
	public List<Topic> topicList;
	public boolean isNew;
	public long postLocalId; // 帖子的本地ID
	
}
