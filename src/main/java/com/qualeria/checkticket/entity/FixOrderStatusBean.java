package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

/**
 * Answer to changing an order's status or the remaining tickets: state "200" on success, else data says why.
 */
public class FixOrderStatusBean extends BaseBean {
    private String state;
    private String data;

    public String getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
