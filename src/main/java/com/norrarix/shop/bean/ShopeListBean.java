package com.norrarix.shop.bean;

import java.util.ArrayList;

/**
 * Category&a=category reply, as read by the goods list screen and its filter popup (the same JSON as
 * SpecialSellBean, whose Goods it shares).
 */
public class ShopeListBean {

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

        private ArrayList<SpecialSellBean.Goods> goods;
        private Select select;

        public ArrayList<SpecialSellBean.Goods> getGoods() {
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

        private ArrayList<Brand> brand;
        private ArrayList<Category> category;

        public ArrayList<Brand> getBrand() {
            return brand;
        }

        public ArrayList<Category> getCategory() {
            return category;
        }
    }

    public static class Brand extends SpecialSellBean.Brand {
    }

    public static class Category extends SpecialSellBean.Category {
    }
}
