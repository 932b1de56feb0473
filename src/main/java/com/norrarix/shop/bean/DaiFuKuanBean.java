/*
 * Holds a parsed JSON response of status, message and one result object that mixes numbers and
 * strings. objectFromData uses Gson to read it, matching keys to field names. Absent keys leave
 * ints and doubles at 0 and strings null.
 */
package com.norrarix.shop.bean;

import com.google.gson.Gson;

public class DaiFuKuanBean {

    private int status;
    private String message;
    private ResultEntity result;

    public static DaiFuKuanBean objectFromData(String str) {

        // Malformed JSON or a value that cannot fit a field's type throws JsonSyntaxException.
        return new Gson().fromJson(str, DaiFuKuanBean.class);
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
         * Read as an int. Both 12 and "12" deserialize, but 12.5 or a value beyond the int range
         * fails.
         */
        private int order_id;
        private String trade_no;
        private String ordsubject;
        /**
         * A double here while user_money stays text, so comparing the two means parsing user_money
         * first.
         */
        private double all_price;
        /**
         * Defaults to 0 when the key is absent. That is indistinguishable from an explicit 0.
         */
        private int order_number;
        private String user_money;
        private String notify_url;

        public static ResultEntity objectFromData(String str) {

            // Parses one result object on its own.
            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setOrder_id(int order_id) {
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

        public int getOrder_id() {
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
    }
}
