/*
 * Central registry for texture loading. init builds the image and frame caches and two queues.
 * loadImage and loadFrames look requests up by a normalized name before creating new
 * TextureRequest objects, and pump starts queued loads while fewer than 20 are active. activeLoads
 * is changed only through incrementLoads and decrementLoads, and getLoadCount adds it to the queue
 * length. pathPrefix must be set with setPathPrefix before loadImage, loadFrames or isCached run,
 * because each of them calls length() on it.
 */
package com.solvelix.alphablitz;

class Assets2
{
    static SortedStringListE imageCache = null;
    static SortedStringListE frameCache = null;
    static RingBuffer loadQueue = null;
    static TextureRequestList pendingQueue = null;
    static int activeLoads = 0;
    static String pathPrefix;
    static boolean processing = false;

    public static int init()
    {
        // ResourceManager.processQueue runs before the caches are replaced. Calling init again
        // swaps in new empty caches and queues, while activeLoads keeps its count.
        ResourceManager.processQueue();
        Assets2.imageCache = new SortedStringListE().clear();
        Assets2.frameCache = new SortedStringListE().clear();
        Assets2.loadQueue = new RingBuffer().self();
        Assets2.pendingQueue = new TextureRequestList().self();
        return 0;
    }

    public static int releaseImages()
    {
        // Before init has created the cache, this walk and the one in reloadImages do nothing.
        if ((Assets2.imageCache != null))
        {
            FuNodeStack stack = Assets2.imageCache.toStack();

            while (stack.hasNext())
            {
                FuNode entry = stack.pop();
                TextureRequest request = entry.getValue();
                // Each cached request drops its texture only if it is unused.
                request.unloadIfUnused();
            }
        }
        return 0;
    }

    public static int canLoad()
    {
        int allowed;
        // Caps concurrent loads at 20: with 19 active one more may start, with 20 none may.
        if ((Assets2.activeLoads < 20))
            allowed = 1;
        else
            allowed = 0;
        return allowed;
    }

    public static int enqueuePending(TextureRequest textureRequest)
    {
        Assets2.pendingQueue.add(textureRequest);
        return 0;
    }

    public static int incrementLoads()
    {
        Assets2.activeLoads++;
        return 0;
    }

    public static int enqueueLoad(TextureRequest textureRequest)
    {
        Assets2.loadQueue.add(textureRequest);
        return 0;
    }

    public static int pump()
    {
        // Each pass removes one request before load runs, and canLoad reads activeLoads afresh on
        // every pass.
        while ((Assets2.canLoad() != 0) && (!Assets2.loadQueue.isEmpty()))
        {
            TextureRequest request = Assets2.loadQueue.poll();
            request.load();
        }
        // When processing is set, every request queued with enqueuePending is popped and unloaded
        // in this same call.
        if ((Assets2.processing))
        {
            while((Assets2.pendingQueue.isEmpty() == false))
            {
                TextureRequest textureRequest = Assets2.pendingQueue.pop();
                textureRequest.unload();
            }
        }
        return 0;
    }

    public static int reloadImages()
    {
        if ((Assets2.imageCache != null))
        {
            FuNodeStack stack = Assets2.imageCache.toStack();
            while (stack.hasNext())
            {
                FuNode entry = stack.pop();

                TextureRequest request = entry.getValue();
                // Only the retry counts are reset; the textures themselves are not touched here.
                request.resetRetryCount();
            }
        }
        return 0;
    }

    public static int setPathPrefix(String prefix)
    {
        Assets2.pathPrefix = prefix;
        return 0;
    }

    public static int removePending(TextureRequest textureRequest)
    {
        Assets2.pendingQueue.removeAll(textureRequest);
        return 0;
    }

    public static int cacheImage(String key, TextureRequest value)
    {
        Assets2.imageCache.put(key, value);
        return 0;
    }

