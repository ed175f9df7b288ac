/*
 * Tracks one named resource through its loading lifecycle and passes results on to waiting
 * callbacks. A request made before the resource is loaded is either queued with ResourceManager or
 * parked in pending flags and lists. When a DataRequest reply arrives, onEvent marks success or
 * failure, and finishLoad releases queued counters, sets loaded and starts the one parked
 * follow-up load. That follow-up load reports back through onResult, onFailure or launch, and each
 * of these forwards to its listener list once and then drops the list.
 */
package com.solvelix.alphablitz;

class CachedResource implements EventListener, ResultCallback, FailureCallback, Launcher
{
    boolean loaded;
    boolean cached;
    String resourceName;
    boolean remote;
    boolean pendingImage;
    boolean requesting;
    FailureCallbackList completionListeners;
    boolean pendingLoadFlag;
    LauncherList loadCallbacks;
    boolean pendingTexture;
    int pendingX;
    int pendingY;
    DataRequest httpRequest;
    RefCounterList queuedCallbacks;
    boolean pendingFailure;
    boolean failed;
    ResultCallbackList errorListeners;
    
    CachedResource()
    {
        this.loaded = false;
        this.cached = false;
        this.resourceName = "";
        this.remote = false;
        this.pendingImage = false;
        this.requesting = false;
        this.completionListeners = null;
        this.pendingLoadFlag = false;
        this.loadCallbacks = null;
        this.pendingTexture = false;
        this.pendingX = 0;
        this.pendingY = 0;
        this.httpRequest = null;
        this.queuedCallbacks = null;
        this.pendingFailure = false;
        this.failed = false;
        this.errorListeners = null;
    }
    
    /**
     * A cached resource uses its name as the URL. Otherwise the name gets one of two internal
     * prefixes, chosen by remote, which onEvent sets from whether the reply came from cache.
     */
    public final String getUrl() {
        return this.cached
            ? this.resourceName
            : (this.remote ? ("monkey://cache/" + this.resourceName) : ("monkey://internal/" + this.resourceName));
    }
    
    public final AsyncLoader getTexture() {
        AsyncLoader result = null;
        // Null until finishLoad has marked the resource loaded.
        if (this.loaded) {
            result = ChannelControl.loadImage(this.getUrl());
        }
        return result;
    }
    
    public final int load(int x, int y, Launcher callback) {
        // When nothing is loaded or in flight, the request goes to the ResourceManager queue, and
        // the callback is not added to loadCallbacks.
        if (!this.loaded && !this.pendingImage && !this.requesting) {
            ResourceManager.queueLoad(this, null, callback);
        } else {
            if (this.loadCallbacks == null) this.loadCallbacks = new LauncherList().self();
            this.loadCallbacks.add(callback);
            // If loaded, the texture task starts now; otherwise only the last requested x and y
            // are kept for finishLoad to use.
            if (this.loaded) {
                TaskStarter.loadTexture(this.getUrl(), x, y, this);
            } else {
                this.pendingTexture = true;
                this.pendingX = x;
                this.pendingY = y;
            }
        }
        return 0;
    }
    
    public final SpriteFrames getTextureAt(int x, int y) {
        SpriteFrames result = null;
        if (this.loaded) {
            result = BoundsUpdater.loadImage(this.getUrl(), x, y);
        }
        return result;
    }
    
    public final int finishLoad() {
        // Each queued counter is released once with this resource, and then the list is dropped.
        if (this.queuedCallbacks != null) {
            int i = 0;
            int length = this.queuedCallbacks.count();
            while (i < length) {
                RefCounter callback = this.queuedCallbacks.get(i);
                callback.release(this);
                ++i;
            }
            this.queuedCallbacks = null;
        }
        this.loaded = true;
        // At most one parked follow-up runs, checked in the order texture, image, result; the
        // early returns leave the other flags set.
        if (this.pendingTexture) {
            this.pendingTexture = false;
            TaskStarter.loadTexture(this.getUrl(), this.pendingX, this.pendingY, this);
            return 0;
        }
        if (this.pendingLoadFlag) {
            this.pendingLoadFlag = false;
            ChannelControl.loadImageAsync(this.getUrl(), this);
            return 0;
        }
        if (this.pendingFailure) {
            this.pendingFailure = false;
            ChannelControl.loadResultAsync(this.getUrl(), this);
            return 0;
        }
        return 0;
    }
    
    @Override
    public final void onEvent(DataRequest dr)
    {
        this.httpRequest = null;
        this.requesting = false;
        // Only status 200 counts as success; any other status leaves loaded false and sets failed.
        if (dr.getStatus() == 200) {
            this.remote = dr.isFromCache();
            ResourceManager.removeEntry(this);
            this.finishLoad();
        } else {
            ResourceManager.countLoaded(this);
            this.failed = true;
        }
    }

    @Override
    public final void onResult(Visitable str, String url)
    {
        // Each non-null listener gets the resource name instead of the incoming url. Clearing the
        // list afterwards means a listener is called at most once per registration.
        if (this.errorListeners != null) {
            int i = 0;
            int l = this.errorListeners.count();
            while(i < l) {
                ResultCallback stuff = this.errorListeners.get(i);
                if (stuff != null) {
                    stuff.onResult(str, this.resourceName);
                }
                i += 1;
            }
            this.errorListeners = null;
        }
    }
    
    @Override
    public final void onFailure(AsyncLoader texture, String url)
    {
        if (this.completionListeners != null) {
            int i = 0;
            int l = this.completionListeners.getSize();
            while (i < l) {
                FailureCallback stuff = this.completionListeners.get(i);
                if (stuff != null) {
                    stuff.onFailure(texture, this.resourceName);
                }
                i += 1;
            }
            this.completionListeners = null;
        }
    }

    @Override
    public final void launch(SpriteFrames texture, String url, Task task)
    {
        if (this.loadCallbacks != null) {
            int index = 0;
            int l = this.loadCallbacks.getSize();
            while(index < l) {
                Launcher stuff = this.loadCallbacks.get(index);
                if (stuff != null) {
                    stuff.launch(texture, this.resourceName, null);
                }
                index += 1;
            }
            this.loadCallbacks = null;
        }
    }
}
