/*
 * Response model for one order. Its data holds a Transaction, and the nested BuyerReceive gives
 * the receiver and the delivery address. Field names match the JSON keys directly, so none can be
 * renamed without changing what is read. Times arrive as strings and amounts as ints.
 */
package com.valvarel.feature.yabe.protocol.models;

public class GetOrderResult extends BaseResult {

    public DataType data;

    public class DataType {
        public Transaction transaction;
    }

    public static class Transaction {
        public String id;
        public BuyerReceive user_address_info;
        public String payment_time;
        public String delivery_time;
        public String create_time;
        public String confirm_goods_time;
        public String item_id;
        public String buyer_id;
        public String seller_id;
        public String title;
        public String first_pic;
        /**
         * item_price, postage_fee and total_fee are read as independent ints. Nothing here
         * computes one from the others or checks them against each other.
         */
        public int item_price;
        public int postage_fee;
        public int total_fee;
        public int status;
        public int item_quantity;
        public String transaction_mode;
        public int payment_mode;
        public String buyer_nickname;
        public String buyer_head_pic;
        public String seller_nickname;
        public String seller_head_pic;
        public String alipay_trade_id;
    }

    public static class BuyerReceive {
        public String receiver;
        public String address;
        public String receiver_phone;
        public String zip;
        public String province;
        public String city;
        public String district;
    }
}
