package com.norrarix.shop.bean;

/**
 * One topic row: a title, a short description and (at least) three image URLs.
 */
public class Zhuanti {

    private String title;
    private String short_description;
    private String[] list_images;

    public String getTitle() {
        return title;
    }

    public String getShort_description() {
        return short_description;
    }

    public String[] getList_images() {
        return list_images;
    }

}
