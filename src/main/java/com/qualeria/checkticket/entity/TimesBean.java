/*
 * Carries the reply that lists the sessions of one activity: a status and msg pair plus a list of
 * datainfo entries, one per session. QueryTimesModel returns it for a given activityId. Every
 * session value, counts, prices and dates alike, is held as text, so comparing availableCount with
 * orderCount, for example, requires parsing both first.
 */
package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

import java.util.ArrayList;

public class TimesBean extends BaseBean {
    private String status;
    private String msg;
    /**
     * Package-private and null until it is set or filled. A missing list and an empty list are
     * different cases, and a caller iterating it must handle both.
     */
    ArrayList<datainfo> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<datainfo> getData() {
        return data;
    }

    public void setData(ArrayList<datainfo> data) {
        this.data = data;
    }


    /**
     * A non-static inner class, so building one in Java code needs a TimesBean instance, as in
     * times.new datainfo(). It has the same simple name as OrderInfoBean.datainfo, so code using
     * both must qualify it.
     */
    public class datainfo extends BaseBean {

        /**
         * availableCount and orderCount are separate strings. Nothing in this class keeps them
         * consistent with each other or checks that either one holds a number.
         */
        private String availableCount;
        private String eventEndDate;
        private String orderCount;
        private String eventTime;
        private String orderPrice;
        private String spikeType;
        private String spikeDifference;
        private String eventId;
        private String spikeTime;
        private String eventDate;
        private String singleEvent;
        private String changedNum;

        public String getChangedNum() {
            return changedNum;
        }

        public void setChangedNum(String changedNum) {
            this.changedNum = changedNum;
        }

        public String getSingleEvent() {
            return singleEvent;
        }

        public void setSingleEvent(String singleEvent) {
            this.singleEvent = singleEvent;
        }

        public String getEventDate() {
            return eventDate;
        }

        public void setEventDate(String eventDate) {
            this.eventDate = eventDate;
        }

        public String getSpikeTime() {
            return spikeTime;
        }

        public void setSpikeTime(String spikeTime) {
            this.spikeTime = spikeTime;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getSpikeDifference() {
            return spikeDifference;
        }

        public void setSpikeDifference(String spikeDifference) {
            this.spikeDifference = spikeDifference;
        }

        public String getSpikeType() {
            return spikeType;
        }

        public void setSpikeType(String spikeType) {
            this.spikeType = spikeType;
        }

        public String getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getEventEndDate() {
            return eventEndDate;
        }

        public void setEventEndDate(String eventEndDate) {
            this.eventEndDate = eventEndDate;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getAvailableCount() {
            return availableCount;
        }

        public void setAvailableCount(String availableCount) {
            this.availableCount = availableCount;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }


    }
}
