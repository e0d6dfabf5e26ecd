/*
 * Loads, caches and shows ads for an Android game through the imported openadsdk library: banner,
 * a positioned native express view, splash, full-screen video, rewarded video and an
 * interaction-express interstitial. Init starts the SDK asynchronously, and the show and
 * availability methods return early until its success callback sets m_bSDKInited and creates
 * mTTAdNative; a splash asked for before then is deferred through m_bSDKInitNeedShowSplash. Each
 * ad kind has a request method that throttles itself with a timestamp, stores the loaded ad in a
 * field and attaches listeners. Those listeners update shared flags such as m_bShowing,
 * m_bSplashShowing and the close timestamps. Show methods use up a stored ad, request the next
 * one, and report shows and clicks to the game through dGameAppAndroidLib.sendEvent.
 */
package com.jaldaria.dgame.dGameAppAndroidCore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclass of myPlayable that fills in the ad calls. m_activity and m_bShowBannerAd are used here
 * but not declared here, so they are inherited.
 */
public class myPlayableTT extends myPlayable {
    private static final String TAG = "TTAds";
    /**
     * Set only in the SDK init success callback. Every shown path that reaches mTTAdNative passes
     * a check on this flag first, directly or through a caller.
     */
    protected boolean m_bSDKInited;
    protected TTAdNative mTTAdNative;
    protected boolean m_bSDKInitNeedShowSplash;//表示是否需要在广告SDK初始化完成后展示开屏广告

    /**
     * Last show state passed to ShowNative; a native load is considered only when this flips.
     */
    protected boolean m_bNativeShowed;
    protected boolean m_bNativeAdloaded;
    /**
     * Pixel size of the last native request. A show with the same size reuses the already loaded
     * view instead of requesting again.
     */
    protected int m_nNativeWidth;
    protected int m_nNativeHeight;
    /**
     * Rendered native express view. The render callback adds it hidden to the activity content,
     * ShowNative positions and reveals it, and each loadNativeAd removes and drops it.
     */
    protected View m_pNativeView;

    /**
     * True from showing a full-screen or rewarded video until that ad's onAdClose. While true it
     * blocks further shows and keeps the native view hidden.
     */
    protected boolean m_bShowing = false;
    /**
     * Time of the last request per ad kind, or 0 when none is pending. It drives the 10-second
     * throttle and is cleared on a successful load so the next request is not held back.
     */
    protected long m_nRequestRewardedTime;
    protected long m_nRequestInterstitialTime;
    protected long m_nRequestFullScreenTime;
    /**
     * Loaded ads waiting to be shown. The two video ads are set to null once shown, so the next
     * availability check starts a new request.
     */
    protected TTRewardVideoAd mttRewardVideoAd;
    protected TTNativeExpressAd mttInteractionAd;
    protected TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Becomes true only after the interaction ad renders; both this flag and mttInteractionAd are
     * required to show it.
     */
    protected boolean m_bInterstitialReady = false;
    /**
     * Time the user dismissed the banner through the dislike dialog; it starts the 5-minute hide
     * window.
     */
    protected long m_lastCloseBannerTime;
    /**
     * Gate for ShowBanner to send a banner request. It is set on SDK init, 10 s after a load or
     * render failure, and after a dislike; it is cleared when a request is sent.
     */
    protected boolean m_bBannerNeedRetryRequest = false;
    protected boolean m_bSplashShowing = false;
    /**
     * Retry budgets: a failed load retries only while the count is above 1. Starting at 2 gives
     * one retry for the object's lifetime, since nothing resets them.
     */
    protected int m_nRVRetryCount = 2;
    protected int m_nSplashRetryCount = 2;
    /**
     * Only the first rewarded request uses TTAdLoadType.LOAD; later ones use PRELOAD.
     */
    protected boolean m_bFirstRequestRV = true;

