/*
 * Holds a parsed JSON response whose result is a list of orders. Each order has string fields for
 * IDs, status, amounts and times, an int goods count, and its own list of order goods.
 * objectFromData uses Gson to build the whole tree in one call, with an ArrayList for each List
 * field and one entity for each array element. Keys must match field names exactly. Absent keys
 * leave strings and lists null and goods_count at 0. Nothing here checks that an order's fields
 * agree with its goods list.
 */
package com.norrarix.shop.bean;

import com.google.gson.Gson;

import java.util.List;

public class MyFormBean {
    private int status;
    private String message;
    /**
     * Null when the result key is absent, and empty for an empty array.
     */
    private List<ResultEntity> result;

    public static MyFormBean objectFromData(String str) {

        // Malformed JSON, or a value that cannot fit a field's type, throws JsonSyntaxException.
        return new Gson().fromJson(str, MyFormBean.class);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * One order. Most fields are strings, so JSON numbers and quoted values both deserialize as
     * text.
     */
    public static class ResultEntity {
        private String order_id;
        private String order_sn;
        private String user_id;
        /**
         * A String, so it has to be compared as text. For example, "1" does not equal "01".
         */
        private String order_status;
        /**
         * goods_amount through purchase_price are all text. Totals must be parsed first, and any
         * of them may be null.
         */
        private String goods_amount;
        private String shipping_fee;
        private String integral;
        private String integral_money;
        private String order_amount;
        private String purchase_price;
        /**
         * add_time and confirm_time are stored as raw strings. No date parsing happens here.
         */
        private String add_time;
        private String confirm_time;
        private String extension_code;
        private String extension_id;
        private String mobile_pay;
        /**
         * This is the only numeric field of an order. It is read from JSON and never computed from
         * order_goods_list, so the two can differ.
         */
        private int goods_count;
        private String client_info_order_date;
        /**
         * Null when the key is absent. Each element becomes an OrderGoodsListEntity.
         */
        private List<OrderGoodsListEntity> order_goods_list;

        public static ResultEntity objectFromData(String str) {

            // Parses a single order object given on its own.
            return new Gson().fromJson(str, ResultEntity.class);
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public void setShipping_fee(String shipping_fee) {
            this.shipping_fee = shipping_fee;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setIntegral_money(String integral_money) {
            this.integral_money = integral_money;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public void setConfirm_time(String confirm_time) {
            this.confirm_time = confirm_time;
        }

        public void setExtension_code(String extension_code) {
            this.extension_code = extension_code;
        }

        public void setExtension_id(String extension_id) {
            this.extension_id = extension_id;
        }

        public void setMobile_pay(String mobile_pay) {
            this.mobile_pay = mobile_pay;
        }

        public void setGoods_count(int goods_count) {
            this.goods_count = goods_count;
        }

        public void setClient_info_order_date(String client_info_order_date) {
            this.client_info_order_date = client_info_order_date;
        }

        /**
         * Stores the list reference itself without copying it.
         */
        public void setOrder_goods_list(List<OrderGoodsListEntity> order_goods_list) {
            this.order_goods_list = order_goods_list;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getIntegral() {
            return integral;
        }

        public String getIntegral_money() {
            return integral_money;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getPurchase_price() {
            return purchase_price;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public String getExtension_code() {
            return extension_code;
        }

        public String getExtension_id() {
            return extension_id;
        }

        public String getMobile_pay() {
            return mobile_pay;
        }

        public int getGoods_count() {
            return goods_count;
        }

        public String getClient_info_order_date() {
            return client_info_order_date;
        }

        /**
         * Returns the stored list itself, so a caller that changes it also changes this order.
         */
        public List<OrderGoodsListEntity> getOrder_goods_list() {
            return order_goods_list;
        }

        /**
         * One line of an order's goods. Every field is a String, so quantities and prices need
         * parsing before any arithmetic.
         */
        public static class OrderGoodsListEntity {
            private String goods_thumb;
            private String goods_id;
            private String integral;
            /**
             * integral and exchange_integral are separate keys, each filled only from its own
             * exact JSON name.
             */
            private String exchange_integral;
            private String rec_id;
            /**
             * Repeats an order ID inside each goods line. Nothing compares it with the order_id of
             * the enclosing order.
             */
            private String order_id;
            private String goods_name;
            private String goods_number;
            /**
             * Multiplying by goods_number needs both parsed first. For example, "2" and "9.90"
             * give 19.8 as doubles.
             */
            private String goods_price;
            private String goods_attr_id;

            public static OrderGoodsListEntity objectFromData(String str) {

                // Parses one goods line given on its own.
                return new Gson().fromJson(str, OrderGoodsListEntity.class);
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }

            public void setExchange_integral(String exchange_integral) {
                this.exchange_integral = exchange_integral;
            }

            public void setRec_id(String rec_id) {
                this.rec_id = rec_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setGoods_attr_id(String goods_attr_id) {
                this.goods_attr_id = goods_attr_id;
            }

            /**
             * Returns the thumbnail text as received, or null if the key was absent.
             */
            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getIntegral() {
                return integral;
            }

            public String getExchange_integral() {
                return exchange_integral;
            }

            public String getRec_id() {
                return rec_id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public String getGoods_price() {
                return goods_price;
            }

            /**
             * Returns null when the key was absent.
             */
            public String getGoods_attr_id() {
                return goods_attr_id;
            }
        }
    }
}
