package com.bramerel.edit.lthree.base;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Base of the screens with ads: a banner through showBanner, and the interstitial gate of
 * confirm(). The static fields are the ad timing of the whole app; LauncherActivity resets them
 * on a cold start and takes the interval from the server's config.
 */
public abstract class AdTimings extends BaseActivity {
    /** Least time between two interstitials, in ms. */
    public static int adIntervalMillis = 60 * 1000;
    public static long lastShowTime;
    public static long lastLoadTime;
    /** Set at a cold start: the first confirm then shows an ad whatever the interval. */
    public static boolean coldStart;

    /** Shows a banner in bannerContainer; adContainer, around it, hides when no ad shows. */
    public void showBanner(ViewGroup adContainer, ViewGroup bannerContainer) {
        if (AppSettings.closeAd) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        AdManager.get().createAdNative(this).loadBannerExpressAd(new AdSlot.Builder().build(),
                new TTAdNative.BannerAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onBannerLoad(View banner) {
                        bannerContainer.removeAllViews();
                        bannerContainer.addView(banner);
                    }
                });
    }

    /**
     * Shows an interstitial over the screen when ads are on and one is due, then, once it closes
     * (or none shows), calls onLayoutReady().
     */
    public void confirm() {
        long now = System.currentTimeMillis();
        if (AppSettings.closeAd || (!coldStart && now - lastShowTime < adIntervalMillis)) {
            onLayoutReady();
            return;
        }
        lastLoadTime = now;
        ViewGroup content = findViewById(android.R.id.content);
        AdManager.get().createAdNative(this).loadSplashAd(new AdSlot.Builder().build(), new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                onLayoutReady();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                ad.showSplashView(content);
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd shown) {
                        lastShowTime = System.currentTimeMillis();
                        coldStart = false;
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd clicked) {
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd closed, int closeType) {
                        onLayoutReady();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                onLayoutReady();
            }
        }, 3500);
    }

    /** Called by confirm() when the screen may go on; the editors save their result here. */
    protected void onLayoutReady() {
    }
}
