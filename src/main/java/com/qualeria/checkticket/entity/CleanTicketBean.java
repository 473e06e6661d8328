package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

/**
 * Answer to clearing a session's remaining tickets: state "200" on success, else data says why.
 */
public class CleanTicketBean extends BaseBean {
    private String state;
    private String data;

    public String getState() {
        return state;
    }

    public String getData() {
        return data;
    }
}
