/*
 * Keeps the fields of the most recent tracked event in static state, counts how many were tracked,
 * and passes start, pause, resume and timing values to TrackerCore. track records only when
 * enabled is true. flush compares that counter with the count at the last flush, so the listener's
 * getPriority is reached only when something new was tracked and no track is in progress.
 */
package com.solvelix.alphablitz;

class Tracker {
    static boolean busy;
    static String label;
    static String category;
    static String action;
    static String itemName;
    static String detail;
    static String extra;
    static int eventCount;
    static int flushedCount;
    static Prioritized listener;

    public static int track(String label, String category, String action, String itemName,
                           String detail, String extra, boolean enabled) {
        if (enabled) {
            Tracker.busy = true;
            Tracker.label = label;
            Tracker.category = category;
            Tracker.action = action;
            Tracker.itemName = itemName;
            Tracker.detail = detail;
            Tracker.extra = extra;
            Tracker.eventCount++;
            Tracker.busy = false;
        }
        return 0;
    }

    public static int start(String trackingId, boolean optOut, Prioritized cb) {
        Tracker.listener = cb;
        TrackerCore.start(trackingId, optOut);
        // Because enabled is false, this call records nothing and leaves the stored fields and the
        // counter as they are.
        Tracker.track("", "", "", "", "", "", false);
        return 0;
    }

    public static int flush() {
        // busy is true only inside an enabled track call, so a flush that falls in that window
        // does nothing and leaves the new events for the next flush.
        if (!Tracker.busy && Tracker.eventCount != Tracker.flushedCount) {
            Tracker.flushedCount = Tracker.eventCount;
            if (Tracker.listener != null) {
                Tracker.listener.getPriority();
            }
        }
        return 0;
    }

    public static int pause() {
        TrackerCore.pause();
        return 0;
    }

    public static int resume() {
        TrackerCore.resume();
        return 0;
    }

    public static String getLabel() {
        return Tracker.label;
    }

    public static String getCategory() {
        return Tracker.category;
    }

    public static String getAction() {
        return Tracker.action;
    }

    public static String getItemName() {
        return Tracker.itemName;
    }

    public static String getDetail() {
        return Tracker.detail;
    }

    public static String getExtra() {
        return Tracker.extra;
    }

    public static int trackValue(String trackingId, float milliseconds, String name) {
        TrackerCore.trackValue(trackingId, milliseconds, name);
        return 0;
    }
}