    /**
     * Static, so the close time of the last full-screen or rewarded video is shared by all
     * instances. It is read by the 5-second guard in ShowSplash and by isLastVideoCloseTime.
     */
    public static long m_lastCloseVideoTime;

    /**
     * Starts the SDK with myConfig.TT_APP_ID; the result arrives later in a callback. The fail
     * callback is empty, so after a failure m_bSDKInited stays false and every gated method keeps
     * returning early.
     */
    public void Init(Activity activity) {
        super.Init(activity);

        TTAdSdk.init(activity,
                new TTAdConfig.Builder()
                        .appId(myConfig.TT_APP_ID)
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("Tianyibi")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .directDownloadNetworkType(4, 2, 3, 5) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程，true支持
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        // Set before the ShowSplash call below so that call passes its init check
                        // instead of deferring again.
                        m_bSDKInited = true;
                        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
                        // Shared loader for banner, native, video and interstitial requests;
                        // ShowSplash creates its own.
                        mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                        Log.i(TAG, "init sdk " + myConfig.TT_APP_ID);
                        // Allows the next ShowBanner(true) to send the first banner request.
                        m_bBannerNeedRetryRequest = true;
                        // Shows a splash that was asked for before init finished.
                        if (m_bSDKInitNeedShowSplash)
                            ShowSplash();
                    }
                    @Override
                    public void fail(int code, String msg) {
                    }
                });
    }
    /**
     * True for 5 minutes (300 000 ms) after a dislike closed the banner. Example: closed at 1 000
     * 000 ms, it returns true until 1 300 000 ms. While the stamp is 0 (never closed) it returns
     * false.
     */
    public boolean isInForceCloseBannerTime() {
        long closeBannerIntervalTime = 5 * 60 * 1000;//广告关闭之后的间隔时间
        long currentTimeMillis = System.currentTimeMillis();
        if (m_lastCloseBannerTime > 0 && currentTimeMillis < m_lastCloseBannerTime + closeBannerIntervalTime)
            return true;
        return false;
    }

    /**
     * Records the wanted banner state and toggles the container. A request is sent only when
     * showing, outside the dislike window, and while m_bBannerNeedRetryRequest is set, so repeated
     * calls do not re-request. Returns false only before SDK init.
     */
    public boolean ShowBanner(boolean bShow, int place) {
        if(!m_bSDKInited)
            return false;

        Log.i(TAG, "show banner " + bShow);
        if (bShow && !isInForceCloseBannerTime() && m_bBannerNeedRetryRequest) {
            // Cleared before requesting, so no further request goes out until a failure or a
            // dislike sets it again.
            m_bBannerNeedRetryRequest = false;
            requestBanner();
        }
        // Stored even when no banner has loaded yet, so onRenderSuccess applies it when the view
        // arrives.
        m_bShowBannerAd = bShow;
        if (mExpressContainer != null) {
            mExpressContainer.setVisibility(m_bShowBannerAd && !isInForceCloseBannerTime() ? View.VISIBLE : View.GONE);
        }
        return true;
    }

    /**
     * Places a native express ad in the pixel rectangle fLeft..fRight by fTop..fBottom. A load is
     * triggered only when the show flag changes: on show with a new non-empty size, or on hide,
     * where the last size is reloaded so a fresh view is ready for the next show. Example: hiding
     * at 300x200 reloads at 300x200, so a later show at that size loads nothing and reuses the new
     * view.
     */
    public boolean ShowNative(boolean bShow, int eNativePosition, float fLeft, float fTop, float fRight, float fBottom, boolean bAbove) {
        if (!m_bSDKInited)
            return false;

        // Truncated to int; a rectangle with zero or negative extent skips both loading and
        // repositioning.
        int width = (int) (fRight - fLeft);
        int height = (int) (fBottom - fTop);
        if (m_bNativeShowed != bShow) {
            Log.i(TAG, "native " + bShow + " " + bAbove);
            m_bNativeShowed = bShow;
            if (bShow && width > 0 && height > 0 && (m_nNativeWidth != width || m_nNativeHeight != height)) {
                m_nNativeWidth = width;
                m_nNativeHeight = height;
                loadNativeAd(width, height);
            } else if (!bShow) {
                if (m_nNativeWidth > 0 && m_nNativeHeight > 0) {
                    loadNativeAd(m_nNativeWidth, m_nNativeHeight);
                }
            }
        }

        if (bShow) {
            if (width > 0 && height > 0) {
                if (m_pNativeView != null) {
                    // The view was added with FrameLayout.LayoutParams, and this method only ever
                    // sets new FrameLayout.LayoutParams, so the cast holds. Only the margins are
                    // compared, so a size change with the same origin does not rebuild the params.
                    int oldLeft = ((FrameLayout.LayoutParams) m_pNativeView.getLayoutParams()).leftMargin;
                    int topMargin = ((FrameLayout.LayoutParams) m_pNativeView.getLayoutParams()).topMargin;
                    if (oldLeft != (int) fLeft || topMargin != (int) fTop) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.leftMargin = (int) fLeft;
                        params.topMargin = (int) fTop;
                        m_pNativeView.setLayoutParams(params);
                    }
                }
            }
        }

        // Visible only when wanted, bAbove is true, and neither a splash nor a video is up. A view
        // rendered after the last call stays hidden until ShowNative runs again.
        if (m_pNativeView != null) {
            m_pNativeView.setVisibility(m_bNativeShowed && bAbove && !m_bSplashShowing && !m_bShowing ? View.VISIBLE : View.GONE);
        }

        return true;
    }

    protected void requestNative() {
    }

    /**
     * Drops the current native view and requests one draw-feed express ad sized in dp; the view
     * reaches the screen only through the render listener below. Does nothing when
     * myConfig.TT_NATIVE_ID is empty.
     */
    protected void loadNativeAd(int width, int height) {
        Log.i(TAG, "loadNativeAd " + width + " " + height);
        if (myConfig.TT_NATIVE_ID.length() == 0)
            return;
        if (m_pNativeView != null) {
            if (m_pNativeView.getParent() != null) //移除已经存在的
            {
                ((ViewGroup) m_pNativeView.getParent()).removeView(m_pNativeView);
            }
            m_pNativeView = null;
        }
        // The express size is in dp. For example, 600x300 px at density 2.0 becomes 300x150 dp.
        int w = px2dpi(m_activity, width);
        int h = px2dpi(m_activity, height);
        Log.i(TAG, "requestNative " + myConfig.TT_NATIVE_ID + " " + w + " " + h);

        //创建Feed广告请求类型参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(myConfig.TT_NATIVE_ID)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(w, h)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();
        //请求广告，加载到广告后逐个渲染
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "loadExpressDrawFeedAd load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Listeners are bound before render() so the render callbacks are caught.
                for (TTNativeExpressAd ad : ads) {
                    ad.setCanInterruptVideoPlay(true);
                    bindAdNativeExpressListener(ad);
                    ad.render();
                }
            }

            protected void bindAdNativeExpressListener(TTNativeExpressAd ad) {
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // Reports a native click. onAdShow below sends the same codes with a null
                        // last argument instead of "click".
                        dGameAppAndroidLib.sendEvent(13, 4, 0.0f, 0.0f, null, "click");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        dGameAppAndroidLib.sendEvent(13, 4, 0.0f, 0.0f, null, null);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高
                        Log.i(TAG, "onNativeExpressAdLoad onRenderSuccess");
                        // Stores the rendered view and adds it to the activity content at the
                        // rendered size, hidden; ShowNative later moves and reveals it.
                        m_pNativeView = view;
                        if (m_pNativeView != null) {
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
                            m_activity.addContentView(m_pNativeView, params);
                        }
                        m_pNativeView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Shows an ad by type: 0 full-screen video, 1 rewarded video, 2 interaction interstitial, 3
     * splash. Returns at once before init or while a video is showing. For types 0 and 1, the
     * stored ad is shown once and cleared, music is paused until its onAdClose, and a new request
     * follows either way. When no ad is stored, the event that onAdClose (type 0) or
     * onRewardVerify (type 1) sends is sent instead.
     */
    public void ShowAdInterstitial(int nType) {
        if (!m_bSDKInited)
            return;
        if (m_bShowing)
            return;
        if (nType == 0) {
            if (mttFullVideoAd != null) {
                m_bShowing = true;
                dGameAppAndroidView.Instance.PauseMusic();
                mttFullVideoAd.showFullScreenVideoAd(m_activity);
                mttFullVideoAd = null;
            } else {
                dGameAppAndroidLib.sendEvent(13, 0, 0.0f, 0.0f, null, null);
            }
            // Also runs after a show, so the next ad loads while this one plays; the 10-second
            // throttle may skip it.
            requestFullscreenVideo();
        } else if (nType == 1) {
            if (m_bShowing)
                return;
            if (mttRewardVideoAd != null) {
                m_bShowing = true;
                dGameAppAndroidView.Instance.PauseMusic();
                mttRewardVideoAd.showRewardVideoAd(m_activity);
                mttRewardVideoAd = null;
            } else {
                dGameAppAndroidLib.sendEvent(13, 1, 0.0f, 0.0f, null, null);
            }
            requestRewardedVideo();
        } else if (nType == 2) {
            // The interstitial is not cleared after showing. onAdDismiss requests a replacement,
            // and requestInterstitial destroys the old ad.
            if (m_bInterstitialReady && mttInteractionAd != null) {
                mttInteractionAd.showInteractionExpressAd(m_activity);
            }
        } else if (nType == 3) {
            ShowSplash();
        }
    }

    /**
     * Returns 1 within 5 s (5000 ms) of the last video close, else 0. Example: closed at 20 000
     * ms, calls before 25 000 ms get 1. Returns 0 while no video has closed.
     */
    public int isLastVideoCloseTime() {
        long closeVideoIntervalTime = 5 * 1000;//广告关闭之后的间隔时间
        long currentTimeMillis = System.currentTimeMillis();
        if (m_lastCloseVideoTime != 0 && currentTimeMillis < m_lastCloseVideoTime + closeVideoIntervalTime)
            return 1;
        return 0;
    }

    /**
     * Loads a splash into a full-screen layout over the content. Before init it only sets
     * m_bSDKInitNeedShowSplash, so Init's success callback calls it again. It also does nothing
     * within 5 s of a video close or when TT_SPLASH_ID is empty.
     */
    public void ShowSplash() {
        if(!m_bSDKInited) {
            m_bSDKInitNeedShowSplash = true;
            return;
        }
        long closeVideoIntervalTime = 5 * 1000;//广告关闭之后的间隔时间
        long currentTimeMillis = System.currentTimeMillis();
        if (m_lastCloseVideoTime != 0 && currentTimeMillis < m_lastCloseVideoTime + closeVideoIntervalTime)
            return;
        if (myConfig.TT_SPLASH_ID.length() == 0)
            return;
        // The layout is created once and kept in a static field; later splashes reuse it and
        // replace its children.
        if (m_splashLayout == null) {
            RelativeLayout splashLayout = new RelativeLayout(m_activity);
            RelativeLayout.LayoutParams layoutParamsSplash = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParamsSplash.setMargins(0, 0, 0, 0);
            m_activity.addContentView(splashLayout, layoutParamsSplash);
            m_splashLayout = splashLayout;
        }
        Log.i(TAG, "ShowSplash " + myConfig.TT_SPLASH_ID);
        // A new loader is created on every call, unlike mTTAdNative.
        mTTSplashAdNative = TTAdSdk.getAdManager().createAdNative(m_activity);
        // Passed to loadSplashAd below; onTimeout fires when no ad arrives within 5000 ms.
        int timeoutMs = 5000;
        DisplayMetrics dm = new DisplayMetrics();
        m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(myConfig.TT_SPLASH_ID) //广告位id
                .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                .build();
        mTTSplashAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "Splash onError " + s);
                // Allows one retry in all: the count goes from 2 to 1, and later failures stop
                // here. The retry re-enters ShowSplash, so the 5-second video guard and the ID
                // check apply again.
                if (m_nSplashRetryCount > 1) {
                    m_nSplashRetryCount--;
                    ShowSplash();
                }
            }

            @Override
            public void onTimeout() {
                Log.i(TAG, "Splash onTimeout");
                if (m_nSplashRetryCount > 1) {
                    m_nSplashRetryCount--;
                    ShowSplash();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The layout is left unchanged when the ad, its view or the layout is missing.
                if (ad == null) {
                    return;
                }
                Log.i(TAG, "Splash onSplashAdLoad");
                View splashView = ad.getSplashView();
                if (splashView == null) {
                    return;
                }
                if (m_splashLayout == null)
                    return;
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        dGameAppAndroidLib.sendEvent(13, 3, 0.0f, 0.0f, null, "click");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.i(TAG, "Splash onAdShow");
                        dGameAppAndroidLib.sendEvent(13, 3, 0.0f, 0.0f, null, null);
                    }
                    @Override
                    public void onAdSkip() {
                        // Skip and time-over both empty the layout and clear the flag, which lets
                        // ShowNative reveal the native view again.
                        m_splashLayout.removeAllViews();
                        m_bSplashShowing = false;
                        Log.i(TAG, "Splash onAdSkip");
                    }
                    @Override
                    public void onAdTimeOver() {
                        m_splashLayout.removeAllViews();
                        m_bSplashShowing = false;
                        Log.i(TAG, "Splash onAdTimeOver");
                    }
                });
                // Replaces any earlier splash view. m_bSplashShowing then keeps the native view
                // hidden on the next ShowNative call.
                m_splashLayout.removeAllViews();
                m_splashLayout.addView(splashView);
                m_bSplashShowing = true;
            }
        }, timeoutMs);
    }

    /**
     * Reports whether an ad of the given type, using ShowAdInterstitial's codes, can be shown, and
     * starts a load when it cannot. Polling this method therefore keeps ads loading, subject to
     * the 10-second throttle. Type 3 (splash) always reports true; unknown types report false.
     */
    public boolean isInterstitialAvailable(int nType) {
        if (!m_bSDKInited)
            return false;
        boolean r = false;
        if (nType == 0) {
            if (mttFullVideoAd != null)
                r = true;
            else
                requestFullscreenVideo();
        } else if (nType == 1) {
            if (mttRewardVideoAd != null)
                r = true;
            else
                requestRewardedVideo();
        } else if (nType == 2) {
            if (m_bInterstitialReady && mttInteractionAd != null)
                r = true;
            else
                requestInterstitial();
        } else if (nType == 3) {
            r = true;
        }

        return r;
    }

    /**
     * eType is ignored. m_bShowing covers only full-screen and rewarded videos, not the
     * interstitial or the splash.
     */
    public boolean isInterstitialShowing(int eType) {
        return m_bShowing;
    }

    /**
     * Requests one rewarded video unless the ID is empty or a request was made in the last 10 s
     * (10 000 ms). Example: a request at 5 000 ms blocks calls until 15 000 ms. The loaded ad is
     * stored with its listeners, and a failed load retries once after 1 s.
     */
    protected void requestRewardedVideo() {
        if (myConfig.TT_REWARDED_ID.length() == 0)
            return;
        long requestIntervalTime = 10 * 1000;//请求太频繁的时间间隔值

        long currentTimeMillis = System.currentTimeMillis();
        if (m_nRequestRewardedTime > 0 && currentTimeMillis < m_nRequestRewardedTime + requestIntervalTime)
            return;
        m_nRequestRewardedTime = currentTimeMillis;

        // Orientation is 2 when the activity requests landscape and 1 for any other requested
        // orientation. The load type is LOAD only for the first request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(myConfig.TT_REWARDED_ID)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("user123")
                .setOrientation(m_activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 2 : 1)
                .setMediaExtra("media_extra")
                .setAdLoadType(m_bFirstRequestRV ? TTAdLoadType.LOAD : TTAdLoadType.PRELOAD)
                .build();
        // Cleared after the first build, so every later request, retries included, uses PRELOAD.
        m_bFirstRequestRV = false;
        Log.i(TAG, "requestingRewardedVideo " + myConfig.TT_REWARDED_ID);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "requestRewardedVideo error " + message);
                if (m_nRVRetryCount > 1) {
                    m_nRVRetryCount--;
                    // The no-argument Handler binds to the Looper of the thread running onError,
                    // so the retry runs on that thread and not on the Timer thread.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // Clearing the timestamp bypasses the 10-second throttle, which would
                            // otherwise block a retry only 1 s later.
                            m_nRequestRewardedTime = 0;
                            requestRewardedVideo();
                            super.handleMessage(msg);
                        }
                    };
                    // The Timer fires once after 1000 ms and only posts a message; the actual
                    // request happens in handleMessage.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            Message message = new Message();
                            handler.sendMessage(message);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.i(TAG, "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.i(TAG, "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i(TAG, "rewardVideoAd loaded");
                // Stored for ShowAdInterstitial; clearing the timestamp lets the next request go
                // out at once.
                mttRewardVideoAd = ad;
                m_nRequestRewardedTime = 0;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "rewardVideoAd bar click");
                        dGameAppAndroidLib.sendEvent(13, 1, 0.0f, 0.0f, null, "click");
                    }

                    @Override
                    public void onAdClose() {
                        // Ends the showing state, resumes the music paused by ShowAdInterstitial,
                        // and stamps the close time that holds off splashes for 5 s.
                        m_bShowing = false;
                        dGameAppAndroidView.Instance.ResumeMusic();
                        m_lastCloseVideoTime = System.currentTimeMillis();
                        Log.i(TAG, "rewardVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.i(TAG, "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.i(TAG, "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                        // Sent on every onRewardVerify call; rewardVerify and the amount are only
                        // logged.
                        dGameAppAndroidLib.sendEvent(13, 1, 0.0f, 0.0f, null, null);
                        UploadATAdInfo(myConfig.TT_REWARDED_ID, "RewardedVideo");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "rewardVideoAd skipped");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        });

    }

    /**
     * Requests one interaction-express interstitial under the same 10-second throttle as the video
     * requests. Any stored interstitial is destroyed first, so type 2 cannot be shown until the
     * new one renders.
     */
    protected void requestInterstitial() {
        if (myConfig.TT_INTERSTITIAL_ID.length() == 0)
            return;
        long requestIntervalTime = 10 * 1000;//请求太频繁的时间间隔值

        long currentTimeMillis = System.currentTimeMillis();
        if (m_nRequestInterstitialTime > 0 && currentTimeMillis < m_nRequestInterstitialTime + requestIntervalTime)
            return;
        m_nRequestInterstitialTime = currentTimeMillis;

        if (mttInteractionAd != null) {
            mttInteractionAd.destroy();
            mttInteractionAd = null;
        }

        // 600x400 is passed both as the image size and as the express view size.
        float width = 600;
        float height = 400;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(myConfig.TT_INTERSTITIAL_ID)
                .setImageAcceptedSize((int)width, (int)height)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(1)
                .setUserID("user123")
                .setOrientation(m_activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 2 : 1)
                .setMediaExtra("media_extra")
                .build();
        Log.i(TAG, "requestInterstitial " + myConfig.TT_INTERSTITIAL_ID);
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "requestInterstitial error code: " + code + "  message: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.i(TAG, "InteractionExpressAd onNativeExpressAdLoad");
                mttInteractionAd = ads.get(0);
                // Stays false until onRenderSuccess. render() is called only after the listener is
                // attached, so that callback is not missed.
                m_bInterstitialReady = false;
                m_nRequestInterstitialTime = 0;
                mttInteractionAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        Log.i(TAG, "InteractionExpressAd广告关闭");
                        dGameAppAndroidLib.sendEvent(13, 2, 0.0f, 0.0f, null, null);
                        // Requests a replacement after dismissal. The load cleared
                        // m_nRequestInterstitialTime, so this is throttled only if another request
                        // went out in the last 10 s.
                        requestInterstitial();
                    }

                    @Override
                    public void onAdClicked(View view, int i) {
                        Log.i(TAG, "InteractionExpressAd广告被点击");
                        dGameAppAndroidLib.sendEvent(13, 2, 0.0f, 0.0f, null, "click");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        Log.i(TAG, "InteractionExpressAd广告展示");
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.i("InteractionExpressAd ", "render fail:" + (msg) + " " + code);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.i(TAG, "InteractionExpressAd渲染成功");
                        m_bInterstitialReady = true;
                    }

                });
                mttInteractionAd.render();
            }
        });
    }

    /**
     * Requests one full-screen video under the same 10-second throttle. Errors are only logged, so
     * the next availability check or show sends the next attempt.
     */
    protected void requestFullscreenVideo() {
        if (myConfig.TT_FULLSCREENVIDEO_ID.length() == 0)
            return;
        long requestIntervalTime = 10 * 1000;//请求太频繁的时间间隔值

        long currentTimeMillis = System.currentTimeMillis();
        if (m_nRequestFullScreenTime > 0 && currentTimeMillis < m_nRequestFullScreenTime + requestIntervalTime)
            return;
        m_nRequestFullScreenTime = currentTimeMillis;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(myConfig.TT_FULLSCREENVIDEO_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(m_activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? 2 : 1)
                .build();
        Log.i(TAG, "requestFullscreenVideo " + myConfig.TT_FULLSCREENVIDEO_ID);
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "requestFullscreenVideo error " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.i(TAG, "FullVideoAd loaded");
                // Stored for ShowAdInterstitial type 0; clearing the timestamp lets the next
                // request go out at once.
                mttFullVideoAd = ad;
                m_nRequestFullScreenTime = 0;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i(TAG, "FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i(TAG, "FullVideoAd bar click");
                        dGameAppAndroidLib.sendEvent(13, 0, 0.0f, 0.0f, null, "click");
                    }

                    @Override
                    public void onAdClose() {
                        // Clears the showing state, resumes music and stamps the shared close
                        // time. It then sends the same event that ShowAdInterstitial sends when no
                        // full-screen video was ready.
                        m_bShowing = false;
                        dGameAppAndroidView.Instance.ResumeMusic();
                        Log.i(TAG, "FullVideoAd close");
                        m_lastCloseVideoTime = System.currentTimeMillis();
                        dGameAppAndroidLib.sendEvent(13, 0, 0.0f, 0.0f, null, null);
                        UploadATAdInfo(myConfig.TT_FULLSCREENVIDEO_ID, "Interstitial");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.i(TAG, "FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.i(TAG, "FullVideoAd skipped");
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.i(TAG, "FullVideoAd video cached");
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.i(TAG, "FullVideoAd video cached");
            }
        });
    }

    protected static void UploadATAdInfo(String unitId, String placement) {
    }

    /**
     * Converts dp to px, rounding half up. Example: 11 dp at density 1.5 is 16.5 + 0.5 = 17.0,
     * cast to 17.
     */
    public static int dpi2px(Context context, float dpiValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpiValue * scale + 0.5f);
    }

    /**
     * Converts px to dp with the same rounding. Example: 301 px at density 1.5 is about 200.67 +
     * 0.5, truncated to 201.
     */
    public static int px2dpi(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Static, so the splash layout is created once and kept across instances; it stays in the
     * content view even when empty.
     */
    static protected RelativeLayout m_splashLayout;
    /**
     * Full-screen container for the banner; created on the first request and reused after that.
     */
    protected RelativeLayout mExpressContainer;
    protected TTNativeExpressAd mttBannerAd;
    protected TTAdNative mTTSplashAdNative;

    /**
     * Destroys any previous banner, creates the container once, and requests one banner express
     * ad. The container is emptied before the load, so no old view shows in the meantime. An error
     * re-arms m_bBannerNeedRetryRequest after 10 s instead of retrying directly, so the retry goes
     * out on the next ShowBanner(true).
     */
    protected void requestBanner() {
        if (myConfig.TT_BANNER_ID.length() == 0)
            return;
        if (mttBannerAd != null) {
            mttBannerAd.destroy();
            mttBannerAd = null;
        }
        if (mExpressContainer == null) {
            RelativeLayout bannerContainer = new RelativeLayout(m_activity);
            RelativeLayout.LayoutParams layoutParamsBanner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParamsBanner.setMargins(0, 0, 0, 0);
            mExpressContainer = bannerContainer;
            m_activity.addContentView(mExpressContainer, layoutParamsBanner);
        }

        float width = 600;
        float height = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(myConfig.TT_BANNER_ID)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(600,150)
                .setAdCount(1)
                .build();
        Log.i(TAG, "requestBanner " + myConfig.TT_BANNER_ID);
        mExpressContainer.removeAllViews();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "banner load error : " + code + ", " + message);
                mExpressContainer.removeAllViews();
                // The Handler is bound to the thread running onError, and the flag is set there
                // after 10 000 ms. The Timer cancels itself after posting.
                final Handler handler = new Handler() {//10s后准备重新申请
                    @Override
                    public void handleMessage(Message msg) {
                        m_bBannerNeedRetryRequest = true;
                        super.handleMessage(msg);
                    }
                };
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        Message message = new Message();
                        handler.sendMessage(message);
                        timer.cancel();
                    }
                }, 10 * 1000);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mExpressContainer.removeAllViews();//清空缓存的广告
                mttBannerAd = ads.get(0);
                // Asks the SDK to rotate the banner every 30 000 ms.
                mttBannerAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mttBannerAd);
                mttBannerAd.render();
            }
        });
    }
    /**
     * Wires the banner callbacks. Render success places the view at the container's bottom, and
     * render failure re-arms a request after 10 s. For interaction type 4 only, a dislike callback
     * also hides the banner for 5 minutes.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "banner广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "banner广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i(TAG, "banner onRenderFail " + msg + " code:" + code);
                //10s后准备重新申请
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        m_bBannerNeedRetryRequest = true;
                        super.handleMessage(msg);
                    }
                };
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        Message message = new Message();
                        handler.sendMessage(message);
                        timer.cancel();
                    }
                }, 10 * 1000);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i(TAG, "banner渲染成功");
                mExpressContainer.removeAllViews();
                // Full width with its own height, aligned to the container's bottom. Visibility
                // follows the last ShowBanner call and the dislike window.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.setMargins(0, 0, 0, 0);

                mExpressContainer.addView(view, params);
                mExpressContainer.setVisibility(m_bShowBannerAd && !isInForceCloseBannerTime() ? View.VISIBLE : View.GONE);
            }
        });

        // 仅下载类广告设置不喜欢回调
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDislikeCallback(m_activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.i(TAG, "Dislike onSelected " + value);
                // Clears the banner, starts the 5-minute hide window, and arms a new request;
                // ShowBanner sends that request only after the window ends.
                mExpressContainer.removeAllViews();
                m_lastCloseBannerTime = System.currentTimeMillis();
                m_bBannerNeedRetryRequest = true;
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "Dislike onCancel");
            }
        });
    }

}
