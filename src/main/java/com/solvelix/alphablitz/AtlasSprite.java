/*
 * Draws one frame of a packed sprite sheet by forwarding to a shared source TextureRequest.
 * initFromAtlas reads the frame rectangle, trim offset and untrimmed size from an atlas entry,
 * then registers the sprite in the image cache. Load and unload calls do nothing here, while
 * reference counting and status queries pass through to the source. Each draw call first checks
 * that the source is in state 3, the state TextureRequest sets once it holds a texture. It then
 * maps the request into the frame's area of the source and shifts it by the trim offset. A scale
 * other than 1 shrinks both the reported size and the drawn output by that factor.
 */
package com.solvelix.alphablitz;

class AtlasSprite extends TextureRequest {
    TextureRequest source = null;
    int frameX = 0;
    int frameY = 0;
    int frameW = 0;
    int frameH = 0;
    int trimX = 0;
    int trimY = 0;
    float scale = 0.0f;

    /**
     * If the "frame" or "spriteSourceSize" map is missing, those fields keep their current values.
     * A missing or zero untrimmed size becomes 1, so width and height are never zero, and a scale
     * of 0 is treated as 1. The cache key is fileName, then the entry's "filename" value, then
     * ".png".
     */
    public final AtlasSprite initFromAtlas(DataMap data, TextureRequest src, float s, String fileName) {
        super.self();
        this.source = src;
        DataMap frame = data.getMap("frame");
        if (frame != null) {
            this.frameX = frame.optInt("x", 0);
            this.frameY = frame.optInt("y", 0);
            this.frameW = frame.optInt("w", 0);
            this.frameH = frame.optInt("h", 0);
        }
        DataMap trim = data.getMap("spriteSourceSize");
        if (trim != null) {
            this.trimX = trim.optInt("x", 0);
            this.trimY = trim.optInt("y", 0);
        }
        DataMap sz = data.getMap("sourceSize");
        if (sz != null) {
            this.width = sz.optInt("w", 0);
            this.height = sz.optInt("h", 0);
        }
        if (this.width == 0) {
            this.width = 1;
        }
        if (this.height == 0) {
            this.height = 1;
        }
        this.scale = s == 0.0f ? 1.0f : s;
        Assets2.cacheImage(fileName + data.optString("filename", "") + ".png", this);
        return this;
    }

    @Override
    public final int unloadIfDiscardable() {
        return 0;
    }

    @Override
    public final int load() {
        return 0;
    }

    @Override
    public final int unload() {
        return 0;
    }

    @Override
    public final int unloadIfUnused() {
        return 0;
    }

    @Override
    public final int acquire() {
        if (this.source != null) {
            this.source.acquire();
        }
        return 0;
    }

    @Override
    public final int release() {
        if (this.source != null) {
            this.source.release();
        }
        return 0;
    }

    @Override
    public final boolean isPending() {
        if (this.source != null) {
            return this.source.isPending();
        }
        return false;
    }

    @Override
    public final boolean isFailed() {
        // Without a source, isFailed and isAvailable both report true, while isPending reports
        // false.
        return this.source != null ? this.source.isFailed() : true;
    }

    @Override
    public final boolean isAvailable() {
        return this.source != null ? this.source.isAvailable() : true;
    }

    @Override
    public final int getWidth() {
        // Size is the untrimmed size divided by scale and truncated: width 100 at scale 2 gives
        // 50.
        return this.scale != 1.0f ? (int) (this.width / this.scale) : this.width;
    }

    @Override
    public final int getHeight() {
        return this.scale != 1.0f ? (int) (this.height / this.scale) : this.height;
    }

    @Override
    public final int drawAt(float x, float y) {
        if (this.source != null && this.source.state == 3) {
            if (this.scale != 1.0f) {
                // Both the trim offset and the frame are scaled by 1/scale. With scale 2 and trimX
                // 10, the frame lands 5 units right of x and is drawn at half size.
                float invScale = 1.0f / this.scale;
                this.source.drawScaled(((float) this.trimX) * invScale + x, ((float) this.trimY) * invScale + y, this.frameX, this.frameY, this.frameW, this.frameH, 0.0f, invScale, invScale);
            } else {
                this.source.draw(((float) this.trimX) + x, ((float) this.trimY) + y, this.frameX, this.frameY, this.frameW, this.frameH);
            }
        }
        return 0;
    }

