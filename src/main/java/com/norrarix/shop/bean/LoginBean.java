package com.norrarix.shop.bean;

/**
 * Generic status reader: every reply is parsed with it first. There is no typed result, because
 * result is an object in some replies and an array in others.
 */
public class LoginBean {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
