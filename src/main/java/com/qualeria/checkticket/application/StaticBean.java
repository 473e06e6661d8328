package com.qualeria.checkticket.application;

/**
 * Flags that one screen sets for another to act on when it resumes.
 */
public class StaticBean {
    /** Set by KeyboardActivity's scan button: HomeActivity opens the QR scan on resume. */
    public static boolean toStartSaoYiSao;
    /** Set by KeyboardActivity's ID button: HomeActivity opens the ID-card scan on resume. */
    public static boolean toStartIdCard;
    /** Set after remaining tickets change: QueryTimesActivity resets its list on resume. */
    public static boolean isNeedUpdataTimeList;
}
