package com.norrarix.shop.bean;

import java.util.List;

/**
 * User&a=myaddress reply. province, city and district are names; the *_id fields are region ids.
 */
public class MyAddressBean {

    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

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

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setDistrict_id(String district_id) {
            this.district_id = district_id;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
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

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getDistrict_id() {
            return district_id;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}
