/*
 * Maps the second-level category reply into a tree. Result holds one header Banner and a list of
 * Category, and each Category holds its name and a list of Cat_id leaves, each with an id and a
 * name. The field cat_id is a list, not an id, so readers walk category and then cat_id to reach
 * the sub-categories.
 */
package com.norrarix.shop.bean;

import java.util.ArrayList;

/**
 * Category&a=getCateOne reply: the header picture and the second-level categories, each with its
 * sub-categories in cat_id.
 */
public class SecondClassifyBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        private Banner banner;
        private ArrayList<Category> category;

        public Banner getBanner() {
            return banner;
        }

        public ArrayList<Category> getCategory() {
            return category;
        }
    }

    public static class Banner {

        private String goods_thumb;

        public String getGoods_thumb() {
            return goods_thumb;
        }
    }

    public static class Category {

        private String name;
        private ArrayList<Cat_id> cat_id;

        public String getName() {
            return name;
        }

        public ArrayList<Cat_id> getCat_id() {
            return cat_id;
        }
    }

    public static class Cat_id {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
