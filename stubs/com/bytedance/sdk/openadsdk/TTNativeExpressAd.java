/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that no registry here serves:
 * an express ad (banner, feed or interaction), rendered as a plain solid-colour view of the slot's
 * express size. Its ads are download ads; one with a dislike callback carries a close mark.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private final Context m_context;
    private final AdSlot m_slot;
    private final int m_color;
    private ExpressAdInteractionListener m_listener;
    private TTAdDislike.DislikeInteractionCallback m_dislike;
    private View m_view;

    TTNativeExpressAd(Context context, AdSlot slot, int color) {
        m_context = context;
        m_slot = slot;
        m_color = color;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_DOWNLOAD;
    }

    // One ad a slot: nothing to interrupt or slide.
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        m_listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        m_dislike = callback;
    }

    public void render() {
        TTAdSdk.post(() -> {
            float width = m_slot.m_fExpressWidth;
            float height = m_slot.m_fExpressHeight > 0 ? m_slot.m_fExpressHeight : width * m_slot.m_nImageHeight / m_slot.m_nImageWidth;
            float density = m_context.getResources().getDisplayMetrics().density;
            FrameLayout view = TTAdSdk.adView(m_context, m_color, () -> m_listener.onAdShow(m_view, INTERACTION_TYPE_DOWNLOAD), v -> m_listener.onAdClicked(v, INTERACTION_TYPE_DOWNLOAD));
            view.setMinimumWidth((int) (width * density + 0.5f));
            view.setMinimumHeight((int) (height * density + 0.5f));
            if (m_dislike != null)
                TTAdSdk.addMark(view, "Close", v -> m_dislike.onSelected(0, "Close", false));
            m_view = view;
            m_listener.onRenderSuccess(view, width, height);
        }, 0);
    }

    public void showInteractionExpressAd(Activity activity) {
        TTAdSdk.showDialog(activity, 0, m_view, ((AdInteractionListener) m_listener)::onAdDismiss);
    }

    public void destroy() {
        m_view = null;
    }
}
