/*
 * Holds a parsed JSON response whose result is a list of entries, each made only of string fields.
 * objectFromData uses Gson to fill the whole tree in one call. For a List field Gson builds an
 * ArrayList and creates one ResultEntity for each array element, matching keys to field names.
 */
package com.norrarix.shop.bean;

import com.google.gson.Gson;

import java.util.List;

public class GoldBean {
    private int status;
    private String message;
    /**
     * Null when the result key is absent, and empty when the JSON gives an empty array. Callers
     * must tell these two cases apart.
     */
    private List<ResultEntity> result;

    public static GoldBean objectFromData(String str) {

        // Malformed JSON throws JsonSyntaxException. A null argument returns null rather than an
        // empty bean.
        return new Gson().fromJson(str, GoldBean.class);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * Every field is a String, including IDs and amounts. A JSON number is accepted and kept as
     * text, so sorting or summing needs a parse first.
     */
    public static class ResultEntity {
        private String log_id;
        private String user_id;
        private String user_money;
        private String frozen_money;
        private String rank_points;
        private String pay_points;
        private String change_time;
        private String change_desc;
        private String change_type;
        /**
         * change_time and change_times are separate keys. Each is filled only from its own exact
         * JSON name.
         */
        private String change_times;

        public static ResultEntity objectFromData(String str) {

            // Parses a single entry, not the wrapping response.
            return new Gson().fromJson(str, ResultEntity.class);
        }

        /**
         * Setters store the value as given, with no trimming or validation.
         */
        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_money(String user_money) {
            this.user_money = user_money;
        }

        public void setFrozen_money(String frozen_money) {
            this.frozen_money = frozen_money;
        }

        public void setRank_points(String rank_points) {
            this.rank_points = rank_points;
        }

        public void setPay_points(String pay_points) {
            this.pay_points = pay_points;
        }

        public void setChange_time(String change_time) {
            this.change_time = change_time;
        }

        public void setChange_desc(String change_desc) {
            this.change_desc = change_desc;
        }

        public void setChange_type(String change_type) {
            this.change_type = change_type;
        }

        public void setChange_times(String change_times) {
            this.change_times = change_times;
        }

        /**
         * Getters return the stored value, or null for a key the JSON did not contain.
         */
        public String getLog_id() {
            return log_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_money() {
            return user_money;
        }

        public String getFrozen_money() {
            return frozen_money;
        }

        public String getRank_points() {
            return rank_points;
        }

        public String getPay_points() {
            return pay_points;
        }

        public String getChange_time() {
            return change_time;
        }

        public String getChange_desc() {
            return change_desc;
        }

        public String getChange_type() {
            return change_type;
        }

        public String getChange_times() {
            return change_times;
        }
    }
}
