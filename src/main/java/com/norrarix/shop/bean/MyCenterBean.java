/*
 * Maps the personal center reply: a status, plus a result holding the user id, user name and rank
 * name as text. Gson leaves result null when the reply omits it.
 */
package com.norrarix.shop.bean;

/**
 * User&a=my reply.
 */
public class MyCenterBean {

    private int status;
    private ResultEntity result;

    public int getStatus() {
        return status;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String user_id;
        private String user_name;
        private String rank_name;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getRank_name() {
            return rank_name;
        }
    }
}
