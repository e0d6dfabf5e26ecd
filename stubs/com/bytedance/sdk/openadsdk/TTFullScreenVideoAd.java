/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that no registry here serves:
 * a full-screen video ad. Its show is a full-screen dialog; the dialog's dismissal is the video's end.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener m_listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        m_listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TTAdSdk.showDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen,
                TTAdSdk.adView(activity, 0xFF37474F, m_listener::onAdShow, v -> m_listener.onAdVideoBarClick()),
                () -> {
                    m_listener.onVideoComplete();
                    m_listener.onAdClose();
                });
    }
}
