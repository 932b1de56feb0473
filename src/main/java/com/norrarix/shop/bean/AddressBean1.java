/*
 * Gson target for a region reply: a list of entries, each holding a region's id and name as text.
 */
package com.norrarix.shop.bean;

import java.util.List;

/**
 * User&a=get_next_region reply: the regions one level below the requested one.
 */
public class AddressBean1 {

    /**
     * Stays null when the reply has no result field.
     */
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        private String region_id;
        private String region_name;

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }
    }
}
