/*
 * Holds the per-session values that a concrete provider attaches to outgoing events, and leaves
 * delivery to subclasses through send. The setters store values as given without checks and return
 * 0. The fields start as empty strings and zero, so a value that was never set is sent as empty
 * rather than left out.
 */
package com.solvelix.alphablitz;

abstract class AnalyticsProvider {
    String customValue = "";
    String platform = "";
    String userId = "";
    String version = "";
    int build = 0;
    String sessionId = "";

    public abstract int send(Event event);

    public final String getCustomValue() {
        return this.customValue;
    }

    public final int setCustomValue(String value) {
        this.customValue = value;
        return 0;
    }

    /**
     * Returns this unchanged, so a subclass can chain its own configuration after it.
     */
    public final AnalyticsProvider init() {
        return this;
    }

    public final String getPlatform() {
        return this.platform;
    }

    public final int setPlatform(String plat) {
        this.platform = plat;
        return 0;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final int setUserId(String uid) {
        this.userId = uid;
        return 0;
    }

    public final String getVersion() {
        return this.version;
    }

    public final int setVersion(String ver) {
        this.version = ver;
        return 0;
    }

    public final int getBuild() {
        return this.build;
    }

    public final int setBuild(int buildVal) {
        this.build = buildVal;
        return 0;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final int setSessionId(String sid) {
        this.sessionId = sid;
        return 0;
    }
}
