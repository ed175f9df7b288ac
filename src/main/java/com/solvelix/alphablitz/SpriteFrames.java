/*
 * Describes animation frames inside a GL texture as top-left offsets that share one frame width
 * and height. init slices a whole texture into equal columns. createSub and initFromSource lay out
 * a grid inside a parent's single frame, and the parent's texture is then shared rather than
 * owned. Both initializers end with setFlags, which can trim a one-pixel border, centre the origin
 * and mark a single frame that covers the whole texture. release disposes the texture only when
 * this object has no source.
 */
package com.solvelix.alphablitz;

class SpriteFrames
{
    static int nextId = 0;
    GlTexture texture = null;
    int frameWidth = 0;
    int frameHeight = 0;
    /**
     * Each pair holds a frame's x in first and y in second, in texture pixels.
     */
    IntPair2[] frames = new IntPair2[0];
    /**
     * setFlags reads bits 1, 2 and 4, and 0x10000 marks a frame equal to the whole texture.
     */
    int flags = 0;
    float originX = 0.0F;
    float originY = 0.0F;
    /**
     * Non-null when the texture belongs to a parent, which keeps release from disposing it.
     */
    SpriteFrames source = null;

    public final SpriteFrames begin()
    {
        return this;
    }

    public final int setOrigin(float originX, float originY)
    {
        this.originX = originX;
        this.originY = originY;
        // Clears bit 1, the centring request, so the explicit origin stands.
        this.flags &= -2;
        return 0;
    }

    public final int setFlags(int flags)
    {
        this.flags = flags;
        if (((this.flags & 2) != 0))
        {
            // Bit 2 trims one pixel on each side horizontally: every frame starts one pixel
            // further right and is two pixels narrower. For example, 16-wide frames at x 0 and 16
            // become 14 wide at x 1 and 17.
            IntPair2[] frames = this.frames;
            int index = 0;
            while (index < StringUtil.lengthOf(frames))
            {
                frames[index].first++;
                index++;
            }
            this.frameWidth = (this.frameWidth - 2);
        }
        if (((this.flags & 4) != 0))
        {
            IntPair2[] frames = this.frames;
            int index = 0;
            while (index < StringUtil.lengthOf(frames))
            {
                frames[index].second++;
                index++;
            }
            this.frameHeight = (this.frameHeight - 2);
        }
        if (((this.flags & 1) != 0))
        {
            // Centring runs after trimming, so it uses the reduced size, and setOrigin then clears
            // bit 1 again.
            this.setOrigin(this.frameWidth / 2.0F, this.frameHeight / 2.0F);
        }
        // Only a single frame at 0, 0 whose size equals the texture gets 0x10000. A trimmed frame
        // is offset from 0, 0 and never qualifies.
        if (StringUtil.lengthOf(this.frames) == 1 && ((this.frames[0].first == 0) && (this.frames[0].second == 0)))
        {
            if ((this.frameWidth == this.texture.getWidth()))
            {
                if ((this.frameHeight == this.texture.getHeight()))
                {
                    this.flags |= 0x10000;
                }
            }
        }
        return 0;
    }

    public final SpriteFrames init(GlTexture texture, int frameCount, int flags)
    {
        if ((this.texture != null))
        {
            StringUtil.fail("Image already initialized");
        }
        this.texture = texture;
        // Integer division: a 100-pixel texture in 3 frames gives width 33 at x 0, 33 and 66, and
        // the last pixel column is left unused.
        this.frameWidth = (this.texture.getWidth() / frameCount);
        this.frameHeight = this.texture.getHeight();
        this.frames = new IntPair2[frameCount];
        int index = 0;
        while (index < frameCount)
        {
            this.frames[index] = new IntPair2().set((this.frameWidth * index), 0);
            index++;
        }
        this.setFlags(flags);
        return this;
    }

    public final SpriteFrames initFromSource(GlTexture srcTexture, int startX, int startY, int frameWidth, int frameHeight, int frameCount, int flags, SpriteFrames source, int offsetX, int offsetY, int maxX, int maxY)
    {
        if ((this.texture != null))
        {
            StringUtil.fail("Image already initialized");
        }
        this.texture = srcTexture;
        this.source = source;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frames = new IntPair2[frameCount];
        int index = 0;
        while (index < frameCount)
        {
            // Frames run left to right and wrap to x 0 on the next row when the next frame would
            // pass maxX. With maxX 100 and width 40, frames sit at x 0 and 40 and then wrap. The
            // bounds check happens before offsetX and offsetY are added, so maxX and maxY act as
            // the parent frame's size.
            if ((startX + this.frameWidth) > maxX)
            {
                startY += this.frameHeight;
                startX = 0;
            }
            if ((startX + this.frameWidth) > maxX || (startY + this.frameHeight) > maxY)
            {
                StringUtil.fail("Image frame outside surface");
            }
            this.frames[index] = new IntPair2().set((startX + offsetX), (startY + offsetY));
            startX += this.frameWidth;
            index++;
        }
        this.setFlags(flags);
        return this;
    }

    public final int release()
    {
        if ((this.texture != null && (this.source == null)))
        {
            this.texture.dispose();
            this.texture = null;
        }
        return 0;
    }

    public final int getFrameWidth()
    {
        return this.frameWidth;
    }

    public final int getFrameHeight()
    {
        return this.frameHeight;
    }

    public final int getFrameCount()
    {
        return StringUtil.lengthOf(this.frames);
    }

    public final SpriteFrames createSub(int startX, int startY, int frameWidth, int frameHeight, int frameCount, int flags)
    {
        SpriteFrames sub = null;
        // Only single-frame parents can be subdivided; otherwise null is returned. The parent
        // frame's position becomes the offset and its size becomes the bounds.
        if (StringUtil.lengthOf(this.frames) == 1)
        {
            SpriteFrames created = new SpriteFrames().begin();
            int originX = this.frames[0].first;
            int originY = this.frames[0].second;
            sub = created.initFromSource(this.texture, startX, startY, frameWidth, frameHeight, frameCount, flags, this, originX, originY, this.frameWidth, this.frameHeight);
        }
        return sub;
    }
}
