/*
 * Holds one entry of a combined item listing as public fields named after their JSON keys, so no
 * SerializedName is needed. It extends BaseDataElement: getId returns item_id and getType returns
 * 1. The getters and setters read and write the same public fields without checks.
 */
package com.valvarel.feature.yabe.model;

import com.valvarel.core.models.BaseDataElement;

/**
 * 聚合商品
 * */
public class MixedGoods extends BaseDataElement {
    private static final long serialVersionUID = 3180182759240283028L;
    public String item_id;              // 商品id
    public String seller_id;            // 卖家id
    public String nickname;
    public String address_book_nickname;
    public String head_pic;
    public String first_pic;
    public int item_comment_count;
    public int item_like_count;
    public String title;
    public String description;
    /**
     * is_like is read and written through islike and setIslike rather than the usual bean names.
     */
    public boolean is_like;
    public int link_type;               // 聚合关系
    /**
     * stock starts at 1 and keeps that value when a parsed object has no stock key, as in Goods;
     * stock and description have no accessors.
     */
    public int stock = 1;

    @Override
    public int getType() {
        return 1;
    }


    /**
     * setId writes item_id, which is the field getId reads, so the item id also serves as the
     * element id.
     */
    public void setId(String item_id) {
        this.item_id = item_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAddress_book_nickname() {
        return address_book_nickname;
    }

    public void setAddress_book_nickname(String address_book_nickname) {
        this.address_book_nickname = address_book_nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getFirst_pic() {
        return first_pic;
    }

    public void setFirst_pic(String first_pic) {
        this.first_pic = first_pic;
    }

    public int getItem_comment_count() {
        return item_comment_count;
    }

    public void setItem_comment_count(int item_comment_count) {
        this.item_comment_count = item_comment_count;
    }

    public int getItem_like_count() {
        return item_like_count;
    }

    public void setItem_like_count(int item_like_count) {
        this.item_like_count = item_like_count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLink_type() {
        return link_type;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public boolean islike() {
        return is_like;
    }

    public void setIslike(boolean is_like) {
        this.is_like = is_like;
    }

    @Override
    public String getId() {
        return item_id;
    }

}
