package com.solvelix.alphablitz;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

/**
 * The attribution tracker session under Tracker: started once with its tracking id, paused and
 * resumed with the activity, and keeping the last timing it was given. Attribution comes back
 * through AdjustAttributionListener into Tracker.track.
 */
class TrackerCore {
    static String trackingId = "";
    static boolean optOut = false;
    static boolean started = false;
    static boolean paused = false;
    static String timingName = "";
    static float timingMilliseconds = 0.0f;

    /**
     * Starts the session; an opted-out session records nothing. Otherwise the Adjust session
     * starts with AdjustAttributionListener, which hands the install's attribution to Tracker.
     */
    public static int start(String trackingId, boolean optOut) {
        TrackerCore.trackingId = trackingId;
        TrackerCore.optOut = optOut;
        TrackerCore.started = true;
        TrackerCore.paused = false;
        if (!optOut) {
            AdjustConfig config = new AdjustConfig(GameMain2.activity, trackingId, AdjustConfig.ENVIRONMENT_PRODUCTION);
            config.setOnAttributionChangedListener(new AdjustAttributionListener());
            Adjust.onCreate(config);
        }
        return 0;
    }

    public static int pause() {
        TrackerCore.paused = true;
        return 0;
    }

    public static int resume() {
        TrackerCore.paused = false;
        return 0;
    }

    /**
     * Keeps a timing when the session runs for this tracking id and is not opted out.
     */
    public static int trackValue(String trackingId, float milliseconds, String name) {
        if (TrackerCore.started && !TrackerCore.optOut && !TrackerCore.paused && TrackerCore.trackingId.compareTo(trackingId) == 0) {
            TrackerCore.timingName = name;
            TrackerCore.timingMilliseconds = milliseconds;
        }
        return 0;
    }
}
