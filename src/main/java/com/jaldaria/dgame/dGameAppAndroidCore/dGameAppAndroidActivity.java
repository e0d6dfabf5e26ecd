/*
 * Starts the game: sets the engine's view as content, then builds the ad layer, kept static for
 * the game, and passes it this activity.
 */
package com.jaldaria.dgame.dGameAppAndroidCore;

import android.app.Activity;
import android.os.Bundle;

public class dGameAppAndroidActivity extends Activity {
    // The ad layer, kept here for the game's calls.
    public static myPlayableTT m_playable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new dGameAppAndroidView(this));
        m_playable = new myPlayableTT();
        m_playable.Init(this);
    }
}
