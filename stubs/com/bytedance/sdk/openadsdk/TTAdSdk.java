// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not served): no network, no real
// ads. Its ads are plain placeholder views; initFails and TTAdNative.noFill switch it to its
// failure answers, so that both of each caller's outcomes can run.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    /** The stand-in's switch: init reports a failure. */
    public static boolean initFails;
    /** Whether ads may be personalised, as the app last handed it. */
    public static boolean personalized = true;
    private static boolean initSuccess;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** Answers on the main thread, as the SDK does. */
    public static void init(Context context, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initFails) {
                callback.fail(4000, "init failed");
            } else {
                initSuccess = true;
                callback.success();
            }
        });
    }
}
