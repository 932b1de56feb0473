/*
 * Holds a goods-detail response made of an int status, a message, and a Result. The Result groups
 * one Goodsinfo record, a list of Pictures and a list of Attribute rows. Every type is a mutable
 * holder whose setters store values as given and whose getters return them unchanged, with
 * toString on the outer bean as the only other logic. The nested types are inner classes, so code
 * that builds a tree by hand creates the bean first, then the Result, Goodsinfo, Pictures and
 * Attribute objects through it. Nothing here checks that the goods_id values in the three parts
 * match.
 */
package com.norrarix.shop.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field here or in an inner class changes it, and bytes written before the
 * change no longer read back. Serializing any inner object also writes its enclosing bean, which
 * works only because this class is Serializable too.
 */
public class ShopeDetailBean implements Serializable {

    /**
     * Primitive int, so it reads 0 until set and an unset status cannot be told apart from a
     * status of 0. Nothing here gives any value a meaning.
     */
    private int status;
    /**
     * Null until set, and toString prints a null message as 'null' inside quotes.
     */
    private String message;
    /**
     * Null until setResult is called, so a chain such as getResult().getGoodsinfo() throws
     * NullPointerException on a bean that was never filled.
     */
    private Result result;

    /**
     * The text is built by concatenation. Here is a worked case with status 1, message "ok" and a
     * Result set: ShopeDetailBean{status=1, message='ok',
     * result=com.norrarix.shop.bean.ShopeDetailBean$Result@<hash>}. Result does not override
     * toString, so the nested data never appears in the output, only its class name and identity
     * hash.
     */
    @Override
    public String toString() {
        return "ShopeDetailBean{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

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
     * Stores the reference as given. A Result created through a different bean keeps that other
     * bean as its enclosing instance, and that instance is also what gets serialized with it.
     */
    public void setResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing ShopeDetailBean and code
     * outside the bean must create one as bean.new Goodsinfo(). Like Pictures and Result, it
     * implements Serializable.
     */
    public class Goodsinfo implements Serializable {
        /**
         * Kept as a String, like the goods_id in Pictures and Attribute, so any matching across
         * the three is plain text equality. Something like "12" versus "012" would not match.
         */
        private String goods_id;

        /**
         * The accessor is named iscollect() rather than isIscollect() or getIscollect(). Tools
         * that discover properties by JavaBeans naming therefore see only the setter for this
         * flag.
         */
        public boolean iscollect() {
            return iscollect;
        }

        public void setIscollect(boolean iscollect) {
            this.iscollect = iscollect;
        }

        /**
         * Declared after its accessors, but field order has no effect on behaviour. As a primitive
         * boolean it reads false until set, so "not collected" and "never set" look the same.
         */
        private boolean iscollect;
        private String cat_id;
        private String goods_sn;
        private String goods_name;
        private String goods_name_style;
        private String click_count;
        private String brand_id;
        private String provider_name;
        private String goods_number;
        private String goods_weight;
        /**
         * Prices are held as text, not numbers. Callers must parse them, and they face null when a
         * price was never set and a format exception when the text is not numeric. No arithmetic
         * or rounding happens here.
         */
        private String market_price;
        private String shop_price;
        private String purchase_price;
        private String promote_price;
        /**
         * The start and end dates are separate strings. Nothing parses them or checks that the
         * start comes before the end.
         */
        private String promote_start_date;
        private String promote_end_date;
        private String shipping_price;
        private String warn_number;
        private String keywords;
        private String goods_brief;
        private String goods_desc;
        private String goods_thumb;
        private String goods_img;
        private String original_img;
        /**
         * The is_* fields are Strings rather than booleans, so callers test them by comparing
         * text. No value is normalised, which means "1", "true" and " 1" are all kept exactly as
         * given.
         */
        private String is_real;
        private String extension_code;
        private String is_on_sale;
        private String is_alone_sale;
        private String is_shipping;
        private String is_hours_shipping;
        private String is_give_integral;
        private String is_exchange;
        private String on_exchange;
        private String exchange_integral;
        private String integral;
        private String add_time;
        private String sort_order;
        private String is_delete;
        private String is_best;
        private String is_new;
        private String is_hot;
        private String is_promote;
        private String bonus_type_id;
        private String last_update;
        private String goods_type;
        private String seller_note;
        private String give_integral;
        private String rank_integral;
        private String suppliers_id;
        private String measure_unit;
        private String goods_attr_desc;
        private String goods_brand;
        /**
         * Stored independently of shop_price, so setting one never updates the other. Code that
         * changes the price must set both to keep them consistent.
         */
        private String shop_price_formated;
        /**
         * An int, unlike the String promote_price, and the two are not linked. It reads 0 until
         * set, so an unset value cannot be told apart from zero.
         */
        private int promote_price_org;
        /**
         * A 32-bit signed int whose values stop at 2147483647, and it reads 0 until set. Nothing
         * converts it to or from the String date fields.
         */
        private int gmt_end_time;

        /**
         * This setter, like every setter below, assigns the argument directly, with no trimming,
         * validation or null check.
         */
        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }


        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_id() {
            return cat_id;
        }


        public void setGoods_sn(String goods_sn) {
            this.goods_sn = goods_sn;
        }

        public String getGoods_sn() {
            return goods_sn;
        }


        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_name() {
            return goods_name;
        }


        public void setGoods_name_style(String goods_name_style) {
            this.goods_name_style = goods_name_style;
        }

        public String getGoods_name_style() {
            return goods_name_style;
        }


        public void setClick_count(String click_count) {
            this.click_count = click_count;
        }

        public String getClick_count() {
            return click_count;
        }


        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_id() {
            return brand_id;
        }


        public void setProvider_name(String provider_name) {
            this.provider_name = provider_name;
        }

        public String getProvider_name() {
            return provider_name;
        }


        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_number() {
            return goods_number;
        }


        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
        }

