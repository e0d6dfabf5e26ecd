/*
 * Base ad layer keeping the activity passed to Init and a banner flag.
 */
package com.jaldaria.dgame.dGameAppAndroidCore;

import android.app.Activity;

public class myPlayable {
    protected Activity m_activity;
    protected boolean m_bShowBannerAd;//游戏要求显示banner

    public void Init(Activity activity) {
        m_activity = activity;
    }
}
