package com.jaldaria.dgame.dGameAppAndroidCore;

import android.content.Context;
import android.view.View;

// The game's view. The engine draws into it; its drawing and music are not part of this project.
public class dGameAppAndroidView extends View {
    /**
     * The last view built. The tests read its music flag through it.
     */
    public static dGameAppAndroidView Instance;
    protected boolean m_bMusicPaused;

    public dGameAppAndroidView(Context context) {
        super(context);
        Instance = this;
    }

    public void PauseMusic() {
        m_bMusicPaused = true;
    }

    public void ResumeMusic() {
        m_bMusicPaused = false;
    }
}
