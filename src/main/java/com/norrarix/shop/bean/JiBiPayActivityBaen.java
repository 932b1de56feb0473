/*
 * Holds a parsed JSON response of status, message and one result object. objectFromData uses Gson
 * to build it, matching JSON keys to the field names exactly. Unset numeric fields stay at 0 and
 * unset strings stay null.
 */
package com.norrarix.shop.bean;

import com.google.gson.Gson;

public class JiBiPayActivityBaen {

    private int status;
    private String message;
    private ResultEntity result;

    public static JiBiPayActivityBaen objectFromData(String str) {

        // Malformed JSON throws JsonSyntaxException. A null string returns null.
        return new Gson().fromJson(str, JiBiPayActivityBaen.class);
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

    public static class ResultEntity {
        /**
         * A String here, so either a JSON number or a quoted value deserializes, and the value is
         * kept as text.
         */
        private String order_id;
        private String trade_no;
        private String ordsubject;
        /**
         * Read as a double. For example, 25 becomes 25.0, and an absent key gives 0.0.
         */
        private double all_price;
        /**
         * Read as an int. A fractional value such as 1.5 fails parsing with JsonSyntaxException.
         */
        private int order_number;
        private String user_money;
        private String notify_url;
        /**
         * Defaults to 0.0 when the key is absent. That is indistinguishable from an explicit 0.
         */
        private double other;

        public static ResultEntity objectFromData(String str) {

            // Parses one result object given on its own.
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

        public void setAll_price(double all_price) {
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

        public void setOther(double other) {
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

        public double getAll_price() {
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

        public double getOther() {
            return other;
        }
    }
}
