/*
 * Pooled handle naming one played sound by slot, owning ResourceLoader and priority. obtain reuses
 * an instance from the static pool when it has one and overwrites all three fields, and recycle
 * pushes it back. pause, resume and stop pass the handle to SoundManager. ResourceLoader.drain
 * copies a playSound result into a queued handle with copyFrom, then recycles the result.
 */
package com.solvelix.alphablitz;

class LoadTask2 {
    static TaskPool pool;

    int slot = 0;
    ResourceLoader owner = null;
    int priority = 0;

    public final LoadTask2 self() {
        return this;
    }

    static public LoadTask2 obtain(int slot, ResourceLoader owner, int priority) {
        LoadTask2 result;
        if(pool.isEmpty())
            result = new LoadTask2().self();
        else
            result = pool.pop();

        result.slot = slot;
        result.owner = owner;
        result.priority = priority;
        return result;
    }

    public final int copyFrom(LoadTask2 other) {
        slot = other.slot;
        owner = other.owner;
        priority = other.priority;
        return 0;
    }

    public final int recycle() {
        // Once pushed, obtain can hand this same instance out again with new fields, so the caller
        // must stop using it.
        pool.push(this);
        return 0;
    }

    public final boolean pause() {
        return SoundManager.pauseInstance(this);
    }

    public final boolean resume() {
        return SoundManager.resumeInstance(this);
    }

    public final boolean stop() {
        return SoundManager.stopInstance(this);
    }
}
