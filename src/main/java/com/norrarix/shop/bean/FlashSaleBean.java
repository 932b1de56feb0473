/*
 * Plain Gson-mapped holder for one flash-sale goods row, with getters only. Prices and status
 * arrive as text. The start time comes twice: once as raw seconds and once already split into
 * month, day, hour and minute strings, so a screen can show the start without any date arithmetic.
 */
package com.norrarix.shop.bean;

/**
 * One flash-sale goods row. promote_start_date and promote_end_date are unix seconds as text;
 * imageUrl is a path under the mall host.
 */
public class FlashSaleBean {

    private String proName;
    private String shop_price;
    private String promote_price;
    /**
     * Kept as text, so any test of its value is a string comparison.
     */
    private String promote_status;
    private String promote_start_date;
    private String promote_end_date;
    private String imageUrl;
    /**
     * These parts come ready-made from the reply and are not derived from promote_start_date here,
     * so this class never checks that the two agree.
     */
    private String formated_promote_start_date_month;
    private String formated_promote_start_date_day;
    private String formated_promote_start_date_hour;
    private String formated_promote_start_date_minute;

    public String getProName() {
        return proName;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public String getPromote_status() {
        return promote_status;
    }

    public String getPromote_start_date() {
        return promote_start_date;
    }

    public String getPromote_end_date() {
        return promote_end_date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFormated_promote_start_date_month() {
        return formated_promote_start_date_month;
    }

    public String getFormated_promote_start_date_day() {
        return formated_promote_start_date_day;
    }

    public String getFormated_promote_start_date_hour() {
        return formated_promote_start_date_hour;
    }

    public String getFormated_promote_start_date_minute() {
        return formated_promote_start_date_minute;
    }

}
