/*
 * A static facade that routes analytics calls to one shared provider. initialize creates the
 * single Analytics instance once and stores the provider in a static field; later calls to
 * initialize are ignored, so the first provider wins. Every forwarding method checks instance
 * first, so calls made before initialize are dropped and still return 0. Events built by
 * createEvent reach the provider through send.
 */
package com.solvelix.alphablitz;

class Analytics {
    /**
     * Set only by initialize; while it is null, every forwarding method does nothing and
     * currentProvider returns null.
     */
    static Analytics instance = null;
    /**
     * Static, so getProvider returns the same provider whichever Analytics object it is called on,
     * and withProvider overwrites it for all of them.
     */
    static AnalyticsProvider provider = null;

    public static Event createEvent(String eventId) {
        return new Event().init(eventId);
    }

    public final AnalyticsProvider getProvider() {
        return Analytics.provider;
    }

    public static int send(Event event) {
        if (Analytics.instance != null) {
            Analytics.instance.getProvider().send(event);
        }
        return 0;
    }

    public static int setCustomValue(String value) {
        if (Analytics.instance != null) {
            Analytics.instance.getProvider().setCustomValue(value);
        }
        return 0;
    }

    /**
     * Returns null before initialize, so callers such as the purchase event builder must check the
     * result.
     */
    public static AnalyticsProvider currentProvider() {
        if (Analytics.instance != null) {
            return Analytics.instance.getProvider();
        }
        return null;
    }

    public final Analytics withProvider(AnalyticsProvider p) {
        Analytics.provider = p;
        return this;
    }

    public static int initialize(AnalyticsProvider provider) {
        if (Analytics.instance == null) {
            Analytics.instance = new Analytics().withProvider(provider);
        }
        return 0;
    }

    public static int setUserId(String userId) {
        if (Analytics.instance != null) {
            Analytics.instance.getProvider().setUserId(userId);
        }
        return 0;
    }

    public static int setVersion(String version) {
        if (Analytics.instance != null) {
            Analytics.instance.getProvider().setVersion(version);
        }
        return 0;
    }

    public static int setBuild(int build) {
        if (Analytics.instance != null) {
            Analytics.instance.getProvider().setBuild(build);
        }
        return 0;
    }

    public static int setSessionId(String sessionId) {
        if (Analytics.instance != null) {
            Analytics.instance.getProvider().setSessionId(sessionId);
        }
        return 0;
    }
}
