/*
 * An event is a name plus parameters keyed by string, built with chained put calls and handed to
 * the Analytics facade by send. Each put wraps the value in an EventParam tagged with its kind.
 * init must run before any put, because init is what creates the parameter list.
 */
package com.solvelix.alphablitz;

class Event {
    String name = "";
    SortedStringListF params = null;

    public final Event init(String eventName) {
        this.name = eventName;
        this.params = new SortedStringListF().clear();
        return this;
    }

    public final Event putInt(String key, int value) {
        this.params.put(key, new EventParam().setInt(key, value));
        return this;
    }

    public final Event putBoolean(String key, boolean value) {
        this.params.put(key, new EventParam().setBoolean(key, value));
        return this;
    }

    public final Event putString(String key, String value) {
        this.params.put(key, new EventParam().setString(key, value));
        return this;
    }

    public final Event putObject(String key, DataMap value) {
        this.params.put(key, new EventParam().setObject(key, value));
        return this;
    }

    public final int send() {
        Analytics.send(this);
        return 0;
    }

    public final String getName() {
        return this.name;
    }

    public final SortedStringListF getParams() {
        return this.params;
    }
}
