package com.norrarix.shop.bean;

/**
 * User&a=my reply.
 */
public class MyCenterBean {

    private int status;
    private ResultEntity result;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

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

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setRank_name(String rank_name) {
            this.rank_name = rank_name;
        }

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
