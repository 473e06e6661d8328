package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

/**
 * Answer to a login: state "1" with the user in data, or another state and msg saying why.
 */
public class LoginBean extends BaseBean {
    private String state;
    private String msg;
    private DataInfo data;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public DataInfo getData() {
        return data;
    }

    public class DataInfo extends BaseBean {
        private String userId;
        private String userPassword;

        public String getUserId() {
            return userId;
        }

        public String getUserPassword() {
            return userPassword;
        }
    }
}
