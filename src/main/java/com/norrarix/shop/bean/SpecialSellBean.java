/*
 * Maps the category goods list reply: a status and message, then a Result with the goods list and
 * a Select holding the filter brands and categories. ShopeListBean maps the same JSON and reuses
 * Goods, and extends Brand and Category. A field changed here therefore changes both readers.
 */
package com.norrarix.shop.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Category&a=category reply: the goods of a list and its filter choices.
 */
public class SpecialSellBean {

    private int status;
    private String message;
    private Result result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        private ArrayList<Goods> goods;
        private Select select;

        public ArrayList<Goods> getGoods() {
            return goods;
        }

        public Select getSelect() {
            return select;
        }
    }

    /**
     * The filter choices of the list: its brands and categories.
     */
    public static class Select {

        /**
         * Typed as List here, while ShopeListBean's Select declares ArrayList for the same JSON.
         */
        private List<Brand> brand;
        private List<Category> category;

        public List<Brand> getBrand() {
            return brand;
        }

        public List<Category> getCategory() {
            return category;
        }
    }

    public static class Goods {

        private String goods_id;
        private String name;
        private String shop_price;
        private String goods_img;
        // "1": 国币兑换商品，价格以国币计
        private String is_exchange;

        public String getGoods_id() {
            return goods_id;
        }

        public String getName() {
            return name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getGoods_img() {
            return goods_img;
        }

        /**
         * Text, so compare it with "1" using equals rather than parsing it.
         */
        public String getIs_exchange() {
            return is_exchange;
        }
    }

    public static class Brand {

        private String brand_id;
        private String brand_name;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }

    public static class Category {

        /**
         * An int id, while brand_id is text, so the two filter kinds carry their ids in different
         * types.
         */
        private int cat_id;
        private String cat_name;

        public int getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }
    }
}
