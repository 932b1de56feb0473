/*
 * Mutable holder for one recommended goods cell. Unlike the Gson-mapped beans, it is filled by
 * calling its setters, so every field stays null until it is set. All four values are text,
 * including the price and the id.
 */
package com.norrarix.shop.bean;

/**
 * One recommended goods cell, filled by hand from the get_recommend_goods reply.
 */
public class SelectionBean {

    private String imageUrl;
    private String name;
    private String shop_price;
    private String id;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
