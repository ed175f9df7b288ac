/*
 * A pooled sprite that keeps playing a looping named sound while it is visible, with the volume
 * scaled by the label's alpha and its screen position. update counts playTimer down each frame.
 * When the timer runs out, it reschedules with interval plus a random delay and calls playSound
 * with the volume from onAdded; between plays it pushes volume changes to the live handle.
 * hideAll, setVisible(false), setSound and onRemoved stop the sound, and onRemoved also restores
 * defaults so the instance can go back to the pool.
 */
package com.solvelix.alphablitz;

class FloatingLabel extends Sprite
{
    String text2;
    int soundId;
    LoadTask2 soundHandle;
    float playTimer;
    float interval;
    float randomDelay;
    float volume;
    int edgeFlags;
    float lastX;
    float lastY;
    float lastAlpha;
    boolean fullyVisible;
    
    FloatingLabel()
    {
        this.text2 = "";
        this.soundId = 0;
        this.soundHandle = null;
        this.playTimer = 0.0f;
        this.interval = 1.0f;
        this.randomDelay = 0.0f;
        this.volume = 0.0f;
        this.edgeFlags = 0;
        // The -999 sentinels make the first onAdded call at an on-screen position miss the cache
        // and compute a volume.
        this.lastX = -999.0f;
        this.lastY = -999.0f;
        this.lastAlpha = -999.0f;
        this.fullyVisible = true;
    }
    
    public final FloatingLabel withLayer(int layer) {
        super.setPoolIndex(layer);
        return this;
    }
    
    // Reuses a pooled instance when one is available
    public static Object obtain() {
        Pool pool = PooledObject.acquire(18);
        // New instances are tagged with the same index 18 that the pool is fetched by.
        return (pool.size() > 0) ? pool.pop() : new FloatingLabel().withLayer(18);
    }
    
    public final int releaseSound() {
        if (this.soundHandle != null) {
            this.soundHandle.recycle();
            this.soundHandle = null;
        }
        return 0;
    }
    
    public final int hideAll() {
        if (this.soundHandle != null) {
            // Stopping resets playTimer to zero, so the next visible update starts the sound at
            // once.
            SoundManager.stopInstance(this.soundHandle);
            this.releaseSound();
            this.playTimer = 0.0f;
        }
        return 0;
    }
    
    public final int setSound(String text, int soundId) {
        this.text2 = text;
        this.soundId = soundId;
        this.hideAll();
        return 0;
    }
    
    public final int setSoundParams(String text, int soundId, float interval, float randomDelay) {
        this.setSound(text, soundId);
        this.interval = interval;
        this.randomDelay = randomDelay;
        // Starting the timer at a random value drawn from randomDelay staggers labels that are set
        // up together.
        this.playTimer = RandomUtil.next(randomDelay);
        return 0;
    }
    
