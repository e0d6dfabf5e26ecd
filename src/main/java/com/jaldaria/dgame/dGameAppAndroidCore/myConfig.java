package com.jaldaria.dgame.dGameAppAndroidCore;

/**
 * The fields are not final: the tests blank the app and rewarded ids and restore them before each
 * test.
 */
public class myConfig {
    // Placeholder ids; the game's own come from the ad platform. An empty id leaves that ad type out.
    public static String TT_APP_ID = "5000000";
    public static String TT_BANNER_ID = "900000001";
    public static String TT_NATIVE_ID = "900000002";
    public static String TT_INTERSTITIAL_ID = "900000003";
    public static String TT_FULLSCREENVIDEO_ID = "900000004";
    public static String TT_REWARDED_ID = "900000005";
    public static String TT_SPLASH_ID = "900000006";
}
