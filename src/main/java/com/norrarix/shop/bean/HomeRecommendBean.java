/*
 * Holds a response of message, status and a list of items, each made of string fields such as
 * names, prices and image paths. This class has no parsing method; it is a plain holder with
 * setters and getters. Result is a non-static inner class, so each item is tied to an enclosing
 * HomeRecommendBean instance.
 */
package com.norrarix.shop.bean;

import java.util.ArrayList;

public class HomeRecommendBean {
    private String message;
    /**
     * Declared as ArrayList rather than List, so setResult accepts only an ArrayList or a subclass
     * of it.
     */
    private ArrayList<Result> result;
    private int status;

    public void setMessage( String message){
        this.message = message;
    }
    public String getMessage() {
        return this.message;
    }
    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getResult.
     */
    public void setResult( ArrayList<Result> result){
        this.result = result;
    }
    public ArrayList<Result> getResult() {
        return this.result;
    }
    public void setStatus( int status){
        this.status = status;
    }
    public int getStatus() {
        return this.status;
    }

    /**
     * Non-static, so code outside the class has to write bean.new Result() to create one. Each
     * instance also keeps a hidden reference to its enclosing bean.
     */
    public class Result {
        private String brand_name;
        private String brief;
        private String goods_img;
        private String id;
        private String market_price;
        private String name;
        /**
         * All three price fields are strings. Comparing or subtracting them needs a parse first,
         * and any of them may be null.
         */
        private String promote_price;
        private String shop_price;
        private String short_name;
        private String short_style_name;
        /**
         * thumb, goods_img and url are stored as received, with no format check.
         */
        private String thumb;
        private String url;
        /**
         * Setters assign directly and accept null.
         */
        public void setBrand_name( String brand_name){
            this.brand_name = brand_name;
        }
        public String getBrand_name() {
            return this.brand_name;
        }
        public void setBrief( String brief){
            this.brief = brief;
        }
        public String getBrief() {
            return this.brief;
        }
        public void setGoods_img( String goods_img){
            this.goods_img = goods_img;
        }
        public String getGoods_img() {
            return this.goods_img;
        }
        public void setId( String id){
            this.id = id;
        }
        public String getId() {
            return this.id;
        }
        public void setMarket_price( String market_price){
            this.market_price = market_price;
        }
        public String getMarket_price() {
            return this.market_price;
        }
        public void setName( String name){
            this.name = name;
        }
        public String getName() {
            return this.name;
        }
        public void setPromote_price( String promote_price){
            this.promote_price = promote_price;
        }
        public String getPromote_price() {
            return this.promote_price;
        }
        public void setShop_price(String shop_price){
            this.shop_price = shop_price;
        }
        public String getShop_price() {
            return this.shop_price;
        }
        public void setShort_name( String short_name){
            this.short_name = short_name;
        }
        public String getShort_name() {
            return this.short_name;
        }
        public void setShort_style_name( String short_style_name){
            this.short_style_name = short_style_name;
        }
        public String getShort_style_name() {
            return this.short_style_name;
        }
        /**
         * Stores the value with no check on its format.
         */
        public void setThumb( String thumb){
            this.thumb = thumb;
        }
        public String getThumb() {
            return this.thumb;
        }
        public void setUrl( String url){
            this.url = url;
        }
        /**
         * Returns null if url was never set.
         */
        public String getUrl() {
            return this.url;
        }

    }
}
