package com.solvelix.alphablitz;

// Resource loader — reference-counted async resource loader with state machine
class ResourceLoader implements FailureCallback {
    /**
     * The states used as literals are 1 while opening and 2 once a source is held.
     */
    static final int STATE_ERROR = 3;        // state_error
    static final int STATE_DISPOSED = 4;     // disposed/released

    int state = 0;              // current loading state
    int refCount = 0;           // reference count
    boolean enabled = true;     // whether loading is enabled
    AsyncLoader source = null;  // async loader source
    LinkNode loader = null;     // link node registered with the SoundManager
    EmptyListener parent = null;// parent resource; loading only starts while it is null
    String path = "";           // resource file path
    QueuedCallStack queue = null; // queued load calls waiting for source
    String name = "";           // resource name identifier
    int priority = -1;
    int lastPlayedTick = 0;     // game tick of the last play, so a sound plays once per tick

    // Hands this loader to the SoundManager, or disposes it when there is no source
    public final int requestLoad() {
        // Does nothing on a disposed or disabled loader.
        if(state != STATE_DISPOSED && enabled) {
            if(source != null)
                SoundManager.enqueueEvent(this);
            else
                dispose();
        }
        return 0;
    }

    // Release one reference
    public final int release() {
        if(refCount > 0) {
            refCount--;
            // Dropping the last reference of a loader that has not failed hands it back only when
            // caching is enabled.
            if(refCount == 0 && state != STATE_ERROR && SoundManager.cacheEnabled)
                requestLoad();
        }
        return 0;
    }

    // Refresh — hands the link node to the SoundManager and drops the extra references
    public final int refresh() {
        if(loader != null && !loader.isLinked()) {
            SoundManager.addLoopSound(loader);
            // Capping the count at 1 makes the following release reach zero.
            if(refCount > 1)
                refCount = 1;
            release();
        }
        return 0;
    }

    // Dispose — release resources if no more references
    public final int dispose() {
        // Here 3 and 4 are STATE_ERROR and STATE_DISPOSED. A failed loader is never disposed.
        if(state != 3 && refCount == 0 && enabled) {
            if(source != null)
                source.getState();
            source = null;
            if(loader != null)
                refresh();
            state = 4;
        }
        return 0;
    }

    // Start loading — try source load or enqueue as sequential
    public final int startLoad() {
        // With a source, the loader becomes ready at once and takes a reference. Without one, it
        // only starts while there is no parent: it opens directly when SoundManager.reset() is
        // nonzero and is queued sequentially otherwise.
        if(source != null) {
            state = 2;
            retain();
        } else if(parent == null) {
            state = 1;
            if(SoundManager.reset() != 0) {
                openSource();
            } else {
                SoundManager.enqueueSequential(this);
            }
        }
        return 0;
    }

    // Retain a reference
    public final int retain() {
        // A failed loader never gains references. Retaining a disposed loader starts loading
        // again.
        if(state != 3) {
            refCount++;
            if(state == 4)
                startLoad();
        }
        return 0;
    }

    // Initialize with a async loader source
    public final ResourceLoader init(AsyncLoader source, String name, String path) {
        this.source = source;
        this.name = name;
        this.path = path;
        // A null source marks the loader failed immediately.
        if(source != null)
            state = 2;
        else
            state = 3;
        return this;
    }

    // Load by name and path — sets name/path and triggers startLoad
    public final ResourceLoader load(String name, String path) {
        this.name = name;
        this.path = path;
        startLoad();
        return this;
    }

    // Disables the loader when the flag is true and enables it when false
    public final int setEnabled(boolean value) {
        boolean newEnabled = !value;
        if(enabled != newEnabled) {
            enabled = newEnabled;
            // Disabling a disposed loader restarts its load. Enabling an unreferenced loader that
            // has not failed hands it back through requestLoad.
            if(!enabled) {
                if(state == 4)
                    startLoad();
            } else {
                if(refCount != 0 || state == 3)
                    return 0;
                requestLoad();
            }
        }
        return 0;
    }

    // FailureCallback — receives the loaded source, or null when loading failed
    @Override
    public final void onFailure(AsyncLoader caller, String key) {
        // The reserved slot is released on every callback. Loading only advances while opening, so
        // late callbacks are ignored.
        SoundManager.releaseReserved();
        if(state == 1) {
            if(caller != null) {
                source = caller;
                state = 2;
                // Queued calls replay only after the reference is taken.
                retain();
                if(queue != null)
                    drain();
            } else {
                state = 3;
            }
        }
    }

    // Check if resource is fully disposed
    public final boolean isDone() {
        return state == 4;
    }

    // Schedule — creates the link node if needed and hands it to the SoundManager
    public final int schedule() {
        if(enabled) {
            if(loader == null)
                loader = new LinkNode().initRing(this);
            // When the node is already linked, an extra reference is taken.
            if(loader.isLinked())
                retain();
            SoundManager.removeLoopSound(loader);
        }
        return 0;
    }

    // Enqueue a load call — queues the call for when the source becomes available
    public final int enqueue(LoadTask2 task, int order, float posX, boolean flag) {
        // Calls are kept only while opening. In any other state they do nothing.
        if(state == 1) {
            if(queue == null)
                queue = QueuedCall.obtainTask();
            queue.push(QueuedCall.obtain(task, order, posX, flag));
        }
        return 0;
    }

    // Drain the queue — process all queued load calls
    public final int drain() {
        // queue must be non-null, as both callers check. It is recycled and set to null
        // afterwards, so the next enqueue creates a new one.
        while(!queue.isEmpty()) {
            QueuedCall queuedCall = queue.pop();
            if(queuedCall.target != null) {
                LoadTask2 result = SoundManager.playSound(this, queuedCall.priority, queuedCall.order, true, queuedCall.oneShot);
                if(result != null) {
                    // The result is copied into the caller's task and returned to the pool.
                    queuedCall.target.copyFrom(result);
                    result.recycle();
                }
            } else {
                SoundManager.playSound(this, queuedCall.priority, queuedCall.order, false, queuedCall.oneShot);
            }
            queuedCall.release();
        }
        QueuedCall.recycleTask(queue);
        queue = null;
        return 0;
    }

    // Open source — load the texture from the resource manager
    public final int openSource() {
        // This is the synchronous counterpart of onFailure.
        if(state == 1 && parent == null) {
            source = ResourceManager.getTexture(path);
            if(source != null) {
                state = 2;
                retain();
                if(queue != null)
                    drain();
            } else {
                state = 3;
            }
        }
        return 0;
    }
}
