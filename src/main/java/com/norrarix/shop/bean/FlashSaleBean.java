package com.norrarix.shop.bean;

/**
 * One flash-sale goods row. promote_start_date and promote_end_date are unix seconds as text;
 * imageUrl is a path under the mall host.
 */
public class FlashSaleBean {

    private String proName;
    private String shop_price;
    private String promote_price;
    private String promote_status;
    private String promote_start_date;
    private String promote_end_date;
    private String imageUrl;
    private String formated_promote_start_date_month;
    private String formated_promote_start_date_day;
    private String formated_promote_start_date_hour;
    private String formated_promote_start_date_minute;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }

    public String getPromote_status() {
        return promote_status;
    }

    public void setPromote_status(String promote_status) {
        this.promote_status = promote_status;
    }

    public String getPromote_start_date() {
        return promote_start_date;
    }

    public void setPromote_start_date(String promote_start_date) {
        this.promote_start_date = promote_start_date;
    }

    public String getPromote_end_date() {
        return promote_end_date;
    }

    public void setPromote_end_date(String promote_end_date) {
        this.promote_end_date = promote_end_date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFormated_promote_start_date_month() {
        return formated_promote_start_date_month;
    }

    public void setFormated_promote_start_date_month(String formated_promote_start_date_month) {
        this.formated_promote_start_date_month = formated_promote_start_date_month;
    }

    public String getFormated_promote_start_date_day() {
        return formated_promote_start_date_day;
    }

    public void setFormated_promote_start_date_day(String formated_promote_start_date_day) {
        this.formated_promote_start_date_day = formated_promote_start_date_day;
    }

    public String getFormated_promote_start_date_hour() {
        return formated_promote_start_date_hour;
    }

    public void setFormated_promote_start_date_hour(String formated_promote_start_date_hour) {
        this.formated_promote_start_date_hour = formated_promote_start_date_hour;
    }

    public String getFormated_promote_start_date_minute() {
        return formated_promote_start_date_minute;
    }

    public void setFormated_promote_start_date_minute(String formated_promote_start_date_minute) {
        this.formated_promote_start_date_minute = formated_promote_start_date_minute;
    }
}
