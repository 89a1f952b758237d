/*
 * Models a response that carries a page of system messages: data pairs a FindItemsResult.Page
 * pager with an array of SysMessage entries, and each entry exposes its fields both directly and
 * through matching getters and setters. The classes only hold values. Nothing here validates,
 * converts or interprets the numeric codes, so callers decide what each message_type and
 * object_type value means.
 */
package com.valvarel.feature.yabe.protocol.models;

public class SystemMessageResult extends BaseResult {

    public DataType data;

    /**
     * A non-static inner class, so every DataType instance belongs to an enclosing
     * SystemMessageResult, and code outside must create it as outer.new DataType().
     */
    public class DataType {

        public FindItemsResult.Page pager;
        /**
         * Left null until something assigns it, since neither field has an initializer.
         */
        public SysMessage[] list;
    }

    /**
     * Also a non-static inner class tied to an outer SystemMessageResult. Int fields default to 0
     * when unset, and 0 is also the owner_id given for messages to all users, so an unset owner
     * and an all-users message look the same.
     */
    public class SysMessage {

        public int id;
        public int owner_id;		// 所属用户id，如果是全体消息，该项为0
        public String nickname;	// 发送方昵称
        public int sponsor_id;		// 发送方用户id
        public int message_type;	// 消息类型，0：全体消息， 1：指定用户点赞， 2：指定用户评论和评论点赞， 3：指定用户购物，这种情况是淘宝返利，有订单号，4：指定用户被拉进群，这种情况是群组邀请，删除群组或者被踢出群，群聊（这个时候只存儿nickname 和content 即可，content 格式为$uid$群名$导致内容id或者群名$导致内容id），5：指定用户被邀，这种情况是好友邀请
        public int reply_user_id;	// 评论中被回复人id
        public String content;		// 内容，如果是评论点赞，存的是所选择的表情
        public int object_type;	// 对应内容类型,0:link,1:pickme,2:message,3:account,4：订单状态,5:好友状态（待验证，已验证，已拒绝）,6:通知id
        public int object_id;		// 对应内容id，link，pickme，话题、message的id>0，如果是用户被拉群，被邀请，该项为群组id，如果是用户订单该项存的是订单id
        public String first_pic;	// 第一张图片
        public String head_pic;	// 昵称头像
        public String target_url;	// 存商品目标地址，会在object_type 为0或者3 的情况下出现
        public String description;	// link描述，或者是被邀请，拉进群消息内容
        /**
         * Kept as the raw string received, with no parsing into a date here.
         */
        public String create_time;	// 创建时间

        /**
         * Each getter and setter below only reads or writes the field of the same name, with no
         * checks or conversion.
         */
        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDescription() {
            return description;
        }

        public String getFirst_pic() {
            return first_pic;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public int getId() {
            return id;
        }

        public int getMessage_type() {
            return message_type;
        }

        public String getNickname() {
            return nickname;
        }

        public int getObject_id() {
            return object_id;
        }

        public int getObject_type() {
            return object_type;
        }

        public int getOwner_id() {
            return owner_id;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public int getSponsor_id() {
            return sponsor_id;
        }

        public String getTarget_url() {
            return target_url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFirst_pic(String first_pic) {
            this.first_pic = first_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMessage_type(int message_type) {
            this.message_type = message_type;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setObject_id(int object_id) {
            this.object_id = object_id;
        }

        public void setObject_type(int object_type) {
            this.object_type = object_type;
        }

        public void setOwner_id(int owner_id) {
            this.owner_id = owner_id;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public void setSponsor_id(int sponsor_id) {
            this.sponsor_id = sponsor_id;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }
    }
}
