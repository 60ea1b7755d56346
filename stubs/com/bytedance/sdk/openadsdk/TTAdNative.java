// Stand-in for the Pangle ad SDK's ad loader (not served): see TTAdSdk.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class TTAdNative {
    /** The stand-in's switch: every request reports no fill. */
    public static boolean noFill;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TTAdNative(Context context) {
        this.context = context;
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerLoad(View banner);
    }

    /**
     * The slot and timeout are ignored in this stub, unlike the Pangle SDK, which requests the
     * slot's code id and fails after the timeout.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        handler.post(() -> {
            if (noFill) {
                listener.onSplashLoadFail(new CSJAdError(20001, "no fill"));
            } else {
                listener.onSplashLoadSuccess();
                listener.onSplashRenderSuccess(new CSJSplashAd(placeholder("广告 Ad", 0xFFE65100)));
            }
        });
    }

    public void loadBannerExpressAd(AdSlot slot, BannerAdListener listener) {
        handler.post(() -> {
            if (noFill) {
                listener.onError(20001, "no fill");
            } else {
                listener.onBannerLoad(placeholder("广告 Banner", 0xFF2E7D32));
            }
        });
    }

    /** A plain ad: white words on a solid colour. */
    private TextView placeholder(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
