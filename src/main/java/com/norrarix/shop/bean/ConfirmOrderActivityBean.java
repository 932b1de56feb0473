/*
 * Holds the order confirmation reply: status and message at the top, then a result with the goods
 * lines, a totals block and the delivery address. Gson fills each field by its JSON name, so
 * renaming a field silently leaves it empty. AddressEntity adds nothing of its own and inherits
 * every field of an address-list entry, so code that shows an address row can also show this one.
 */
package com.norrarix.shop.bean;

import java.util.List;

/**
 * checkOut and checkOutExchange reply. address is null when the user has no address.
 */
public class ConfirmOrderActivityBean {

    private int status;
    private String message;
    private ResultEntity result;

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

        /**
         * One entry per goods line of the order, in the order the reply lists them.
         */
        private List<GoodsListEntity> goods_list;
        private TotalEntity total;
        private AddressEntity address;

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
            /**
             * Points stay text, unlike the two double totals, so a caller must parse them before
             * any arithmetic.
             */
            private String exchange_integral;
            /**
             * The quantity arrives as text and must be parsed before it is multiplied by a price.
             */
            private String goods_number;
            private String shipping_price;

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
            /**
             * Text, unlike the two double fields beside it, so it cannot be added to them without
             * parsing.
             */
            private String total_exchange_integral;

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

        /**
         * The same fields as an entry of the address list.
         */
        public static class AddressEntity extends MyAddressBean.ResultEntity {
        }
    }
}
