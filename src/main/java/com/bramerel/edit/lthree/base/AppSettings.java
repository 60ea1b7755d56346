package com.bramerel.edit.lthree.base;

/**
 * App-wide settings. App fills the keys from res/values/config.xml at start; LauncherActivity
 * sets the rest from the server's config.
 */
public final class AppSettings {
    /** Ads off for this run: the server's rules, a missing splash code id or a failed ad SDK. */
    public static boolean closeAd;
    public static int vacation;
    public static String umengAppKey;
    /** "1" makes LauncherActivity query the app's own fixed key instead of this one. */
    public static String configKey;
    public static String splashCodeId;
    public static String appName;
    public static String huaweiConfig;
    public static String vivoConfig;
    public static String xiaomiConfig;
    public static String oppoConfig;
    public static String threeConfig;

    private AppSettings() {
    }

    public static String getConfigKey() {
        return configKey;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static void setHuaweiConfig(String config) {
        huaweiConfig = config;
    }

    public static void setVivoConfig(String config) {
        vivoConfig = config;
    }

    public static void setXiaomiConfig(String config) {
        xiaomiConfig = config;
    }

    public static void setOppoConfig(String config) {
        oppoConfig = config;
    }

    public static void setThreeConfig(String config) {
        threeConfig = config;
    }
}
