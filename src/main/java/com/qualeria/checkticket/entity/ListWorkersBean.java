/*
 * Gson reads one page of the worker list into these beans by field name; the getters only return
 * what was read.
 */
package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

import java.util.ArrayList;

/**
 * A page of workers: status "1" and the rows in data, empty past the end.
 */
public class ListWorkersBean extends BaseBean {
    private String status;
    /**
     * An empty list marks a page past the end; a missing field leaves this null instead.
     */
    private ArrayList<DataBean> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * Non-static inner class, so each row carries a reference to its page when serialized.
     */
    public class DataBean extends BaseBean {
        private String userId;
        private String userAccount;
        private String userNickName;
        private String userSex;
        private String userMobilePhone;
        private String authority;

        public String getUserId() {
            return userId;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserSex() {
            return userSex;
        }

        public String getUserMobilePhone() {
            return userMobilePhone;
        }

        public String getAuthority() {
            return authority;
        }
    }
}
