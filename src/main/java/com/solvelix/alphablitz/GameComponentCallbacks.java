package com.solvelix.alphablitz;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * Passes the system's memory callbacks to the game: low memory asks the next update to free the
 * pooled objects, images and sounds (MainBridge.requestRestart), and a trim level is handed on as
 * the pending track (MainBridge.setTrack).
 */
class GameComponentCallbacks implements ComponentCallbacks2 {
    Activity activity;

    public GameComponentCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Frees memory on the next update. */
    @Override
    public void onLowMemory() {
        MainBridge.requestRestart(true);
    }

    /** Hands the trim level to the next update. */
    @Override
    public void onTrimMemory(int level) {
        MainBridge.setTrack(level);
    }
}
