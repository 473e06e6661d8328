/*
 * Gson reads one worker's details into these beans by field name; unlike ListWorkersBean.DataBean,
 * this row has no userId.
 */
package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

/**
 * One worker: status "1" and the worker in data.
 */
public class SingleWorkerBean extends BaseBean {
    private String status;
    /**
     * Null when the answer holds no data field.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Non-static inner class, so serializing it also carries the enclosing SingleWorkerBean, which
     * is Serializable through BaseBean.
     */
    public class DataBean extends BaseBean {
        private String userAccount;
        private String userNickName;
        private String userMobilePhone;
        private String userSex;
        private String authority;

        public String getUserAccount() {
            return userAccount;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserMobilePhone() {
            return userMobilePhone;
        }

        public String getUserSex() {
            return userSex;
        }

        public String getAuthority() {
            return authority;
        }
    }
}
