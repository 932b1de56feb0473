package com.norrarix.shop.bean;

import java.util.List;

/**
 * checkOut and checkOutExchange reply. address is null when the user has no address.
 */
public class ConfirmOrderActivityBean {

    private int status;
    private String message;
    private ResultEntity result;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResultEntity getResult() {
        return result;
    }

    public static class ResultEntity {

        private List<GoodsListEntity> goods_list;
        private TotalEntity total;
        private AddressEntity address;

        public void setGoods_list(List<GoodsListEntity> goods_list) {
            this.goods_list = goods_list;
        }

        public void setTotal(TotalEntity total) {
            this.total = total;
        }

        public void setAddress(AddressEntity address) {
            this.address = address;
        }

        public List<GoodsListEntity> getGoods_list() {
            return goods_list;
        }

        public TotalEntity getTotal() {
            return total;
        }

        public AddressEntity getAddress() {
            return address;
        }

        /**
         * goods_price is sent by checkOut, exchange_integral by checkOutExchange.
         */
        public static class GoodsListEntity {

            private String goods_thumb;
            private String goods_name;
            private String goods_price;
            private String exchange_integral;
            private String goods_number;
            private String shipping_price;

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public void setExchange_integral(String exchange_integral) {
                this.exchange_integral = exchange_integral;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public void setShipping_price(String shipping_price) {
                this.shipping_price = shipping_price;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getExchange_integral() {
                return exchange_integral;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public String getShipping_price() {
                return shipping_price;
            }
        }

        /**
         * goods_amount and shipping_price are numbers, because the screen adds them.
         */
        public static class TotalEntity {

            private double goods_amount;
            private double shipping_price;
            private String total_exchange_integral;

            public void setGoods_amount(double goods_amount) {
                this.goods_amount = goods_amount;
            }

            public void setShipping_price(double shipping_price) {
                this.shipping_price = shipping_price;
            }

            public void setTotal_exchange_integral(String total_exchange_integral) {
                this.total_exchange_integral = total_exchange_integral;
            }

            public double getGoods_amount() {
                return goods_amount;
            }

            public double getShipping_price() {
                return shipping_price;
            }

            public String getTotal_exchange_integral() {
                return total_exchange_integral;
            }
        }

        public static class AddressEntity {

            private String address_id;
            private String consignee;
            private String tel;
            private String province;
            private String city;
            private String district;
            private String address;

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

            public void setConsignee(String consignee) {
                this.consignee = consignee;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getAddress_id() {
                return address_id;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getTel() {
                return tel;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
