package com.norrarix.shop.bean;

/**
 * changepassword reply; only the status is read.
 */
public class RegistBean1 {

    private int status;

    public int getStatus() {
        return status;
    }
}
