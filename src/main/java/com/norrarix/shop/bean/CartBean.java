/*
 * Plain holder for one shopping-cart row. Every field has only a getter and a setter, so the bean
 * enforces no rules of its own and callers decide what each value means. The strings start as
 * null, id at 0 and both flags as false until set.
 */
package com.norrarix.shop.bean;

/**
 * One cart row, filled by hand from the cart reply. id is the row's key in the adapter's select
 * map; isSelected is false until the row is checked.
 */
public class CartBean {

    /**
     * id is the only numeric field; every other value is held as a string.
     */
    private int id;
    private String proImageUrl;
    private String proId;
    private String proName;
    private String proNorms;
    /**
     * Price, amount, count, gift and freight are kept as text, so any total over several rows must
     * parse them first.
     */
    private String proPrice;
    private String proAmount;
    private String proCount;
    private String proGift;
    private String proYunFei;
    private String rec_id;
    /**
     * Both flags default to false, so a freshly built row is neither new nor selected until its
     * setters are called.
     */
    private boolean isNewAdd;
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProImageUrl() {
        return proImageUrl;
    }

    public void setProImageUrl(String proImageUrl) {
        this.proImageUrl = proImageUrl;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProNorms() {
        return proNorms;
    }

    public void setProNorms(String proNorms) {
        this.proNorms = proNorms;
    }

    public String getProPrice() {
        return proPrice;
    }

    public void setProPrice(String proPrice) {
        this.proPrice = proPrice;
    }

    public String getProAmount() {
        return proAmount;
    }

    public void setProAmount(String proAmount) {
        this.proAmount = proAmount;
    }

    public String getProCount() {
        return proCount;
    }

    public void setProCount(String proCount) {
        this.proCount = proCount;
    }

    public String getProGift() {
        return proGift;
    }

    public void setProGift(String proGift) {
        this.proGift = proGift;
    }

    public String getProYunFei() {
        return proYunFei;
    }

    public void setProYunFei(String proYunFei) {
        this.proYunFei = proYunFei;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public boolean getIsNewAdd() {
        return isNewAdd;
    }

    public void setIsNewAdd(boolean isNewAdd) {
        this.isNewAdd = isNewAdd;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
