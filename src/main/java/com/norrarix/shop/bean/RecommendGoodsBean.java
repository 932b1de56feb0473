/*
 * Holds a parsed JSON reply whose result is a list of item records. Each Result holds an id,
 * names, a url, three price fields, two image fields and a brand name, all as strings. The outer
 * fields carry the reply's status and message. The accessors pass values and the list through
 * unchanged and check nothing.
 */
package com.norrarix.shop.bean;

import java.util.ArrayList;

public class RecommendGoodsBean {

    private int status;
    private String message;
    /**
     * Null when the reply carried no result key, while an empty JSON array gives an empty list, so
     * callers must handle both cases before iterating.
     */
    private ArrayList<Result> result;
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
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * through getResult.
     */
    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }
    public ArrayList<Result> getResult() {
        return result;
    }

    /**
     * A non-static inner class, so code that builds one directly needs an enclosing bean, written
     * as bean.new Result().
     */
    public class Result {

        private String id;
        private String name;
        private String brief;
        private String short_name;
        private String short_style_name;
        private String url;
        /**
         * Prices are held as text exactly as received. Convert them before comparing or summing,
         * since string order does not follow numeric order: "9" sorts after "10".
         */
        private String shop_price;
        private String market_price;
        private String promote_price;
        private String thumb;
        private String goods_img;
        private String brand_name;

        public void setId(String id) {
            this.id = id;
        }
        public String getId() {
            return id;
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

        public void setUrl(String url) {
            this.url = url;
        }
        public String getUrl() {
            return url;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }
        public String getShop_price() {
            return shop_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
        public String getMarket_price() {
            return market_price;
        }

        public void setPromote_price(String promote_price) {
            this.promote_price = promote_price;
        }
        public String getPromote_price() {
            return promote_price;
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

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }
        public String getBrand_name() {
            return brand_name;
        }

    }

}