        public String getGoods_weight() {
            return goods_weight;
        }


        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMarket_price() {
            return market_price;
        }


        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getShop_price() {
            return shop_price;
        }


        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        public String getPurchase_price() {
            return purchase_price;
        }


        public void setPromote_price(String promote_price) {
            this.promote_price = promote_price;
        }

        public String getPromote_price() {
            return promote_price;
        }


        public void setPromote_start_date(String promote_start_date) {
            this.promote_start_date = promote_start_date;
        }

        public String getPromote_start_date() {
            return promote_start_date;
        }


        public void setPromote_end_date(String promote_end_date) {
            this.promote_end_date = promote_end_date;
        }

        public String getPromote_end_date() {
            return promote_end_date;
        }


        public void setShipping_price(String shipping_price) {
            this.shipping_price = shipping_price;
        }

        public String getShipping_price() {
            return shipping_price;
        }


        public void setWarn_number(String warn_number) {
            this.warn_number = warn_number;
        }

        public String getWarn_number() {
            return warn_number;
        }


        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getKeywords() {
            return keywords;
        }


        /**
         * Its field is declared near the end of the list, after goods_brief's neighbours. Accessor
         * position has no effect on behaviour.
         */
        public void setGoods_attr_desc(String goods_attr_desc) {
            this.goods_attr_desc = goods_attr_desc;
        }

        public String getGoods_attr_desc() {
            return goods_attr_desc;
        }


        public void setGoods_brief(String goods_brief) {
            this.goods_brief = goods_brief;
        }

        public String getGoods_brief() {
            return goods_brief;
        }


        public void setGoods_desc(String goods_desc) {
            this.goods_desc = goods_desc;
        }

        public String getGoods_desc() {
            return goods_desc;
        }


        public void setGoods_thumb(String goods_thumb) {
            this.goods_thumb = goods_thumb;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }


        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_img() {
            return goods_img;
        }


        public void setOriginal_img(String original_img) {
            this.original_img = original_img;
        }

        public String getOriginal_img() {
            return original_img;
        }


        public void setIs_real(String is_real) {
            this.is_real = is_real;
        }

        public String getIs_real() {
            return is_real;
        }


        public void setExtension_code(String extension_code) {
            this.extension_code = extension_code;
        }

        public String getExtension_code() {
            return extension_code;
        }


        public void setIs_on_sale(String is_on_sale) {
            this.is_on_sale = is_on_sale;
        }

        public String getIs_on_sale() {
            return is_on_sale;
        }


        public void setIs_alone_sale(String is_alone_sale) {
            this.is_alone_sale = is_alone_sale;
        }

        public String getIs_alone_sale() {
            return is_alone_sale;
        }


        public void setIs_shipping(String is_shipping) {
            this.is_shipping = is_shipping;
        }

        public String getIs_shipping() {
            return is_shipping;
        }


