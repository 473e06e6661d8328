package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

/**
 * The logged-in user's state: status "1", userstate "1" active or "2" deleted, the password as stored and the authority.
 */
public class UserStateBean extends BaseBean {
    private String status;
    private DataInfo data;

    public String getStatus() {
        return status;
    }

    public DataInfo getData() {
        return data;
    }

    public class DataInfo extends BaseBean {
        private String userstate;
        private String userpassword;
        private String authority;

        public String getUserstate() {
            return userstate;
        }

        public String getUserpassword() {
            return userpassword;
        }

        public String getAuthority() {
            return authority;
        }
    }
}
