/*
 * Holds a like as an id, a type and a user id, all boxed so any of them can be null; the
 * two-argument constructor leaves id null.
 */
package com.valvarel.feature.yabe.model;

/**
 * 点赞
 * */
public class Like {

    /**
     * Boxed fields that were never set are null, not 0, so unboxing them throws
     * NullPointerException.
     */
    private Integer id;
    private Integer type;
    private Long user_id;

    public Like(Integer type, Long user_id) {
        this.type = type;
        this.user_id = user_id;
    }

    public Like(Integer id, Integer type, Long user_id) {

        this.id = id;
        this.type = type;
        this.user_id = user_id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

}
