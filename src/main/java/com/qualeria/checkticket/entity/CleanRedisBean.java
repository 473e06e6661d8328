package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

/**
 * Answer to dropping the search cache of a keyword.
 */
public class CleanRedisBean extends BaseBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
