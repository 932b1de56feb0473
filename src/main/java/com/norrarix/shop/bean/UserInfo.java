package com.norrarix.shop.bean;

/**
 * Parameter type of OnLoginListener.onRegister; no member is read.
 */
public class UserInfo {
}
