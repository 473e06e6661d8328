/*
 * Gson reads the show list by field name; showTime stays the server's unparsed string.
 */
package com.qualeria.checkticket.entity;

import com.qualeria.checkticket.base.BaseBean;

import java.util.ArrayList;

/**
 * The art-festival shows: status and one datainfo per show.
 */
public class YSJBean extends BaseBean {
    private String status;
    private ArrayList<datainfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<datainfo> getData() {
        return data;
    }

    /**
     * Non-static inner class, so each show keeps a reference to its YSJBean when serialized.
     */
    public class datainfo extends BaseBean {
        private String showName;
        private String showTime;

        public String getShowName() {
            return showName;
        }

        public String getShowTime() {
            return showTime;
        }
    }
}
