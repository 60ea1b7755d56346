package com.bramerel.edit.lthree.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bramerel.edit.lthree.App;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * The app's side of the ad SDK: its start, the ad loader of a screen, and the personalised-ads
 * switch, which is kept in SharedPreferences and handed to the SDK.
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private static final String KEY_PERSONALIZED = "personalized";

    private AdManager() {
    }

    public static AdManager get() {
        return INSTANCE;
    }

    public static void initSdk(TTAdSdk.InitCallback callback) {
        TTAdSdk.personalized = isPersonalizedEnabled();
        TTAdSdk.init(App.getInstance(), callback);
    }

    public TTAdNative createAdNative(Activity activity) {
        return new TTAdNative(activity);
    }

    public static boolean isPersonalizedEnabled() {
        return prefs().getBoolean(KEY_PERSONALIZED, true);
    }

    public static void setPersonalizedEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_PERSONALIZED, enabled).apply();
        TTAdSdk.personalized = enabled;
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("ad", Context.MODE_PRIVATE);
    }
}
