package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

/**
 * Answer to registering, editing or deleting a worker: status "1" on success; data is the server's message.
 */
public class RegisterBean extends BaseBean {
    private String status;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
