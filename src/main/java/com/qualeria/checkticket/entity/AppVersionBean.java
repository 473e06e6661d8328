package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

/**
 * Answer to the version check: status "100" when a newer version exists (updateType "1" forces it, data its notes, data1 its download address), "200" when up to date.
 */
public class AppVersionBean extends BaseBean {
    private String status;
    private String updateType;
    private String data;
    private String data1;

    public String getStatus() {
        return status;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getData() {
        return data;
    }

    public String getData1() {
        return data1;
    }
}
