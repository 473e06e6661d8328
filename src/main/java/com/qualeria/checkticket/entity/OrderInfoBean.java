/*
 * Holds the reply of an order lookup: a top-level state string plus one nested datainfo record
 * with the order's details. QueryOrderModel returns this type from both of its lookups, so callers
 * read the same fields whether the order was found by number or by validation code. Every detail,
 * including price, vote count, date and time, is kept as a String, so any arithmetic or date
 * handling needs parsing by the caller first.
 */
package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

public class OrderInfoBean extends BaseBean {
    private String state;
    /**
     * Package-private, so classes in the same package can read or replace it without the
     * accessors. It stays null until it is set or filled from a reply, so callers must check it
     * before reading details.
     */
    datainfo data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public datainfo getData() {
        return data;
    }

    public void setData(datainfo data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one in Java code needs an enclosing OrderInfoBean, as
     * in bean.new datainfo(). It shares its simple name with TimesBean.datainfo, so code that uses
     * both must qualify which outer class is meant.
     */
    public class datainfo extends BaseBean {
        private String activityOrderId;
        private String orderPrice;
        private String eventTime;
        private String eventDate;
        private String activityAddress;
        private String orderStatus;
        private String activityName;
        private String orderNumber;
        /**
         * Kept apart from orderNumber because QueryOrderModel can look an order up by either
         * value. Which one was used depends on whether MyUtil.isEntity accepts the validation
         * code.
         */
        private String orderValidateCode;
        private String userName;
        private String orderPhoneNo;

        /**
         * These accessors sit above the orderVotes field they use, which is declared further down.
         * Member order inside a class has no effect on access.
         */
        public String getOrderVotes() {
            return orderVotes;
        }

        public void setOrderVotes(String orderVotes) {
            this.orderVotes = orderVotes;
        }

        private String orderVotes;

        public String getEventDate() {
            return eventDate;
        }

        public void setEventDate(String eventDate) {
            this.eventDate = eventDate;
        }

        public String getOrderPhoneNo() {
            return orderPhoneNo;
        }

        public void setOrderPhoneNo(String orderPhoneNo) {
            this.orderPhoneNo = orderPhoneNo;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getOrderValidateCode() {
            return orderValidateCode;
        }

        public void setOrderValidateCode(String orderValidateCode) {
            this.orderValidateCode = orderValidateCode;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getActivityOrderId() {
            return activityOrderId;
        }

        public void setActivityOrderId(String activityOrderId) {
            this.activityOrderId = activityOrderId;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getActivityAddress() {
            return activityAddress;
        }

        public void setActivityAddress(String activityAddress) {
            this.activityAddress = activityAddress;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }
    }

}
