/*
 * Parses a JSON reply into an envelope of status, message and result, where the result carries
 * order and payment fields. Both classes have setters and getters. Parsing starts at
 * objectFromData on either class. Gson fills the fields by reflection, matching each JSON key to a
 * field name exactly, so renaming a field stops its key from being read.
 */
package com.norrarix.shop.bean;

import com.google.gson.Gson;

public class YunFeiBean {

    private int status;
    private String message;
    private ResultEntity result;

    /**
     * Builds a new Gson on every call. Null or empty input returns null rather than an object, and
     * malformed JSON throws JsonSyntaxException.
     */
    public static YunFeiBean objectFromData(String str) {

        return new Gson().fromJson(str, YunFeiBean.class);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultEntity getResult() {
        return result;
    }
    /**
     * Static nested, so Gson can create it without an enclosing YunFeiBean instance.
     */
    public static class ResultEntity {
        private String order_id;
        private String trade_no;
        private String ordsubject;
        /**
         * Primitive ints read 0 when their key is absent. A fractional value such as 12.5 cannot
         * convert to int, so the parse fails, while 12 or 12.0 reads as 12.
         */
        private int all_price;
        private int order_number;
        private String user_money;
        private String notify_url;
        private int other;

        /**
         * Works like the outer objectFromData, for a bare result object with no envelope around
         * it.
         */
        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setTrade_no(String trade_no) {
            this.trade_no = trade_no;
        }

        public void setOrdsubject(String ordsubject) {
            this.ordsubject = ordsubject;
        }

        public void setAll_price(int all_price) {
            this.all_price = all_price;
        }

        public void setOrder_number(int order_number) {
            this.order_number = order_number;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        public void setOther(int other) {
            this.other = other;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public String getOrdsubject() {
            return ordsubject;
        }

        public int getAll_price() {
            return all_price;
        }

        public int getOrder_number() {
            return order_number;
        }

        public String getUser_money() {
            return user_money;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public int getOther() {
            return other;
        }
    }
}
