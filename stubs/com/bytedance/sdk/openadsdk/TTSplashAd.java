/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that no registry here serves:
 * a splash ad, a full-screen plain view with a skip mark, over after a few seconds shown.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private static final long SHOW_TIME_MS = 3000;

    private final Context m_context;
    private AdInteractionListener m_listener;
    private View m_view;
    private boolean m_bOver;

    TTSplashAd(Context context) {
        m_context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        m_listener = listener;
    }

    public View getSplashView() {
        if (m_view == null) {
            FrameLayout view = TTAdSdk.adView(m_context, 0xFF00695C, () -> {
                m_listener.onAdShow(m_view, 4);
                TTAdSdk.post(() -> {
                    if (!m_bOver) {
                        m_bOver = true;
                        m_listener.onAdTimeOver();
                    }
                }, SHOW_TIME_MS);
            }, v -> m_listener.onAdClicked(v, 4));
            TTAdSdk.addMark(view, "Skip", v -> {
                m_bOver = true;
                m_listener.onAdSkip();
            });
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            m_view = view;
        }
        return m_view;
    }
}
