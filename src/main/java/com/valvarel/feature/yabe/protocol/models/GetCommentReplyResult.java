/*
 * Response model whose data holds a single integer count, read from the key num.
 */
package com.valvarel.feature.yabe.protocol.models;

public class GetCommentReplyResult extends BaseResult {
    public DataType data;

    public class DataType {
        //留言总数
        public int num;
    }
}
