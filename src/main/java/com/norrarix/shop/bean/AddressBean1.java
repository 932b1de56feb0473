package com.norrarix.shop.bean;

import java.util.List;

/**
 * User&a=get_next_region reply: the regions one level below the requested one.
 */
public class AddressBean1 {

    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String region_id;
        private String region_name;

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }
    }
}