        public void setIs_hours_shipping(String is_hours_shipping) {
            this.is_hours_shipping = is_hours_shipping;
        }

        public String getIs_hours_shipping() {
            return is_hours_shipping;
        }


        public void setIs_give_integral(String is_give_integral) {
            this.is_give_integral = is_give_integral;
        }

        public String getIs_give_integral() {
            return is_give_integral;
        }


        public void setIs_exchange(String is_exchange) {
            this.is_exchange = is_exchange;
        }

        public String getIs_exchange() {
            return is_exchange;
        }


        public void setOn_exchange(String on_exchange) {
            this.on_exchange = on_exchange;
        }

        public String getOn_exchange() {
            return on_exchange;
        }


        public void setExchange_integral(String exchange_integral) {
            this.exchange_integral = exchange_integral;
        }

        public String getExchange_integral() {
            return exchange_integral;
        }


        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getIntegral() {
            return integral;
        }


        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAdd_time() {
            return add_time;
        }


        public void setSort_order(String sort_order) {
            this.sort_order = sort_order;
        }

        public String getSort_order() {
            return sort_order;
        }


        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public String getIs_delete() {
            return is_delete;
        }


        public void setIs_best(String is_best) {
            this.is_best = is_best;
        }

        public String getIs_best() {
            return is_best;
        }


        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public String getIs_new() {
            return is_new;
        }


        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getIs_hot() {
            return is_hot;
        }


        public void setIs_promote(String is_promote) {
            this.is_promote = is_promote;
        }

        public String getIs_promote() {
            return is_promote;
        }


        public void setBonus_type_id(String bonus_type_id) {
            this.bonus_type_id = bonus_type_id;
        }

        public String getBonus_type_id() {
            return bonus_type_id;
        }


        public void setLast_update(String last_update) {
            this.last_update = last_update;
        }

        public String getLast_update() {
            return last_update;
        }


        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getGoods_type() {
            return goods_type;
        }


        public void setSeller_note(String seller_note) {
            this.seller_note = seller_note;
        }

        public String getSeller_note() {
            return seller_note;
        }


        public void setGive_integral(String give_integral) {
            this.give_integral = give_integral;
        }

        public String getGive_integral() {
            return give_integral;
        }


        public void setRank_integral(String rank_integral) {
            this.rank_integral = rank_integral;
        }

        public String getRank_integral() {
            return rank_integral;
        }


        public void setSuppliers_id(String suppliers_id) {
            this.suppliers_id = suppliers_id;
        }

        public String getSuppliers_id() {
            return suppliers_id;
        }


        public void setMeasure_unit(String measure_unit) {
            this.measure_unit = measure_unit;
        }

        public String getMeasure_unit() {
            return measure_unit;
        }


        public void setGoods_brand(String goods_brand) {
            this.goods_brand = goods_brand;
        }

        public String getGoods_brand() {
            return goods_brand;
        }


        public void setShop_price_formated(String shop_price_formated) {
            this.shop_price_formated = shop_price_formated;
        }

        public String getShop_price_formated() {
            return shop_price_formated;
        }


        /**
         * Takes a primitive int, so a caller holding the String promote_price must parse it before
         * passing it in. Null cannot be stored.
         */
        public void setPromote_price_org(int promote_price_org) {
            this.promote_price_org = promote_price_org;
        }

        public int getPromote_price_org() {
            return promote_price_org;
        }


        /**
         * Accepts any int, including negatives. No check ties this value to promote_end_date.
         */
        public void setGmt_end_time(int gmt_end_time) {
            this.gmt_end_time = gmt_end_time;
        }

