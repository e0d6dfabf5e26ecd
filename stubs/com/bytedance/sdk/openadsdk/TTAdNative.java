/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that no registry here serves:
 * the loader. A load fails when the device has no connected network, else it delivers the ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context m_context;

    TTAdNative(Context context) {
        m_context = context;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener, 0xFF1565C0);
    }

    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener, 0xFF2E7D32);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener, 0xFF6A1B9A);
    }

    /**
     * This load, like the rewarded and splash loads, never reads the slot; the real SDK requests
     * the ad that the slot's code id names.
     */
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        answer(listener::onError, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        answer(listener::onError, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    // The stand-in answers at once, well within timeoutMs, so it never times out.
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMs) {
        answer(listener::onError, () -> listener.onSplashAdLoad(new TTSplashAd(m_context)));
    }

    /**
     * Count and express size come from the slot, but the code id is never kept, so every id gets
     * the same plain ad.
     */
    private void loadExpressAds(AdSlot adSlot, NativeExpressAdListener listener, int color) {
        answer(listener::onError, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.m_nAdCount; i++)
                ads.add(new TTNativeExpressAd(m_context, adSlot, color));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    private void answer(BiConsumer<Integer, String> onError, Runnable onLoad) {
        TTAdSdk.post(() -> {
            NetworkInfo network = ((ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network != null && network.isConnected())
                onLoad.run();
            else
                onError.accept(-2, "network not connected");
        }, 0);
    }
}
