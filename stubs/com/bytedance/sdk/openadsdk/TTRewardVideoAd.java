/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that no registry here serves:
 * a rewarded video ad. Its show is a full-screen dialog; the dialog's dismissal is the video's end,
 * which earns the reward.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener m_listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        m_listener = listener;
    }

    // The stand-in downloads nothing.
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        TTAdSdk.showDialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen,
                TTAdSdk.adView(activity, 0xFFE65100, m_listener::onAdShow, v -> m_listener.onAdVideoBarClick()),
                () -> {
                    m_listener.onVideoComplete();
                    m_listener.onRewardVerify(true, 1, "reward", 0, null);
                    m_listener.onAdClose();
                });
    }
}
