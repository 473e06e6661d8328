/*
 * Gson fills these beans from the answer by field name, and the getters only read the values back.
 * SaoYiSaoActivity puts data, an ArrayList, into an Intent extra whole.
 */
package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

import java.util.ArrayList;

/**
 * Orders found for checking: status "0" with the orders in data (empty when none).
 */
public class CheckOrderBean extends BaseBean {
    private String status;
    /**
     * Null when the answer has no data field, which is why SaoYiSaoActivity checks for null as
     * well as size.
     */
    private ArrayList<datainfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<datainfo> getData() {
        return data;
    }

    /**
     * As a non-static inner class, each datainfo keeps a reference to its CheckOrderBean, which is
     * Serializable too, so putting the list in an Intent carries the outer bean along.
     */
    public class datainfo extends BaseBean {
        private String activityName;
        private String orderNumber;
        private String orderValidateCode;
        private String activityTime;
        /**
         * Every field is the server's string, counts and times included; parse a value before
         * doing any arithmetic with it.
         */
        private String orderVotes;
        private String userName;
        private String orderPhotoNo;
        private String activityAddress;
        private String orderPayStatus;
        private String activitySeats;

        public String getActivityName() {
            return activityName;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getOrderValidateCode() {
            return orderValidateCode;
        }

        public String getActivityTime() {
            return activityTime;
        }

        public String getOrderVotes() {
            return orderVotes;
        }

        public String getUserName() {
            return userName;
        }

        public String getOrderPhotoNo() {
            return orderPhotoNo;
        }

        public String getActivityAddress() {
            return activityAddress;
        }

        public String getOrderPayStatus() {
            return orderPayStatus;
        }

        public String getActivitySeats() {
            return activitySeats;
        }
    }
}
