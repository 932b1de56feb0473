/*
 * Holds a parsed JSON reply whose result is a list of Result records. Each record describes one
 * item with prices, a promotion window, a status string and a list of Pictures. The promotion
 * start and end appear twice: once as whole strings and once split into separate year, month, day,
 * hour, minute and second strings. Result and Pictures are declared side by side inside the outer
 * bean, and a Result reaches its pictures only through its list field. Every accessor copies a
 * value or reference in or out without checking it.
 */
package com.norrarix.shop.bean;

import java.util.ArrayList;

public class RushBuyBean {

    private int status;
    private String message;
    /**
     * Null when the reply lacks a result key, while an empty JSON array yields an empty list.
     */
    private ArrayList <Result> result;

    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public String getMessage() {
        return message;
    }

    /**
     * Stores the given list reference, not a copy.
     */
    public void setResult(ArrayList <Result> result) {
        this.result = result;
    }
    public ArrayList <Result> getResult() {
        return result;
    }

    /**
     * A non-static inner class, so creating one in code needs an outer instance, as in bean.new
     * Result().
     */
    public class Result {

        /**
         * Ids are strings, so compare them with equals, not ==, which only tests whether two
         * references are the same object.
         */
        private String goods_id;
        private String name;
        private String brief;
        private String goods_style_name;
        private String short_name;
        private String short_style_name;
        /**
         * Prices are strings as received and must be parsed before arithmetic, because text
         * comparison puts "9.00" after "10.00".
         */
        private String market_price;
        private String shop_price;
        private String thumb;
        private String goods_img;
        /**
         * Holds the whole end value as the reply gave it. Nothing here checks it against the split
         * end fields below, so the two can disagree if they are set separately.
         */
        private String promote_end_date;
        private String promote_start_date;
        /**
         * Each split part is its own independent string. For example, changing only the hour field
         * leaves the minute and second from the old value, so read all six parts together when
         * rebuilding a moment.
         */
        private String formated_promote_start_date_year;
        private String formated_promote_start_date_month;
        private String formated_promote_start_date_day;
        private String formated_promote_start_date_hour;
        private String formated_promote_start_date_minute;
        private String formated_promote_start_date_second;
        /**
         * Uses the same six-part layout as the start fields, with the same lack of consistency
         * checks between parts.
         */
        private String formated_promote_end_date_year;
        private String formated_promote_end_date_month;
        private String formated_promote_end_date_day;
        private String formated_promote_end_date_hour;
        private String formated_promote_end_date_minute;
        private String formated_promote_end_date_second;
        private String promote_price;
        /**
         * Kept as the raw string from the reply, and its values are not interpreted anywhere in
         * this class.
         */
        private String promote_status;
        /**
         * Null when the item has no pictures key. Each Pictures entry also carries its own
         * goods_id.
         */
        private ArrayList <Pictures> pictures;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }
        public String getGoods_id() {
            return goods_id;
        }

        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }
        public String getBrief() {
            return brief;
        }

        public void setGoods_style_name(String goods_style_name) {
            this.goods_style_name = goods_style_name;
        }
        public String getGoods_style_name() {
            return goods_style_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }
        public String getShort_name() {
            return short_name;
        }

        public void setShort_style_name(String short_style_name) {
            this.short_style_name = short_style_name;
        }
        public String getShort_style_name() {
            return short_style_name;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
        public String getMarket_price() {
            return market_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }
        public String getShop_price() {
            return shop_price;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
        public String getThumb() {
            return thumb;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }
        public String getGoods_img() {
            return goods_img;
        }

        public void setPromote_end_date(String promote_end_date) {
            this.promote_end_date = promote_end_date;
        }
        public String getPromote_end_date() {
            return promote_end_date;
        }

        public void setPromote_start_date(String promote_start_date) {
            this.promote_start_date = promote_start_date;
        }
        public String getPromote_start_date() {
            return promote_start_date;
        }

        /**
         * A plain store that does not update promote_start_date or any of the other split parts.
         */
        public void setFormated_promote_start_date_year(String formated_promote_start_date_year) {
            this.formated_promote_start_date_year = formated_promote_start_date_year;
        }
        public String getFormated_promote_start_date_year() {
            return formated_promote_start_date_year;
        }

        public void setFormated_promote_start_date_month(String formated_promote_start_date_month) {
            this.formated_promote_start_date_month = formated_promote_start_date_month;
        }
        public String getFormated_promote_start_date_month() {
            return formated_promote_start_date_month;
        }

        public void setFormated_promote_start_date_day(String formated_promote_start_date_day) {
            this.formated_promote_start_date_day = formated_promote_start_date_day;
        }
        public String getFormated_promote_start_date_day() {
            return formated_promote_start_date_day;
        }

        public void setFormated_promote_start_date_hour(String formated_promote_start_date_hour) {
            this.formated_promote_start_date_hour = formated_promote_start_date_hour;
        }
        public String getFormated_promote_start_date_hour() {
            return formated_promote_start_date_hour;
        }

        public void setFormated_promote_start_date_minute(String formated_promote_start_date_minute) {
            this.formated_promote_start_date_minute = formated_promote_start_date_minute;
        }
        public String getFormated_promote_start_date_minute() {
            return formated_promote_start_date_minute;
        }

        public void setFormated_promote_start_date_second(String formated_promote_start_date_second) {
            this.formated_promote_start_date_second = formated_promote_start_date_second;
        }
        public String getFormated_promote_start_date_second() {
            return formated_promote_start_date_second;
        }

        public void setFormated_promote_end_date_year(String formated_promote_end_date_year) {
            this.formated_promote_end_date_year = formated_promote_end_date_year;
        }
        public String getFormated_promote_end_date_year() {
            return formated_promote_end_date_year;
        }

        public void setFormated_promote_end_date_month(String formated_promote_end_date_month) {
            this.formated_promote_end_date_month = formated_promote_end_date_month;
        }
        public String getFormated_promote_end_date_month() {
            return formated_promote_end_date_month;
        }

        public void setFormated_promote_end_date_day(String formated_promote_end_date_day) {
            this.formated_promote_end_date_day = formated_promote_end_date_day;
        }
        public String getFormated_promote_end_date_day() {
            return formated_promote_end_date_day;
        }

        public void setFormated_promote_end_date_hour(String formated_promote_end_date_hour) {
            this.formated_promote_end_date_hour = formated_promote_end_date_hour;
        }
        public String getFormated_promote_end_date_hour() {
            return formated_promote_end_date_hour;
        }

        public void setFormated_promote_end_date_minute(String formated_promote_end_date_minute) {
            this.formated_promote_end_date_minute = formated_promote_end_date_minute;
        }
        public String getFormated_promote_end_date_minute() {
            return formated_promote_end_date_minute;
        }

        public void setFormated_promote_end_date_second(String formated_promote_end_date_second) {
            this.formated_promote_end_date_second = formated_promote_end_date_second;
        }
        public String getFormated_promote_end_date_second() {
            return formated_promote_end_date_second;
        }

        public void setPromote_price(String promote_price) {
            this.promote_price = promote_price;
        }
        public String getPromote_price() {
            return promote_price;
        }

        public void setPromote_status(String promote_status) {
            this.promote_status = promote_status;
        }
        public String getPromote_status() {
            return promote_status;
        }

        /**
         * Stores the list reference itself, so adding to the passed list later also changes what
         * getPictures returns.
         */
        public void setPictures(ArrayList <Pictures> pictures) {
            this.pictures = pictures;
        }
        public ArrayList <Pictures> getPictures() {
            return pictures;
        }

    }

    /**
     * Declared in RushBuyBean rather than inside Result, so it is built as bean.new Pictures() and
     * any Result's list can hold it.
     */
    public class Pictures {

        private String img_id;
        /**
         * Read from each picture record on its own. Nothing here checks that it matches the
         * goods_id of the Result whose list holds it.
         */
        private String goods_id;
        /**
         * The image fields are plain strings. Nothing here joins them with a host or validates
         * them.
         */
        private String img_url;
        private String img_desc;
        private String thumb_url;
        private String img_original;

        public void setImg_id(String img_id) {
            this.img_id = img_id;
        }
        public String getImg_id() {
            return img_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }
        public String getGoods_id() {
            return goods_id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
        public String getImg_url() {
            return img_url;
        }

        public void setImg_desc(String img_desc) {
            this.img_desc = img_desc;
        }
        public String getImg_desc() {
            return img_desc;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }
        public String getThumb_url() {
            return thumb_url;
        }

        public void setImg_original(String img_original) {
            this.img_original = img_original;
        }
        public String getImg_original() {
            return img_original;
        }

    }

}