    public final int init(Sprite parent, int keySource, Widget widget, String text, int soundId, float interval, float randomDelay) {
        super.init(parent, keySource, widget, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        this.setSoundParams(text, soundId, interval, randomDelay);
        return 0;
    }
    
    public static FloatingLabel create(Sprite parent, int keySource, Widget widget, String text, int soundId, float interval, float randomDelay) {
        FloatingLabel result = StringUtil.castTo(FloatingLabel.class, obtain());
        result.init(parent, keySource, widget, text, soundId, interval, randomDelay);
        return result;
    }
    
    @Override
    public final int onRemoved() {
        this.hideAll();
        this.text2 = "";
        this.playTimer = 0.0f;
        this.interval = 1.0f;
        this.randomDelay = 0.0f;
        this.releaseSound();
        this.volume = 1.0f;
        this.edgeFlags = 0;
        this.soundId = 0;
        this.lastX = -999.0f;
        this.lastY = -999.0f;
        this.lastAlpha = -999.0f;
        this.fullyVisible = true;
        return 0;
    }
    
    @Override
    public final int setVisible(boolean active) {
        if (!active) {
            this.hideAll();
        }
        super.setVisible(active);
        return 0;
    }
    
    @Override
    public final boolean isVisible() {
        return super.isVisible();
    }
    
    // Volume from the label's alpha, faded near the screen edges selected by edgeFlags
    public final float onAdded() {
        float volume = 0.0f;
        float alpha = this.getParentAlpha() * this.getAlphaMul();
        int posX = (int) this.getPosX();
        int posY = (int) this.getPosY();
        // Position is cut to whole pixels, so sub-pixel motion with unchanged alpha reuses the
        // stored volume.
        if (alpha == this.lastAlpha && posX == this.lastX && posY == this.lastY) {
            volume = this.volume;
        } else {
            this.lastX = posX;
            this.lastY = posY;
            this.lastAlpha = alpha;
            // Bit 1 fades the sound near the left and right sixth of the screen, and bit 2 near
            // the top and bottom sixth. Example: a width of 600 gives marginX 100; posX 40 yields
            // dx 60 and normDx 0.1, and alpha 1.0 becomes 1.0 * (1 - 0.3) = 0.7.
            if ((this.edgeFlags & 0x3) != 0x0) {
                int screenW = (int)(GameMain.getScreenWidth());
                int screenH = (int)(GameMain.getScreenHeight());
                int marginX = (int)((float)screenW / 6.0f);
                int marginY = (int)((float)screenH / 6.0f);
                int rightEdge = (int)((float)screenW - (float)screenW / 6.0f);
                int bottomEdge = (int)((float)screenH - (float)screenH / 6.0f);
                float dx = 0.0f;
                float dy = 0.0f;
                if ((this.edgeFlags & 0x1) != 0x0) {
                    if (posX < marginX) {
                        dx = -(posX - marginX);
                    } else if (posX > rightEdge) {
                        dx = posX - rightEdge;
                    }
                }
                if ((this.edgeFlags & 0x2) != 0x0) {
                    if (posY < marginY) {
                        dy = -(posY - marginY);
                    } else if (posY > bottomEdge) {
                        dy = posY - bottomEdge;
                    }
                }
                float normDx = dx / (float)screenW;
                float normDy = dy / (float)screenH;
                // The factor reaches zero when the distance past the margins is a third of the
                // screen dimension, and it goes negative beyond that.
                alpha *= 1.0f - (float)Math.sqrt(normDx * normDx + normDy * normDy) * 3.0f;
            } else if (!this.fullyVisible) {
                int screenW = (int)(GameMain.getScreenWidth());
                int screenH = (int)(GameMain.getScreenHeight());
                if (posX < 0.0f || posX > screenW) {
                    alpha = 0.0f;
                }
                if (posY < 0.0f || posY > screenH) {
                    alpha = 0.0f;
                }
            }
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            // A negative alpha leaves volume at 0; values above 1 were clamped just before this.
            if (!(alpha < 0.0f)) {
                volume = alpha;
            }
        }
        return volume;
    }
    
    public final int playSound(float volume) {
        this.releaseSound();
        this.volume = volume;
        // A zero or negative volume plays nothing and tries again after 0.1 seconds instead of
        // waiting a full interval.
        if (volume <= 0.0f) {
            this.playTimer = 0.1f;
        } else {
            boolean looping = true;
            this.soundHandle = SoundManager.playNamed(this.text2, this.soundId, volume, 0, looping, false);
        }
        return 0;
    }
    
    @Override
    public final int update(float delta) {
        // While sound is disabled, the handle is released and the timer reset to zero, so a
        // visible label plays again on the first update after sound is enabled.
        if (SoundManager.isDisabled()) {
            if (this.soundHandle != null) {
                this.releaseSound();
                this.playTimer = 0.0f;
            }
        } else if (this.text2.length() != 0) {
            if (this.isVisible()) {
                this.playTimer -= delta;
                if (this.playTimer <= 0.0f) {
                    this.playTimer = this.interval + RandomUtil.next(this.randomDelay);
                    float volume = this.onAdded();
                    this.playSound(volume);
                } else if (this.soundHandle != null) {
                    float newVolume = this.onAdded();
                    if (newVolume != this.volume) {
                        this.volume = newVolume;
                        if (this.volume <= 0.0f) {
                            this.hideAll();
                        } else if (!SoundManager.setInstanceVolume(this.soundHandle, this.volume)) {
                            this.releaseSound();
                        }
                    }
                }
            }
        }
        return 0;
    }
}
