/*
 * Holds the parsed form of a JSON reply made of a numeric status, a message and one nested
 * ResultEntity record of text fields. Gson fills each object by matching JSON keys to the field
 * names exactly as written, which is why the fields keep their snake_case spelling. objectFromData
 * on either class is the entry point and turns a raw JSON string into a filled instance. The
 * setters and getters only copy values in and out and check nothing.
 */
package com.norrarix.shop.bean;

import com.google.gson.Gson;

public class MyPropertyBean {

    /**
     * Stays 0 when the JSON has no status key, because Gson leaves unmatched fields at their Java
     * defaults.
     */
    private int status;
    private String message;
    /**
     * Null when the reply has no result key or its value is JSON null, so check it before reading
     * any profile field.
     */
    private ResultEntity result;

    /**
     * Builds a fresh Gson on each call and parses the whole string into a new bean. A null string
     * gives null. Text that is not valid JSON for this shape makes Gson throw JsonSyntaxException
     * rather than return a partial bean. Keys with no matching field are skipped.
     */
    public static MyPropertyBean objectFromData(String str) {

        return new Gson().fromJson(str, MyPropertyBean.class);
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
     * Static nested, so Gson or a caller can create it on its own through its own objectFromData
     * without any MyPropertyBean instance.
     */
    public static class ResultEntity {

        private String user_name;
        /**
         * Points and amounts are kept as strings. Gson reads a JSON number into a String field as
         * its text, so callers must parse these before doing arithmetic.
         */
        private String rank_points;
        private String pay_points;
        private String user_money_org;
        private String sex;
        private String birthday;
        private String question;
        private String user_money;
        private String qq;
        private String msn;
        private String office_phone;
        private String home_phone;
        private String mobile_phone;
        /**
         * Typed Object, so Gson picks the Java type from the JSON value: a string gives String, a
         * number gives Double, an object gives a map, an array gives a list, and null gives null.
         * Check with instanceof before casting.
         */
        private Object passwd_question;
        private Object passwd_answer;
        private String address;
        private String rank_name;
        private String store_user_name;

        /**
         * Does the same parsing as the outer objectFromData, but for JSON that holds only the
         * inner record rather than the full status, message and result envelope.
         */
        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setRank_name(String rank_name) {
            this.rank_name = rank_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setRank_points(String rank_points) {
            this.rank_points = rank_points;
        }

        public void setPay_points(String pay_points) {
            this.pay_points = pay_points;
        }

        public void setUser_money_org(String user_money_org) {
            this.user_money_org = user_money_org;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setMsn(String msn) {
            this.msn = msn;
        }

        public void setOffice_phone(String office_phone) {
            this.office_phone = office_phone;
        }

        public void setHome_phone(String home_phone) {
            this.home_phone = home_phone;
        }

        public void setMobile_phone(String mobile_phone) {
            this.mobile_phone = mobile_phone;
        }

        public void setPasswd_question(Object passwd_question) {
            this.passwd_question = passwd_question;
        }

        public void setPasswd_answer(Object passwd_answer) {
            this.passwd_answer = passwd_answer;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setStore_user_name(String store_user_name) {
            this.store_user_name = store_user_name;
        }

        public String getRank_name() {
            return rank_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getRank_points() {
            return rank_points;
        }

        public String getPay_points() {
            return pay_points;
        }

        public String getUser_money_org() {
            return user_money_org;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getQuestion() {
            return question;
        }

        public String getUser_money() {
            return user_money;
        }

        public String getQq() {
            return qq;
        }

        public String getMsn() {
            return msn;
        }

        public String getOffice_phone() {
            return office_phone;
        }

        public String getHome_phone() {
            return home_phone;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }

        public Object getPasswd_question() {
            return passwd_question;
        }

        public Object getPasswd_answer() {
            return passwd_answer;
        }

        public String getAddress() {
            return address;
        }

        public String getStore_user_name() {
            return store_user_name;
        }
    }
}
