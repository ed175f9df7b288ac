/*
 * Loads one image path and tracks it through numbered states: 1 while an asynchronous load runs, 2
 * while waiting to retry, 3 once a texture is held, 4 after failure and 5 when unloaded or parked.
 * load either fetches the texture at once or, when bit 0 of loadFlags is set, starts or queues an
 * asynchronous load whose result arrives in launch. acquire and release keep a reference count,
 * and a discardable request parks when the count drops to zero and reloads on the next acquire.
 * Paths starting with "http" always load asynchronously and are retried with growing delays from
 * the draw methods.
 */
package com.solvelix.alphablitz;

class TextureRequest implements Launcher {
    int state = 0;
    int refCount = 0;
    SpriteFrames texture = null;
    int loadFlags = 0;
    int retryCount = 0;
    String path = "";
    boolean absolute = false;
    boolean remote = false;
    int width = 1;
    int height = 1;
    boolean discardable = false;
    int loadTime = 0;

    public int unload() {
        // Failed requests and requests still referenced are left alone. Afterwards bit 0 is the
        // only bit set in loadFlags, so the next load is asynchronous.
        if (this.state != 4) {
            if (this.refCount == 0) {
                if (this.texture != null) {
                    this.texture.release();
                    this.texture = null;
                }
                this.state = 5;
                this.loadFlags = 1;
                this.retryCount = 0;
            }
        }
        return 0;
    }

    public int unloadIfUnused() {
        if (this.state == 3 && this.refCount <= 0) {
            unload();
        }
        return 0;
    }

    public final String getFullPath() {
        return (this.absolute || this.remote) ? this.path : Assets2.pathPrefix + this.path;
    }

    public final int startAsyncLoad() {
        Assets2.incrementLoads();
        ResourceManager.loadAsync(getFullPath(), 1, SpriteFrames.nextId, this);
        return 0;
    }

    public int load() {
        // A request parked while still holding its texture goes back through
        // Assets2.enqueuePending and returns to state 3 without reloading.
        if (this.texture != null && this.state == 5) {
            Assets2.enqueuePending(this);
            this.state = 3;
        } else if (this.texture == null && this.state != 4 && this.path.compareTo("") != 0) {
            if ((this.loadFlags & 1) != 0) {
                this.state = 1;
                // When Assets2.canLoad returns 0, the request is queued there for later instead of
                // starting now.
                if (Assets2.canLoad() != 0) {
                    startAsyncLoad();
                } else {
                    Assets2.enqueueLoad(this);
                }
            } else {
                this.texture = ResourceManager.getTextureAt(getFullPath(), 1, SpriteFrames.nextId);
                if (this.texture != null) {
                    this.width = this.texture.getFrameWidth();
                    this.height = this.texture.getFrameHeight();
                    this.state = 3;
                } else if (this.state != 1) {
                    this.state = 4;
                }
            }
        }
        return 0;
    }

    public final int resetRetryCount() {
        this.retryCount = 0;
        return 0;
    }

    public int unloadIfDiscardable() {
        // Parks the request in state 5. A held texture stays assigned and is removed from the
        // pending set, and a load still in flight is parked so that launch releases its result.
        if (this.discardable && this.state != 5) {
            if (this.texture != null) {
                Assets2.removePending(this);
                this.state = 5;
            } else if (this.state == 1) {
                this.state = 5;
            }
        }
        return 0;
    }

    public int release() {
        // Failed requests never count references, and a discardable request parks itself when the
        // count reaches zero.
        if (this.refCount > 0 && this.state != 4) {
            this.refCount--;
            if (this.discardable && this.refCount == 0 && this.state != 5) {
                unloadIfDiscardable();
            }
        }
        return 0;
    }

    public final TextureRequest initialize(String filename, boolean discardable, int loadFlags, boolean absPath) {
        this.path = filename;
        this.discardable = discardable;
        this.loadFlags = loadFlags;
        this.absolute = absPath;
        // Remote paths force bit 0 of loadFlags on and are never discardable.
        if (filename.startsWith("http")) {
            this.remote = true;
            if ((this.loadFlags & 1) == 0) {
                this.loadFlags++;
            }
            this.discardable = false;
        }
        load();
        // Requests up to 256 by 256 lose the discardable flag. After an asynchronous load, width
        // and height still hold their earlier values (1 by default), so the flag is cleared in
        // that case too.
        if (discardable && this.width <= 256 && this.height <= 256) {
            this.discardable = false;
        }
        Assets2.cacheImage(filename, this);
        return this;
    }

