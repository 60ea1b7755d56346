// Stand-in for the Pangle ad SDK's full-screen ad (not served): see TTAdSdk.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

public final class CSJSplashAd {
    /** How long the placeholder shows before it closes by itself. */
    public static final long SHOW_MILLIS = 3000;
    private final View view;
    private SplashAdListener listener;

    CSJSplashAd(View view) {
        this.view = view;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** Fills the container; a tap or the end of the countdown closes it. */
    public void showSplashView(ViewGroup container) {
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.post(() -> listener.onSplashAdShow(this));
        view.setOnClickListener(v -> listener.onSplashAdClick(this));
        view.postDelayed(() -> {
            container.removeView(view);
            listener.onSplashAdClose(this, 2);
        }, SHOW_MILLIS);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
