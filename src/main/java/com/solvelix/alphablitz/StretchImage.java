package com.solvelix.alphablitz;

/**
 * Draws an image as a 3x3 grid cut at given fractions of the image: the corners keep the edge
 * scale, the edge strips stretch along their side and the middle cell fills the rest. Unlike
 * SlicedImage, which cuts at one ratio per axis and stretches a one-pixel strip, the middle here is
 * a whole region of the image.
 */
class StretchImage extends Sprite {
    TextureRequest image = null;
    boolean loadPending = false;
    String imagePath = "";
    int tileFlags = 0;
    float splitLeft = 0.0f;
    float splitRight = 1.0f;
    float splitTop = 0.0f;
    float splitBottom = 1.0f;
    float edgeScale = 1.0f;
    float[] srcX = new float[4];
    float[] srcY = new float[4];
    float[] dstX = new float[4];
    float[] dstY = new float[4];
    boolean laidOut = false;
    float laidOutWidth = -1.0f;
    float laidOutHeight = -1.0f;

    /**
     * Tags a new instance with its pool index.
     */
    public final StretchImage withPool(int poolIndex) {
        super.setPoolIndex(poolIndex);
        return this;
    }

    /**
     * Reuses a free instance from pool 14, or tags a new one with pool id 14.
     */
    static public Object obtain() {
        Pool pool = PooledObject.acquire(14);
        return pool.size() > 0 ? pool.pop() : new StretchImage().withPool(14);
    }

    /**
     * Sets the image up in template. left and right cut the image's width, top and bottom its
     * height, as fractions; scaleXVal and scaleYVal are the edge scales, of which the smaller is
     * used. Tile flag bit 2 keeps the edges at scale 1.
     */
    public final int init(Sprite parent, int tag, Widget template, String path, int tileFlags, float left, float right, float top, float bottom, float scaleXVal, float scaleYVal, int color) {
        super.init(parent, tag, template, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        this.setColor(color);
        this.tileFlags = tileFlags;
        this.splitLeft = left;
        this.splitRight = right;
        this.splitTop = top;
        this.splitBottom = bottom;
        this.edgeScale = (tileFlags & 2) == 2 ? 1.0f : Math.min(scaleXVal, scaleYVal);
        this.setImagePath(path);
        return 0;
    }

    static public StretchImage create(Sprite parent, int tag, Widget template, String path, int tileFlags, float left, float right, float top, float bottom, float scaleXVal, float scaleYVal, int color) {
        StretchImage stretchImage = StringUtil.castTo(StretchImage.class, StretchImage.obtain());
        stretchImage.init(parent, tag, template, path, tileFlags, left, right, top, bottom, scaleXVal, scaleYVal, color);
        return stretchImage;
    }

    /**
     * Releases the previous texture and requests the new one; an empty path leaves no image.
     */
    public final int setImagePath(String path) {
        if (this.image != null) {
            this.image.release();
        }
        this.imagePath = path;
        this.laidOut = false;
        if (path.length() != 0) {
            this.image = Assets2.loadImage(path, false, true);
            this.image.acquire();
            this.loadPending = true;
        } else {
            this.image = null;
            this.loadPending = false;
        }
        return 0;
    }

    /**
     * Computes the cut lines in the image and in the sprite for the current size. Example: a
     * 30-wide image cut at 1/3 and 2/3 on a 100-wide sprite at edge scale 1 gives source lines 0,
     * 10, 20, 30 and destination lines 0, 10, 90, 100. Edges wider than the sprite shrink together.
     */
    public final int layout() {
        float imageWidth = (float)this.image.getWidth();
        float imageHeight = (float)this.image.getHeight();
        this.cutAxis(this.srcX, this.dstX, imageWidth, this.splitLeft, this.splitRight, this.getPivotXValue());
        this.cutAxis(this.srcY, this.dstY, imageHeight, this.splitTop, this.splitBottom, this.getPivotYValue());
        this.laidOutWidth = this.getPivotXValue();
        this.laidOutHeight = this.getPivotYValue();
        this.laidOut = true;
        return 0;
    }

    /**
     * One axis of layout: src gets the image's cut lines, dst the sprite's.
     */
    public final int cutAxis(float[] src, float[] dst, float imageSize, float first, float second, float size) {
        src[0] = 0.0f;
        src[1] = (int)(first * imageSize + 0.5f);
        src[2] = (int)(second * imageSize + 0.5f);
        src[3] = imageSize;
        float startEdge = src[1] * this.edgeScale;
        float endEdge = (imageSize - src[2]) * this.edgeScale;
        if (startEdge + endEdge > size && startEdge + endEdge > 0.0f) {
            float shrink = size / (startEdge + endEdge);
            startEdge *= shrink;
            endEdge *= shrink;
        }
        dst[0] = 0.0f;
        dst[1] = startEdge;
        dst[2] = size - endEdge;
        dst[3] = size;
        return 0;
    }

    /**
     * Finishes a pending load, lays out again after a size change, and draws the nine cells; cells
     * with no source pixels are skipped.
     */
    @Override
    public int onUpdate() {
        if (this.image == null) {
            return 0;
        }
        if (this.loadPending) {
            if (!this.image.isAvailable()) {
                return 0;
            }
            this.loadPending = false;
        }
        if (!this.laidOut || this.laidOutWidth != this.getPivotXValue() || this.laidOutHeight != this.getPivotYValue()) {
            this.layout();
        }
        for (int row = 0; row < 3; row++) {
            float srcHeight = this.srcY[row + 1] - this.srcY[row];
            for (int column = 0; column < 3; column++) {
                float srcWidth = this.srcX[column + 1] - this.srcX[column];
                if (srcWidth >= 1.0f && srcHeight >= 1.0f) {
                    float scaleX = (this.dstX[column + 1] - this.dstX[column]) / srcWidth;
                    float scaleY = (this.dstY[row + 1] - this.dstY[row]) / srcHeight;
                    this.image.drawScaled(this.dstX[column], this.dstY[row], (int)this.srcX[column], (int)this.srcY[row], (int)srcWidth, (int)srcHeight, 0.0f, scaleX, scaleY);
                }
            }
        }
        return 0;
    }

    /**
     * Drops the texture so a pooled instance starts clean.
     */
    @Override
    public int onRemoved() {
        if (this.image != null) {
            this.image.release();
        }
        this.image = null;
        this.imagePath = "";
        this.loadPending = false;
        this.laidOut = false;
        return 0;
    }
}
