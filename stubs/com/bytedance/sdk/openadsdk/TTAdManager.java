/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that no registry here serves:
 * the manager that TTAdSdk.getAdManager() returns.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    // The stand-in needs no runtime permission.
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