    @Override
    public final int drawScaled(float x, float y, int srcX, int srcY, int srcW, int srcH, float rotation, float scaleX, float scaleY) {
        if (this.source != null && this.source.state == 3) {
            if (this.scale != 1.0f) {
                // The requested rectangle is in the sprite's scaled-down units, so it is
                // multiplied by scale to reach source pixels, and the draw scale is divided by
                // scale to compensate. For example, srcX 10 at scale 2 becomes 20, and scaleX 1
                // becomes 0.5.
                srcX = (int) (srcX * this.scale);
                srcY = (int) (srcY * this.scale);
                srcW = (int) (srcW * this.scale);
                srcH = (int) (srcH * this.scale);
                scaleX /= this.scale;
                scaleY /= this.scale;
            }
            // The requested rectangle is in untrimmed coordinates, and subtracting the trim gives
            // frame coordinates. A negative result lies in the trimmed-away margin, so x moves
            // right by that many scaled units and srcX is clamped to 0.
            if (this.trimX != 0) {
                srcX -= this.trimX;
                if (srcX < 0) {
                    x -= srcX * scaleX;
                    srcW -= srcX;
                    srcX = 0;
                }
            }
            if (this.trimY != 0) {
                srcY -= this.trimY;
                if (srcY < 0) {
                    y -= srcY * scaleY;
                    srcH -= srcY;
                    srcY = 0;
                }
            }
            // Clips the copy to the frame's right and bottom edges: frameW 40, srcX 30 and srcW 20
            // give copyW 10.
            int copyW = srcX + srcW > this.frameW ? this.frameW - srcX : srcW;
            int copyH = srcY + srcH > this.frameH ? this.frameH - srcY : srcH;
            this.source.drawScaled(x, y, this.frameX + srcX, this.frameY + srcY, copyW, copyH, rotation, scaleX, scaleY);
        }
        return 0;
    }

    @Override
    public final int draw(float x, float y, int srcX, int srcY, int srcW, int srcH) {
        if (this.source != null && this.source.state == 3) {
            if (this.scale != 1.0f) {
                // With a scale set, the unscaled request is routed through drawScaled at unit
                // scale with no rotation, and the sprite scale is applied there.
                drawScaled(x, y, srcX, srcY, srcW, srcH, 0.0f, 1.0f, 1.0f);
            } else {
                // Same trim mapping as in drawScaled, without scale factors.
                if (this.trimX != 0) {
                    srcX -= this.trimX;
                    if (srcX < 0) {
                        x -= srcX;
                        srcW -= srcX;
                        srcX = 0;
                    }
                }
                if (this.trimY != 0) {
                    srcY -= this.trimY;
                    if (srcY < 0) {
                        y -= srcY;
                        srcH -= srcY;
                        srcY = 0;
                    }
                }
                int copyW = srcX + srcW > this.frameW ? this.frameW - srcX : srcW;
                int copyH = srcY + srcH > this.frameH ? this.frameH - srcY : srcH;
                this.source.draw(x, y, this.frameX + srcX, this.frameY + srcY, copyW, copyH);
            }
        }
        return 0;
    }

    /**
     * Reads source.texture directly, so source must be set here. The sub-image covers the frame,
     * and its origin is set to the negated trim offset. Returns null when the source has no
     * texture or createSub returns null.
     */
    @Override
    public final SpriteFrames getTexture() {
        SpriteFrames result = null;
        if (this.source.texture != null && (result = this.source.texture.createSub(this.frameX, this.frameY, this.frameW, this.frameH, 1, SpriteFrames.nextId)) != null) {
            result.setOrigin(-this.trimX, -this.trimY);
        }
        return result;
    }
}
