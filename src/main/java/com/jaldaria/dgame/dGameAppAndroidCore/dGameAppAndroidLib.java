/*
 * Stand-in for the way to the engine: the engine's native side is not part of this project, so
 * sendEvent logs each event the game would get instead of handing it to the engine.
 */
package com.jaldaria.dgame.dGameAppAndroidCore;

import android.util.Log;

public class dGameAppAndroidLib {
    private static final String TAG = "dGameAppAndroidLib";

    /**
     * The tests match this exact text, "sendEvent 13 <type> 0.0 0.0 null <str2>", so keep its
     * format.
     */
    public static void sendEvent(int nEvent, int nParam, float fX, float fY, String str1, String str2) {
        Log.i(TAG, "sendEvent " + nEvent + " " + nParam + " " + fX + " " + fY + " " + str1 + " " + str2);
    }
}