        public int getGmt_end_time() {
            return gmt_end_time;
        }

    }

    /**
     * One attribute row per goods variant, carrying its own prices, promote and exchange flags
     * next to the goods_id it belongs to. Like Goodsinfo, it is a non-static inner class that
     * needs an enclosing bean and implements Serializable.
     */
    public class Attribute implements Serializable {
        /**
         * The row's own id, separate from goods_id, which names the goods the row belongs to. Both
         * are Strings and neither is checked for uniqueness inside a list.
         */
        private String id;
        private String goods_id;
        private String purchase_price;
        private String market_price;
        private String shop_price;
        private String exchange_integral;
        private String shipping_price;
        /**
         * object_ids and object_names are single Strings. Any list they carry is encoded inside
         * the text, and nothing here splits them or pairs an id with a name.
         */
        private String object_ids;
        private String object_names;
        /**
         * The promote flag and price are per row and independent of the same-named fields in
         * Goodsinfo. Nothing decides which one wins when they differ.
         */
        private String is_promote;
        private String promote_price;
        private String is_exchange;
        /**
         * Held as text. Rows are kept in Result's list whatever this holds, because nothing here
         * filters them out.
         */
        private String is_del;
        private String attr_names;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }


        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }


        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        public String getPurchase_price() {
            return purchase_price;
        }


        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public String getMarket_price() {
            return market_price;
        }


        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getShop_price() {
            return shop_price;
        }


        public void setExchange_integral(String exchange_integral) {
            this.exchange_integral = exchange_integral;
        }

        public String getExchange_integral() {
            return exchange_integral;
        }


        public void setShipping_price(String shipping_price) {
            this.shipping_price = shipping_price;
        }

        public String getShipping_price() {
            return shipping_price;
        }


        public void setObject_ids(String object_ids) {
            this.object_ids = object_ids;
        }

        public String getObject_ids() {
            return object_ids;
        }


        public void setObject_names(String object_names) {
            this.object_names = object_names;
        }

        public String getObject_names() {
            return object_names;
        }


        public void setIs_promote(String is_promote) {
            this.is_promote = is_promote;
        }

        public String getIs_promote() {
            return is_promote;
        }


        public void setPromote_price(String promote_price) {
            this.promote_price = promote_price;
        }

        public String getPromote_price() {
            return promote_price;
        }


        public void setIs_exchange(String is_exchange) {
            this.is_exchange = is_exchange;
        }

        public String getIs_exchange() {
            return is_exchange;
        }


        public void setIs_del(String is_del) {
            this.is_del = is_del;
        }

        public String getIs_del() {
            return is_del;
        }


        public void setAttr_names(String attr_names) {
            this.attr_names = attr_names;
        }

        public String getAttr_names() {
            return attr_names;
        }

    }

    /**
     * One image entry tied to goods by goods_id. img_url, thumb_url and img_original are
     * independent strings, so nothing derives one from another. As a non-static inner class it
     * needs an enclosing bean, and serializing it also writes that bean.
     */
    public class Pictures implements Serializable {
        private String img_id;
        private String goods_id;
        private String img_url;
        private String img_desc;
        private String thumb_url;
        private String img_original;

        public void setImg_id(String img_id) {
            this.img_id = img_id;
        }

        public String getImg_id() {
            return img_id;
        }


        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }


        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getImg_url() {
            return img_url;
        }


        public void setImg_desc(String img_desc) {
            this.img_desc = img_desc;
        }

        public String getImg_desc() {
            return img_desc;
        }


        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }

        public String getThumb_url() {
            return thumb_url;
        }


        public void setImg_original(String img_original) {
            this.img_original = img_original;
        }

        public String getImg_original() {
            return img_original;
        }

    }

    /**
     * The grouping object that links one Goodsinfo to its picture and attribute lists. All three
     * fields are null until set, so an empty response and a missing one look the same.
     */
    public class Result implements Serializable {
        private Goodsinfo goodsinfo;
        /**
         * Declared as the concrete ArrayList type, so a setter call must pass an ArrayList and
         * cannot pass any other List.
         */
        private ArrayList<Pictures> pictures;

        private ArrayList<Attribute> attribute;

        public void setGoodsinfo(Goodsinfo goodsinfo) {
            this.goodsinfo = goodsinfo;
        }

        public Goodsinfo getGoodsinfo() {
            return goodsinfo;
        }

        /**
         * Stores the caller's list reference. Later changes made through either the caller's
         * variable or getPictures() are seen by both.
         */
        public void setPictures(ArrayList<Pictures> pictures) {
            this.pictures = pictures;
        }

        /**
         * Returns the stored list itself, or null when it was never set. Callers that iterate it
         * need a null check first.
         */
        public ArrayList<Pictures> getPictures() {
            return pictures;
        }

        /**
         * Returns the stored list, or null. Its accessors are declared getter-first, unlike the
         * others, which has no effect on behaviour.
         */
        public ArrayList<Attribute> getAttribute() {
            return attribute;
        }

        /**
         * Assigns the reference directly, so the bean shares the list with the caller.
         */
        public void setAttribute(ArrayList<Attribute> attribute) {
            this.attribute = attribute;
        }
    }

}
