/*
 * Holds a parsed JSON response made of a status code, a message and one result object whose four
 * fields are all strings. objectFromData uses Gson to build the bean, matching JSON keys to the
 * field names exactly as written.
 */
package com.norrarix.shop.bean;

import com.google.gson.Gson;

public class ChongZhiBean {

    private int status;
    private String message;
    private ResultEntity result;

    public static ChongZhiBean objectFromData(String str) {

        // A new Gson instance is built on each call. Malformed JSON throws JsonSyntaxException, a
        // null string returns null, and absent keys leave status at 0 and the other fields null.
        return new Gson().fromJson(str, ChongZhiBean.class);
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
        private String pay_order_sn;
        private String ali_pay_order_sn;
        /**
         * Kept as text, so a caller must parse it before doing arithmetic; the bean does no
         * checking.
         */
        private String amount;
        private String notify_url;

        public static ResultEntity objectFromData(String str) {

            // Parses a result object given on its own, without the outer status and message.
            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setPay_order_sn(String pay_order_sn) {
            this.pay_order_sn = pay_order_sn;
        }

        public void setAli_pay_order_sn(String ali_pay_order_sn) {
            this.ali_pay_order_sn = ali_pay_order_sn;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        public String getPay_order_sn() {
            return pay_order_sn;
        }

        public String getAli_pay_order_sn() {
            return ali_pay_order_sn;
        }

        public String getAmount() {
            return amount;
        }

        public String getNotify_url() {
            return notify_url;
        }
    }
}
