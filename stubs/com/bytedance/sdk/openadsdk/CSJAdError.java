// Stand-in for the Pangle ad SDK's error (not served): see TTAdSdk.
package com.bytedance.sdk.openadsdk;

public final class CSJAdError {
    public final int code;
    public final String message;

    public CSJAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
