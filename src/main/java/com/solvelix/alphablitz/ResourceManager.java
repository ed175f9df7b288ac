/*
 * Static registry that routes texture and image requests by name. Names found in resourceCache go
 * through their CachedResource, which may wait until loaded, and other names load directly. It
 * also holds the load queue, the pending request list and the counters that CachedResource
 * updates.
 */
package com.solvelix.alphablitz;

class ResourceManager
{
    static SortedStringListS resourceCache;
    static ImageLoader imageLoader;
    static LoadRequestList loadQueue;
    static int pendingCount;
    static CachedResourceList pendingRequests;
    static int loadedCount;
    
    public static int processQueue()
    {
        DataRequest.resetState();
        return 0;
    }
    
    public static AsyncLoader getTexture(String name) {
        AsyncLoader texture = null;
        CachedResource entry = resourceCache.get(name);
        if (entry != null) {
            texture = entry.getTexture();
        } else {
            texture = ChannelControl.loadImage(name);
        }
        return texture;
    }
    
    /**
     * Each call creates a new LoadRequest, so repeated calls for one resource queue separate
     * entries.
     */
    public static int queueLoad(CachedResource res, SpriteFrames texture, Launcher callback) {
        LoadRequest request = new LoadRequest().set(res, texture, callback);
        loadQueue.add(request);
        return 0;
    }
    
    public static int loadAsync(String name, int x, int y, Launcher callback) {
        CachedResource entry = resourceCache.get(name);
        if (entry != null) {
            entry.load(x, y, callback);
        } else {
            TaskStarter.loadTexture(name, x, y, callback);
        }
        return 0;
    }
    
    public static SpriteFrames getTextureAt(String name, int x, int y) {
        SpriteFrames texture = null;
        CachedResource rec = resourceCache.get(name);
        if (rec != null) {
            texture = rec.getTextureAt(x, y);
        } else {
            texture = BoundsUpdater.loadImage(name, x, y);
        }
        return texture;
    }
    
    /**
     * Entries are matched by identity and only the first match is removed. pendingCount is reset
     * to zero even when nothing matches.
     */
    public static int removeEntry(CachedResource entry) {
        pendingCount = 0;
        int i = 0;
        int length = pendingRequests.count();
        while (i < length) {
            CachedResource item = pendingRequests.get(i);
            if (item == entry) {
                pendingRequests.removeAt(i);
                break;
            }
            ++i;
        }
        return 0;
    }
    
    public static int countLoaded(CachedResource entry) {
        ++loadedCount;
        return 0;
    }
    
    // Prefers the .png name unless only a .jpg variant is cached or exists
    public static String resolveImageName(String name) {
        String png = name + ".png";
        String resolved = png;
        // Example: for "bg", a cached "bg.png" wins. Otherwise a cached "bg.jpg" is used; failing
        // that, "bg.jpg" is chosen only if no bg.png file exists but bg.jpg does, and "bg.png" in
        // every other case.
        if (resourceCache.get(resolved) == null) {
            String jpg = name + ".jpg";
            if (resourceCache.get(jpg) != null) {
                resolved = jpg;
            } else if (!FormatUtil.fileExists(png) && FormatUtil.fileExists(jpg)) {
                resolved = jpg;
            }
        }
        return resolved;
    }
}
