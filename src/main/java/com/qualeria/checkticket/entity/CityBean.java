/*
 * Gson fills the city list by field name; each DataBean pairs a city's name with its two domains
 * as the server sends them.
 */
package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

import java.util.List;

/**
 * The city list: status "1" and one DataBean per city with its ticket and platform servers.
 */
public class CityBean extends BaseBean {
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Non-static inner class, so each DataBean holds its CityBean, and both are serialized
     * together.
     */
    public class DataBean extends BaseBean {
        private String cityName;
        private String cityDomain;
        private String cityPlatformDomain;

        public String getCityName() {
            return cityName;
        }

        public String getCityDomain() {
            return cityDomain;
        }

        public String getCityPlatformDomain() {
            return cityPlatformDomain;
        }
    }
}
