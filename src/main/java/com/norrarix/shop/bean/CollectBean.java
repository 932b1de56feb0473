package com.norrarix.shop.bean;

import java.util.List;

/**
 * User&a=mycollect reply. ResultEntity keeps the identity equals: the screen finds its selected
 * rows by instance.
 */
public class CollectBean {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String rec_id;
        private String goods_img;
        private String goods_name;
        /**
         * "1" exchange goods, "2" special-sale goods, "3" other goods.
         */
        private String is_exchange;
        private String shop_price;

        public String getRec_id() {
            return rec_id;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getIs_exchange() {
            return is_exchange;
        }

        public String getShop_price() {
            return shop_price;
        }
    }
}
