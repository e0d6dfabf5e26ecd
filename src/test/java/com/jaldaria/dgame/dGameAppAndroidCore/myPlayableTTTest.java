/*
 * Launches the app under Robolectric from its launcher intent and checks the ad layer that the
 * activity builds, mostly one ad type per test. The SDK answers only through the main looper, so
 * each load, render or show needs idle() before its result is asserted; retries on a
 * java.util.Timer need the real sleep of waitReal. Results are read from myPlayableTT's fields,
 * Robolectric's shadowed dialogs and log lines: the TTAds tag for requests and errors, and
 * dGameAppAndroidLib for the events sent to the game. Network loss is faked by clearing the active
 * network, which makes every SDK load answer with an error.
 */
package com.jaldaria.dgame.dGameAppAndroidCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class myPlayableTTTest {
    /**
     * Read once when the class loads, so reset() can restore ids that a test blanked.
     */
    private static final String APP_ID = myConfig.TT_APP_ID;
    private static final String REWARDED_ID = myConfig.TT_REWARDED_ID;

    @Before
    public void reset() {
        // Statics outlive an activity, as in the game; each test starts as the app does.
        myPlayableTT.m_splashLayout = null;
        // Zero stands for no video closed yet; a close time left by an earlier test would change
        // isLastVideoCloseTime.
        myPlayableTT.m_lastCloseVideoTime = 0;
        myConfig.TT_APP_ID = APP_ID;
        myConfig.TT_REWARDED_ID = REWARDED_ID;
    }

    // Creates the activity that the launcher intent names, as Android does.
    private static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Following the launcher intent also proves that the manifest names the game's activity,
        // which the first test asserts.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only create() runs here, so a caller can use the ad layer before the activity starts and
        // resumes.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
    }

    private static myPlayableTT start() throws Exception {
        // visible() attaches the window; the SDK's ad views report being shown only once attached.
        launch().start().resume().visible();
        // Lets the SDK's posted init answer arrive, so the ad layer is ready on return.
        idle();
        return dGameAppAndroidActivity.m_playable;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits out a java.util.Timer of the code's, then runs what it posted.
    private static void waitReal(long ms) throws InterruptedException {
        // Robolectric's paused looper clock does not drive a java.util.Timer, so only real time
        // lets it fire.
        Thread.sleep(ms);
        idle();
    }

    private static long logged(String tag, String msg) {
        // Matches by prefix, so a message with more text after msg still counts.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(msg)).count();
    }

    private static long events(int adType, String str) {
        // Matches sendEvent(13, adType, 0, 0, null, str); passing "null" matches a null last
        // string.
        return logged("dGameAppAndroidLib", "sendEvent 13 " + adType + " 0.0 0.0 null " + str);
    }

    private static void networkOff() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network every SDK load answers onError with code -2.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void startRefusesAdsUntilSdkInitAndThenShowsDeferredSplash() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        assertTrue(controller.get() instanceof dGameAppAndroidActivity);
        myPlayableTT ads = dGameAppAndroidActivity.m_playable;
        // Before init succeeds every call is refused: nothing returns true, no event is sent and
        // no splash layout is made.
        assertFalse(ads.ShowBanner(true, 0));
        assertFalse(ads.ShowNative(true, 0, 0, 0, 100, 100, true));
        assertFalse(ads.isInterstitialAvailable(0));
        ads.ShowAdInterstitial(0);
        ads.ShowSplash();
        assertEquals(0, events(0, "null"));
        assertNull(myPlayableTT.m_splashLayout);

        // The SDK answers init only through the main looper, so its success lands in this idle.
        controller.start().resume().visible();
        idle();
        assertEquals(1, logged("TTAds", "init sdk " + myConfig.TT_APP_ID));
        // Once ready, ShowBanner returns true even for a hide.
        assertTrue(ads.ShowBanner(false, 0));
        // The splash asked for before init now shows, and its show sends a type-3 event.
        assertTrue(ads.m_bSplashShowing);
        assertEquals(1, events(3, "null"));
    }

    @Test
    public void failedInitLeavesEveryAdCallRefused() throws Exception {
        // An empty app id makes init fail, and every ad call must then stay refused.
        myConfig.TT_APP_ID = "";
        myPlayableTT ads = start();
        assertFalse(ads.ShowBanner(true, 0));
        assertFalse(ads.isInterstitialAvailable(1));
    }

    @Test
    public void bannerLoadsAtBottomAndShowsOrHides() throws Exception {
        myPlayableTT ads = start();
        ads.ShowBanner(true, 0);
        idle();
        // The loaded banner is the container's first child, pinned to the bottom of its
        // RelativeLayout.
        View banner = ads.mExpressContainer.getChildAt(0);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(View.VISIBLE, ads.mExpressContainer.getVisibility());
        ads.ShowBanner(false, 0);
        assertEquals(View.GONE, ads.mExpressContainer.getVisibility());
        ads.ShowBanner(true, 0);
        // Showing again after a hide reuses the loaded banner, so there is still one request.
        assertEquals(1, logged("TTAds", "requestBanner"));
    }

    @Test
    public void bannerDislikeHidesItForFiveMinutesThenLoadsNewOne() throws Exception {
        myPlayableTT ads = start();
        ads.ShowBanner(true, 0);
        idle();
        ((ViewGroup) ads.mExpressContainer.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, ads.mExpressContainer.getChildCount());
        ads.ShowBanner(true, 0);
        assertEquals(View.GONE, ads.mExpressContainer.getVisibility());
        assertEquals(1, logged("TTAds", "requestBanner"));

        // Moves the close time back 5 × 60 × 1000 = 300000 ms instead of waiting five minutes; the
        // next show then requests a new banner.
        ads.m_lastCloseBannerTime -= 5 * 60 * 1000;
        ads.ShowBanner(true, 0);
        idle();
        assertEquals(2, logged("TTAds", "requestBanner"));
        assertEquals(1, ads.mExpressContainer.getChildCount());
        assertEquals(View.VISIBLE, ads.mExpressContainer.getVisibility());
    }

    @Test
    public void bannerLoadErrorRearmsRequestAfterTenSeconds() throws Exception {
        myPlayableTT ads = start();
        networkOff();
        ads.ShowBanner(true, 0);
        idle();
        // After the failed load, a show within ten seconds must not request again.
        assertEquals(1, logged("TTAds", "banner load error"));
        ads.ShowBanner(true, 0);
        assertEquals(1, logged("TTAds", "requestBanner"));
        // 10.5 s: the ten-second rearm plus a half-second margin.
        waitReal(10500);
        ads.ShowBanner(true, 0);
        assertEquals(2, logged("TTAds", "requestBanner"));
    }

    @Test
    public void nativeAdLoadsInDpAndIsPlacedAtTheRectangle() throws Exception {
        myPlayableTT ads = start();
        ads.ShowNative(true, 0, 30, 60, 330, 260, true);
        // The size is the rectangle's extent: 330 − 30 = 300 wide, 260 − 60 = 200 high, in dp; at
        // Robolectric's default mdpi, dp and px are equal.
        assertEquals(1, logged("TTAds", "requestNative 900000002 300 200"));
        idle();
        // The first call only loads; the view stays gone until a later call shows it.
        assertEquals(View.GONE, ads.m_pNativeView.getVisibility());

        ads.ShowNative(true, 0, 30, 60, 330, 260, true);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ads.m_pNativeView.getLayoutParams();
        // Margins put the ad at the rectangle's top-left corner, (30, 60).
        assertEquals(30, params.leftMargin);
        assertEquals(60, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(View.VISIBLE, ads.m_pNativeView.getVisibility());
        // A false last argument hides the loaded ad, keeping it in place.
        ads.ShowNative(true, 0, 30, 60, 330, 260, false);
        assertEquals(View.GONE, ads.m_pNativeView.getVisibility());
    }

    @Test
    public void nativeAdStaysHiddenUnderSplashAndPreloadsOnHide() throws Exception {
        myPlayableTT ads = start();
        ads.ShowNative(true, 0, 0, 0, 300, 200, true);
        idle();
        // While the splash shows, a native show request must leave the ad hidden.
        ads.ShowSplash();
        idle();
        ads.ShowNative(true, 0, 0, 0, 300, 200, true);
        assertEquals(View.GONE, ads.m_pNativeView.getVisibility());

        View shown = ads.m_pNativeView;
        // A false first argument removes the view from its parent, and after the idle a second
        // request preloads the next ad.
        ads.ShowNative(false, 0, 0, 0, 300, 200, true);
        assertNull(shown.getParent());
        idle();
        assertEquals(2, logged("TTAds", "requestNative"));
    }

    @Test
    public void fullScreenVideoPausesMusicBlocksOtherShowsAndReportsClose() throws Exception {
        myPlayableTT ads = start();
        // Nothing is loaded yet: this call sends one type-0 event at once, and after the idle the
        // ad is available.
        ads.ShowAdInterstitial(0);
        assertEquals(1, events(0, "null"));
        idle();
        assertTrue(ads.isInterstitialAvailable(0));

        ads.ShowAdInterstitial(0);
        idle();
        // Showing the video pauses the game's music through the view's Instance.
        assertTrue(dGameAppAndroidView.Instance.m_bMusicPaused);
        // While one video plays, asking for a rewarded one sends no event.
        ads.ShowAdInterstitial(1);
        assertEquals(0, events(1, "null"));
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());

        // Dismissing the dialog ends the video: music resumes and a second type-0 event reports
        // the close.
        video.dismiss();
        idle();
        assertFalse(dGameAppAndroidView.Instance.m_bMusicPaused);
        assertEquals(2, events(0, "null"));
        // A splash asked for right after the video closes must not show.
        ads.ShowSplash();
        idle();
        assertFalse(ads.m_bSplashShowing);
    }

    @Test
    public void rewardedVideoSendsRewardOnVerify() throws Exception {
        myPlayableTT ads = start();
        // The first availability check only starts a load and answers false.
        assertFalse(ads.isInterstitialAvailable(1));
        idle();
        ads.ShowAdInterstitial(1);
        idle();
        // No reward event yet: it must wait for the video's end.
        assertEquals(0, events(1, "null"));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(1, events(1, "null"));
        assertFalse(dGameAppAndroidView.Instance.m_bMusicPaused);
    }

    @Test
    public void rewardedVideoLoadErrorRetriesOnceAfterOneSecond() throws Exception {
        myPlayableTT ads = start();
        networkOff();
        // The availability check starts the first request; on error one retry follows after about
        // a second.
        ads.isInterstitialAvailable(1);
        idle();
        assertEquals(1, logged("TTAds", "requestingRewardedVideo"));
        // Two waits of 1.2 s: the first lets the retry fire, the second leaves room for a further
        // retry, which must not come.
        waitReal(1200);
        waitReal(1200);
        assertEquals(2, logged("TTAds", "requestingRewardedVideo"));
        assertEquals(2, logged("TTAds", "requestRewardedVideo error"));
    }

    @Test
    public void emptyAdIdLeavesItsTypeOut() throws Exception {
        // An empty rewarded id must prevent even the request.
        myConfig.TT_REWARDED_ID = "";
        myPlayableTT ads = start();
        ads.isInterstitialAvailable(1);
        idle();
        assertFalse(ads.isInterstitialAvailable(1));
        assertEquals(0, logged("TTAds", "requestingRewardedVideo"));
    }

    @Test
    public void interactionAdIsAvailableOnceRenderedAndDismissalLoadsNext() throws Exception {
        myPlayableTT ads = start();
        assertFalse(ads.isInterstitialAvailable(2));
        idle();
        assertTrue(ads.isInterstitialAvailable(2));
        ads.ShowAdInterstitial(2);
        idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.dismiss();
        // The next ad has loaded but not rendered: it is not shown.
        for (int i = 0; i < 50 && (ads.mttInteractionAd == null || logged("TTAds", "requestInterstitial") < 2); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        ads.ShowAdInterstitial(2);
        // The same dialog object means no second show took place.
        assertTrue(shown == ShadowDialog.getLatestDialog());
        idle();
        // Only the first ad's close reports a type-2 event.
        assertEquals(1, events(2, "null"));
        // The dismissal alone asked for the next ad: two requests with the interstitial id.
        assertEquals(2, logged("TTAds", "requestInterstitial " + myConfig.TT_INTERSTITIAL_ID));
    }

    @Test
    public void splashFillsOverlayUntilSkippedOrTimedOver() throws Exception {
        myPlayableTT ads = start();
        ads.ShowSplash();
        idle();
        assertTrue(ads.m_bSplashShowing);
        assertEquals(1, events(3, "null"));
        ((ViewGroup) myPlayableTT.m_splashLayout.getChildAt(0)).getChildAt(0).performClick();
        assertFalse(ads.m_bSplashShowing);
        // Skipping also empties the overlay.
        assertEquals(0, myPlayableTT.m_splashLayout.getChildCount());

        // Type 3 of ShowAdInterstitial shows a splash too.
        ads.ShowAdInterstitial(3);
        idle();
        assertTrue(ads.m_bSplashShowing);
        // Five seconds of looper time outlast the splash's three-second show, so it ends by
        // time-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ads.m_bSplashShowing);
        assertEquals(1, logged("TTAds", "Splash onAdTimeOver"));
    }

    @Test
    public void splashLoadErrorRetriesOnce() throws Exception {
        myPlayableTT ads = start();
        networkOff();
        ads.ShowSplash();
        idle();
        // The first load and its single retry both fail, so each message is logged twice.
        assertEquals(2, logged("TTAds", "Splash onError"));
        assertEquals(2, logged("TTAds", "ShowSplash"));
    }

    @Test
    public void stateQueriesFollowTheVideo() throws Exception {
        myPlayableTT ads = start();
        ads.isInterstitialAvailable(1);
        idle();
        assertEquals(0, ads.isLastVideoCloseTime());
        ads.ShowAdInterstitial(1);
        // The showing flag holds right after the show call, even asked with type 2 while type 1
        // plays.
        assertTrue(ads.isInterstitialShowing(2));
        idle();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertFalse(ads.isInterstitialShowing(1));
        // 1 right after the close; pulling the close time back 5000 ms turns it to 0.
        assertEquals(1, ads.isLastVideoCloseTime());
        myPlayableTT.m_lastCloseVideoTime -= 5000;
        assertEquals(0, ads.isLastVideoCloseTime());
    }

    @Test
    @Config(qualifiers = "420dpi")
    public void unitsRoundToNearest() {
        Context app = RuntimeEnvironment.getApplication();
        // 100 dp × 2.625 = 262.5 px, expected as 263, so halves round up and truncation would
        // fail.
        assertEquals(263, myPlayableTT.dpi2px(app, 100));
        // 1080 px / 2.625 ≈ 411.43 dp, rounded to 411.
        assertEquals(411, myPlayableTT.px2dpi(app, 1080));
    }
}
