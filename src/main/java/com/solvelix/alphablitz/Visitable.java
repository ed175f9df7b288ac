/*
 * accept passes itself and actionTag to a non-null callback, then returns itself.
 */
package com.solvelix.alphablitz;

class Visitable {
    public final Visitable accept(String actionTag, ResultCallback callback) {
        if (callback != null) {
            callback.onResult(this, actionTag);
        }
        return this;
    }
}
