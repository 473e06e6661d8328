/*
 * Gson reads the keyword-search answer into these beans by field name. Nothing here computes or
 * checks values, so callers compare status and parse the strings themselves.
 */
package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

import java.util.ArrayList;

/**
 * Activities found by a keyword: status "1", with their remaining tickets and the flags that tell whether they can be edited.
 */
public class EventListBean extends BaseBean {
    private String status;
    /**
     * Null when the answer lacks data, so check it before iterating.
     */
    private ArrayList<datainfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<datainfo> getData() {
        return data;
    }

    /**
     * Non-static inner class: each datainfo refers to its EventListBean, which is serialized along
     * with it when the list is put in an Intent.
     */
    public class datainfo extends BaseBean {
        private String activityId;
        private String activityName;
        private String activityStartTime;
        private String activityEndTime;
        /**
         * Remaining tickets as a string; parse it to a number before comparing or adding.
         */
        private String availableCount;
        private String activityAddress;
        /**
         * These three flags stay the server's raw strings; compare them as text.
         */
        private String activityIsReservation;
        private String activitySalesOnline;
        private String activitySupplementType;

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getActivityStartTime() {
            return activityStartTime;
        }

        public String getActivityEndTime() {
            return activityEndTime;
        }

        public String getAvailableCount() {
            return availableCount;
        }

        public String getActivityAddress() {
            return activityAddress;
        }

        public String getActivityIsReservation() {
            return activityIsReservation;
        }

        public String getActivitySalesOnline() {
            return activitySalesOnline;
        }

        public String getActivitySupplementType() {
            return activitySupplementType;
        }
    }
}
