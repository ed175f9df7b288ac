package com.solvelix.engine.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * Per-install device id: made once at random and kept in the app's SharedPreferences, so it stays
 * the same until the app's data is cleared.
 */
public final class OpenUDID_manager {
    static final String PREFS_NAME = "openudid_prefs";
    static final String PREF_KEY = "openudid";

    static String openUDID = null;
    static boolean initialized = false;

    private OpenUDID_manager() {
    }

    /**
     * Reads the stored id, or makes and stores a new one (16 hex digits), and marks the manager
     * initialized.
     */
    public static synchronized void sync(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(PREF_KEY, null);
        if (id == null || id.isEmpty()) {
            id = String.format("%016x", new SecureRandom().nextLong());
            prefs.edit().putString(PREF_KEY, id).commit();
        }
        openUDID = id;
        initialized = true;
    }

    /**
     * Returns whether sync has run.
     */
    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns the id, or null before sync.
     */
    public static synchronized String getOpenUDID() {
        return openUDID;
    }
}
