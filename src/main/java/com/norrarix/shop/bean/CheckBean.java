package com.norrarix.shop.bean;

/**
 * checkUp reply. result is read only when status is 2 (an update is available).
 */
public class CheckBean {

    private int status;
    private ResultEntity result;

    public int getStatus() {
        return status;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
