package com.solvelix.alphablitz;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check that gates the online paths (shop, login, server sync).
 */
class CoreBackend {
    static ConnectivityManager connectivity = null;

    /**
     * Looks up the system's connectivity service through the game's activity.
     */
    public static int init() {
        Activity activity = BBAndroidGame.getGame().getActivity();
        if (activity != null) {
            connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return 0;
    }

    /**
     * True while the device has a connected network; false before init.
     */
    public static boolean isReady() {
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
