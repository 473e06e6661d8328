package com.qualeria.checkticket.application;

/**
 * Base URLs of the servers the models call. They end in "/" as Retrofit requires.
 */
public class GlobalConsts {

    /**
     * The platform server that lists the cities. It is a setting: the system property
     * "checkticket.server" points it at a server, by default the backend on this machine.
     */
    public static String CHINA_OLD_IP = System.getProperty("checkticket.server", "http://127.0.0.1:8080/");

    /**
     * The chosen city's ticket server and platform server. Until a city is chosen they point where
     * CHINA_OLD_IP does.
     */
    public static String CITY_IP = CHINA_OLD_IP;
    public static String CITY_PLAT_URL = CHINA_OLD_IP;
}