    public static TextureRequest loadImage(String imageName, boolean cache, boolean loadNow)
    {
        TextureRequest request = null;
        // Any dot counts, so dir.v2/hero gets no .png added while hero becomes hero.png. After
        // that, a matching pathPrefix is cut off by its length through substringFrom.
        if ((imageName.indexOf(".") == -1))
            imageName += ".png";

        if ((Assets2.pathPrefix.length() != 0 && (imageName.startsWith(Assets2.pathPrefix))))
            imageName = StringUtil.substringFrom(imageName, Assets2.pathPrefix.length());

        int cacheFlag = 0;
        if ((cache))
            cacheFlag = 1;

        SortedStringListE sortedStringListE = Assets2.imageCache;
        request = sortedStringListE.get(imageName);
        // A miss builds a new request but does not put it in imageCache here; storing is done
        // through cacheImage.
        if ((request == null))
        {
            request = new TextureRequest().initialize(imageName, loadNow, cacheFlag, false);
        }
        return request;
    }

    public static SpriteFrames loadSprite(String imageName, boolean cache, boolean loadNow)
    {
        SpriteFrames frames = null;
        // loadImage is always called with loadNow true. This method's own loadNow only decides
        // whether acquire runs before the texture is read.
        TextureRequest request = Assets2.loadImage(imageName, cache, true);
        if ((request != null))
        {
            if ((loadNow))
                request.acquire();
            frames = request.getTexture();
        }
        return frames;
    }

    public static TextureRequest loadFrames(String atlasPath, String extension, String spritePrefix, boolean keepLoaded)
    {
        String fullPath = (atlasPath + extension);
        if ((Assets2.pathPrefix.length() != 0 && (spritePrefix.startsWith(Assets2.pathPrefix))))
        {
            spritePrefix = StringUtil.substringFrom(spritePrefix, Assets2.pathPrefix.length());
        }
        // Atlases are cached by atlasPath plus extension, not by spritePrefix. A second call with
        // another prefix therefore returns the first request without creating new sprites.
        TextureRequest request = Assets2.frameCache.get(fullPath);
        if ((request == null))
        {
            String jsonText = Assets.resolveAssetPath(fullPath);
            // An empty result from resolveAssetPath leaves request null, so nothing is cached and
            // a later call tries again.
            if (jsonText.compareTo("") != 0)
            {
                DataMap root = new DataMap().initFromString(jsonText);
                DataMap meta = root.getObject("meta");
                // Without a meta object, scale stays 0 and the image name stays empty, so the
                // texture path is atlasPath alone. With meta present but no scale entry, the
                // default 1.0 is parsed.
                float scale = 0.0F;
                String imageName = "";
                if ((meta != null))
                {
                    String scaleStr = meta.getString("scale", "1.0");
                    scale = Float.parseFloat(scaleStr.trim());
                    imageName = meta.getString("image", "");
                }
                // The image path is relative to atlasPath: ui/ and sheet.png give ui/sheet.png.
                request = new TextureRequest().initialize((atlasPath + imageName), keepLoaded, 1, true);
                JsonArray frames = root.getList("frames");
                if (frames != null)
                {
                    int count = frames.size();
                    for (int i = 0; i < count; i++)
                    {
                        DataMap frame = frames.getObject(i);
                        if ((frame != null))
                        {
                            // Each frame object becomes an AtlasSprite tied to the shared request;
                            // non-object entries are skipped.
                            new AtlasSprite().initFromAtlas(frame, request, scale, spritePrefix);
                        }
                    }
                }
            }
            if ((request != null))
            {
                Assets2.frameCache.put(fullPath, request);
            }
        }
        return request;
    }

    public static String getPathPrefix()
    {
        return Assets2.pathPrefix;
    }

    public static int getLoadCount()
    {
        int queued = Assets2.loadQueue.size();
        // Counts both waiting and running loads: 3 queued and 5 active give 8.
        return (queued + Assets2.activeLoads);
    }

    public static int decrementLoads()
    {
        Assets2.activeLoads--;
        return 0;
    }

    public static boolean isCached(String assetPath)
    {
        String path = assetPath;
        // Uses the same prefix cut as loadImage but adds no .png, so hero and hero.png are
        // different keys here.
        if ((Assets2.pathPrefix.length() != 0 && (assetPath.startsWith(Assets2.pathPrefix))))
        {
            path = StringUtil.substringFrom(assetPath, Assets2.pathPrefix.length());
        }
        SortedStringListE cache = Assets2.imageCache;
        TextureRequest cached = cache.get(path);
        return (cached != null);
    }
}
