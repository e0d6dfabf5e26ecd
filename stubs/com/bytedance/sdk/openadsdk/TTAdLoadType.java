/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that no registry here serves:
 * whether a load is for now or ahead of time.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
