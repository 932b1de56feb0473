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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String[] getList_images() {
        return list_images;
    }

    public void setList_images(String[] list_images) {
        this.list_images = list_images;
    }
}
