/*
 * Maps the home page reply into one Result that holds every picture group: the banner list, the
 * shouceng block, five named floor lists and changtiaotu. Each entry is a Banner of url, type and
 * params, so one image or click handler can serve all groups. Gson binds each group by its JSON
 * name, so renaming a field leaves that group null.
 */
package com.norrarix.shop.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Index&a=get_banner_ad reply. Every picture of the home page, in the banner, the floors and
 * shouceng, has the same shape and is read as Banner.
 */
public class HomeShopsBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Declared as ArrayList rather than List, so getBanner hands callers the concrete type.
         */
        private ArrayList<Banner> banner;
        private Shouceng shouceng;
        private List<Banner> jiatingriyong_floor;
        private List<Banner> jiayongdianqi_floor;
        private List<Banner> muyingyongpin_floor;
        private List<Banner> xiebaozhongbiao_floor;
        private List<Banner> shipinyinliao_floor;
        private List<Banner> changtiaotu;

        public ArrayList<Banner> getBanner() {
            return banner;
        }

        public Shouceng getShouceng() {
            return shouceng;
        }

        public List<Banner> getJiatingriyong_floor() {
            return jiatingriyong_floor;
        }

        public List<Banner> getJiayongdianqi_floor() {
            return jiayongdianqi_floor;
        }

        public List<Banner> getMuyingyongpin_floor() {
            return muyingyongpin_floor;
        }

        public List<Banner> getXiebaozhongbiao_floor() {
            return xiebaozhongbiao_floor;
        }

        public List<Banner> getShipinyinliao_floor() {
            return shipinyinliao_floor;
        }

        public List<Banner> getChangtiaotu() {
            return changtiaotu;
        }
    }

    /**
     * buy is the flash-sale picture (only url is sent); other are the four pictures beside it.
     */
    public static class Shouceng {

        /**
         * Only url is filled here, so type and params of this Banner stay null.
         */
        private Banner buy;
        private List<Banner> other;

        public Banner getBuy() {
            return buy;
        }

        public List<Banner> getOther() {
            return other;
        }
    }

    /**
     * type and params are kept as the text sent; this class does not interpret them.
     */
    public static class Banner {

        private String url;
        private String type;
        private String params;

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getParams() {
            return params;
        }
    }
}
