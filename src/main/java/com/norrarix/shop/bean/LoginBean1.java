/*
 * Holds a parsed JSON response that has only a result object at the top level, with no status or
 * message. Inside it sit a userinfo object of three strings and an int named st. objectFromData
 * uses Gson to fill all levels in one call, matching keys to field names.
 */
package com.norrarix.shop.bean;

import com.google.gson.Gson;

public class LoginBean1 {

    /**
     * Null when the key is absent, so a caller chaining getResult().getUserinfo() must check each
     * step.
     */
    private ResultEntity result;

    public static LoginBean1 objectFromData(String str) {

        // Malformed JSON throws JsonSyntaxException. A null string returns null.
        return new Gson().fromJson(str, LoginBean1.class);
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private UserinfoEntity userinfo;
        private int st;

        public static ResultEntity objectFromData(String str) {

            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setUserinfo(UserinfoEntity userinfo) {
            this.userinfo = userinfo;
        }

        public void setSt(int st) {
            this.st = st;
        }

        public UserinfoEntity getUserinfo() {
            return userinfo;
        }

        public int getSt() {
            return st;
        }

        /**
         * Static nested, so Gson can create it without an outer instance.
         */
        public static class UserinfoEntity {

            private String user_id;
            /**
             * Kept exactly as received and returned unchanged by getEc_salt.
             */
            private String ec_salt;
            private String user_name;

            public static UserinfoEntity objectFromData(String str) {

                // Parses a userinfo object given on its own.
                return new Gson().fromJson(str, UserinfoEntity.class);
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setEc_salt(String ec_salt) {
                this.ec_salt = ec_salt;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getEc_salt() {
                return ec_salt;
            }

            public String getUser_name() {
                return user_name;
            }
        }
    }
}