    public SpriteFrames getTexture() {
        return this.texture;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int acquire() {
        // Failed requests are not counted, and a parked request is reloaded.
        if (this.state != 4) {
            this.refCount++;
            if (this.state == 5) {
                load();
            }
        }
        return 0;
    }

    public final TextureRequest self() {
        return this;
    }

    public boolean isPending() {
        return this.state == 1 || this.state == 2;
    }

    public boolean isAvailable() {
        // Remote requests always report available. Otherwise, states 1, 2 and 5 report false and
        // any other state reports true.
        if (this.remote) {
            return true;
        }
        switch (this.state) {
            case 1:
            case 2:
            case 5:
                return false;
            case 3:
            case 4:
                return true;
            default:
                return true;
        }
    }

    public boolean isFailed() {
        return this.state == 4;
    }

    public final int retryLoad() {
        // Allows at most four retries, and none while a load is in flight. A failure moves to
        // state 2. A parked request also moves to state 2, with loadTime set 4000 ms earlier plus
        // up to 100 ms of jitter, so with retryCount 1 it retries within about 100 ms.
        if (this.retryCount < 4 && this.state != 1) {
            int nowMs = FormatUtil.millisecs();
            if (this.state == 4) {
                this.state = 2;
            }
            if (this.state == 5) {
                this.state = 2;
                this.loadTime = nowMs - 4000 + (int) RandomUtil.randomUpTo(100.0f);
            }
            if (this.state == 2) {
                // The first pass in state 2 only picks a start time up to 1000 ms ahead. A later
                // pass reloads once the gap from that time exceeds retryCount times 4000 ms, for
                // example 8000 ms when retryCount is 2.
                if (this.loadTime == 0) {
                    this.loadTime = ((int) RandomUtil.randomUpTo(1000.0f)) + nowMs;
                } else if (Interpolation.abs(nowMs - this.loadTime) > this.retryCount * 4000) {
                    this.loadTime = 0;
                    this.retryCount++;
                    this.state = 1;
                    load();
                }
            }
        }
        return 0;
    }

    public int drawAt(float x, float y) {
        if (this.texture != null) {
            BoundsUpdater.drawImage(this.texture, x, y, 0);
        } else if (this.remote) {
            retryLoad();
        }
        return 0;
    }

    public int draw(float x, float y, int srcX, int srcY, int srcW, int srcH) {
        if (this.texture != null) {
            BoundsUpdater.draw(this.texture, x, y, srcX, srcY, srcW, srcH, 0);
        } else if (this.remote) {
            retryLoad();
        }
        return 0;
    }

    public int drawScaled(float x, float y, int srcX, int srcY, int srcW, int srcH, float rotation, float scaleX, float scaleY) {
        if (this.texture != null) {
            BoundsUpdater.drawScaled(this.texture, x, y, srcX, srcY, srcW, srcH, rotation, scaleX, scaleY, 0);
        } else if (this.remote) {
            retryLoad();
        }
        return 0;
    }

    /**
     * Completion callback for startAsyncLoad, which first balances the load counter. A result for
     * a parked request is released, or the request is marked failed if no texture arrived. Only
     * state 1 stores the texture and its size, and a failed remote load schedules a retry.
     */
    @Override
    public final void launch(SpriteFrames texture, String filename, Task t) {
        Assets2.decrementLoads();
        if (this.state == 5) {
            if (texture != null) {
                texture.release();
            } else {
                this.state = 4;
            }
        } else if (this.state == 1) {
            if (texture != null) {
                this.texture = texture;
                this.width = texture.getFrameWidth();
                this.height = texture.getFrameHeight();
                this.state = 3;
            } else {
                this.state = 4;
                if (this.remote) {
                    retryLoad();
                }
            }
        }
    }
}
