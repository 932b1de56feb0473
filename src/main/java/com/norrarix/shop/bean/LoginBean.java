package com.norrarix.shop.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Generic status reader: every reply is parsed with it first. There is no typed result, because
 * result is an object in some replies and an array in others.
 */
public class LoginBean {

    private int status;
    private String message;

    /** Null for an empty reply or one that is not JSON. */
    public static LoginBean objectFromData(String str) {
        try {
            return new Gson().fromJson(str, LoginBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
