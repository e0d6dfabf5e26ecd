/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that no registry here serves:
 * the answer to the user's dislike of an ad.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
