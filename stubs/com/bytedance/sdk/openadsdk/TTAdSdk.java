/*
 * Stand-in for the ad SDK com.bytedance.sdk.openadsdk, an ad service that no registry here serves:
 * its entry point, and the plain views and dialogs that stand for its ads.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager m_manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        post(() -> {
            if (config.m_appId != null && config.m_appId.length() > 0)
                callback.success();
            else
                callback.fail(4000, "no app id");
        }, 0);
    }

    public static TTAdManager getAdManager() {
        return m_manager;
    }

    // Answers come later on the main looper, never inside the call.
    static void post(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    // A plain solid-colour ad: attached to a window is shown, a click is a click.
    static FrameLayout adView(Context context, int color, Runnable onShow, View.OnClickListener onClick) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(color);
        view.setOnClickListener(onClick);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    // A small mark with a word, white on black, in the ad's top right corner.
    static void addMark(FrameLayout ad, String word, View.OnClickListener onClick) {
        TextView mark = new TextView(ad.getContext());
        mark.setText(word);
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(Color.BLACK);
        mark.setPadding(16, 8, 16, 8);
        mark.setOnClickListener(onClick);
        ad.addView(mark, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    static void showDialog(Activity activity, int theme, View content, Runnable onDismiss) {
        post(() -> {
            Dialog dialog = new Dialog(activity, theme);
            dialog.setContentView(content);
            dialog.setOnDismissListener(d -> onDismiss.run());
            dialog.show();
        }, 0);
    }
}
