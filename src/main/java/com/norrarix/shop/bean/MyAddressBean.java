/*
 * Maps the address list reply into ResultEntity rows, one per saved address. Each row carries
 * display names for province, city and district alongside their region ids.
 * ConfirmOrderActivityBean's AddressEntity extends ResultEntity, so any field added here also
 * appears in the order reply mapping.
 */
package com.norrarix.shop.bean;

import java.util.List;

/**
 * User&a=myaddress reply. province, city and district are names; the *_id fields are region ids.
 */
public class MyAddressBean {

    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String address_id;
        private String consignee;
        private String tel;
        private String province;
        private String city;
        private String district;
        private String address;
        private String province_id;
        private String city_id;
        private String district_id;
        /**
         * 1 for the user's default address.
         */
        private int is_default;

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

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getDistrict_id() {
            return district_id;
        }

        /**
         * An int, unlike the other fields, so compare it with 1 directly. Any other value means
         * not default, and that includes 0, which is what a missing field gives.
         */
        public int getIs_default() {
            return is_default;
        }
    }
}
