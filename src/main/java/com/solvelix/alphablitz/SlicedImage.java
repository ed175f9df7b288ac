/*
 * Draws a pooled sprite's image either stretched whole or cut into three or nine pieces. The edge
 * pieces keep a fixed scale while a one-pixel middle strip stretches to fill the size.
 * setImagePath and onAdded acquire the image and mark it pending, and update then polls hideAll
 * each frame until the image is available. At that point hideAll adopts the image size if none was
 * set and runs layout. setSliceRatios decides which axes slice, layout turns the size into piece
 * positions and scales held in fields, onUpdate draws from them, and onRemoved releases the image
 * and zeroes that state for reuse.
 */
package com.solvelix.alphablitz;

class SlicedImage extends Sprite {
    /**
     * Acquired right after loading, and released before it is replaced or in onRemoved, so each
     * acquire is matched by one release.
     */
    TextureRequest image = null;
    /**
     * True from loading until the image reports available; layout does nothing while it is set,
     * because the image size is not usable yet.
     */
    boolean loadPending = false;
    /**
     * Bit 1 slices horizontally and bit 2 vertically; setSliceRatios sets each bit when its edge
     * ratio lies strictly between 0 and 1.
     */
    int sliceFlags = 0;
    /**
     * The bits of sliceFlags that actually fit at the current size; layout clears the bit of any
     * axis too small to split, and drawSlices picks its pieces by this value.
     */
    int sliceCount = 0;
    /**
     * Scale of the edge pieces. setSliceRatios makes both equal, and layout may shrink both in
     * proportion, leaving the shrunk values in place until setSliceRatios runs again.
     */
    float scaleX3 = 0.0f;
    float scaleY3 = 0.0f;
    /**
     * Fraction of the image width or height at which the edges split; the middle strip is the
     * single source pixel at that split.
     */
    float edgeRatioX = 0.0f;
    float edgeRatioY = 0.0f;
    float topHeight = 0.0f;
    float bottomHeight = 0.0f;
    float midStart = 0.0f;
    float midHeight = 0.0f;
    float rightStart = 0.0f;
    float bottomStart = 0.0f;
    float leftScale = 0.0f;
    float rightScale = 0.0f;
    float midScale = 0.0f;
    float topScale = 0.0f;
    float bottomScale = 0.0f;
    /**
     * Source widths of the right and left pieces; when the axis does not slice, both hold the
     * whole image width.
     */
    float rightWidth = 0.0f;
    float leftWidth = 0.0f;
    /**
     * Width of the stretched middle column in pixels, which is also its horizontal scale because
     * it samples one source pixel; without horizontal slicing it holds the plain width scale.
     * midScale plays the same role vertically.
     */
    float midWidth = 0.0f;
    /**
     * Bit 1 widens each middle strip to overlap the edge pieces by one pixel; bit 2 makes
     * setSliceRatios use edge scale 1.
     */
    int tileFlags = 0;
    String imagePath = "";

    @Override
    public final float getPivotXValue() {
        return super.getPivotXValue();
    }

    @Override
    public final float getPivotYValue() {
        return super.getPivotYValue();
    }

    /**
     * Recomputes the slices only when the width actually changes.
     */
    @Override
    public final int setPivotXValue(float width) {
        if(width != getPivotXValue()) {
            super.setPivotXValue(width);
            layout();
        }
        return 0;
    }

    /**
     * Adds 0.5 then truncates, so non-negative values round to nearest (14.5 gives 15); negative
     * values truncate toward zero after the shift.
     */
    public final float roundPixels(float value) {
        return (int)(value + 0.5f);
    }

    // Computes the slices for the current size: flag 1 slices horizontally, flag 2 vertically
    public final int layout() {
        if(image == null || loadPending)
            return 0;
        float imageWidth = (float)image.getWidth();
        float imageHeight = (float)image.getHeight();
        float widthScale;
        // Whole-image stretch factor: 1 when the size already matches or the image has zero width,
        // which also avoids dividing by zero. A 30-wide image at width 60 gives 2.
        if((imageWidth != getPivotXValue()) && (imageWidth != 0.0f))
            widthScale = getPivotXValue() / imageWidth;
        else
            widthScale = 1.0f;
        float heightScale;
        if((imageHeight != getPivotYValue()) && (imageHeight != 0.0f))
            heightScale = getPivotYValue() / imageHeight;
        else
            heightScale = 1.0f;
        sliceCount = sliceFlags;
        if(sliceFlags != 0) {
            // The edge scales are fitted to a smaller size only when both axes slice. Each step
            // scales the other axis by the same factor, so their ratio holds. Example: image 30
            // wide, scales 1 and 1, width 20: both become 0.667.
            if((sliceFlags & 3) == 3) {
                if(getPivotXValue() < imageWidth * scaleX3) {
                    float fittedScaleX = getPivotXValue() / imageWidth;
                    scaleY3 = fittedScaleX / scaleX3 * scaleY3;
                    scaleX3 = fittedScaleX;
                }
                if(getPivotYValue() < imageHeight * scaleY3) {
                    float fittedScaleY = getPivotYValue() / imageHeight;
                    scaleX3 = fittedScaleY / scaleY3 * scaleX3;
                    scaleY3 = fittedScaleY;
                }
            }
            if((sliceFlags & 1) == 1) {
                leftWidth = roundPixels(edgeRatioX * imageWidth);
                rightWidth = imageWidth - leftWidth;
                // Slices horizontally only when the size exceeds the scaled image and both source
                // edges are at least one pixel. Example: 30-wide image, edgeRatioX 0.5, scale 1,
                // width 100 give leftWidth 15, rightWidth 15, midStart 15, rightStart 85, midWidth
                // 70, and leftScale and rightScale 1. A width just fitted above equals the scaled
                // image, so that axis is dropped.
                if((getPivotXValue() > scaleX3 * imageWidth) && (leftWidth >= 1.0f) && (rightWidth >= 1.0f)) {
                    midStart = roundPixels(leftWidth * scaleX3);
                    rightStart = roundPixels(getPivotXValue() - rightWidth * scaleX3);
                    leftScale = midStart / leftWidth;
                    midWidth = rightStart - midStart;
                    rightScale = (getPivotXValue() - rightStart) / rightWidth;
                } else {
                    // The axis leaves sliceCount and falls back to a whole-width stretch.
                    sliceCount = sliceCount - 1;
                    leftWidth = imageWidth;
                    rightWidth = imageWidth;
                    midWidth = widthScale;
                }
            } else {
                leftWidth = imageWidth;
                rightWidth = imageWidth;
                midWidth = widthScale;
            }
            if((sliceFlags & 2) == 2) {
                topHeight = roundPixels(edgeRatioY * imageHeight);
                bottomHeight = imageHeight - topHeight;
                // Same rule vertically, with midHeight as the middle row's start and midScale as
                // its height.
                if((getPivotYValue() > scaleY3 * imageHeight) && (topHeight >= 1.0f) && (bottomHeight >= 1.0f)) {
                    midHeight = roundPixels(topHeight * scaleY3);
                    bottomStart = roundPixels(getPivotYValue() - bottomHeight * scaleY3);
                    topScale = midHeight / topHeight;
                    midScale = bottomStart - midHeight;
                    bottomScale = (getPivotYValue() - bottomStart) / bottomHeight;
                } else {
                    sliceCount = sliceCount - 2;
                    topHeight = imageHeight;
                    bottomHeight = imageHeight;
                    midScale = heightScale;
                }
            } else {
                topHeight = imageHeight;
                bottomHeight = imageHeight;
                midScale = heightScale;
            }
        }
        // Slices carry their own scales, so the sprite scale is reset to 1; otherwise the whole
        // image is stretched through the sprite scale.
        if(sliceCount != 0) {
            setScaleX(1.0f);
            setScaleY(1.0f);
        } else {
            setScaleX(widthScale);
            setScaleY(heightScale);
        }
        // Moves each sliced middle strip back one pixel and widens it by two, so it overlaps the
        // pieces on both sides by one pixel.
        if((tileFlags & 1) == 1) {
            if((sliceCount & 1) == 1) {
                midStart = midStart - 1.0f;
                midWidth = midWidth + 2.0f;
            }
            if((sliceCount & 2) == 2) {
                midHeight = midHeight - 1.0f;
                midScale = midScale + 2.0f;
            }
        }
        return 0;
    }

    @Override
    public final int setPivotYValue(float height) {
        // Recomputes the slices only when the height actually changes.
        if(height != getPivotYValue()) {
            super.setPivotYValue(height);
            layout();
        }
        return 0;
    }

    public final SlicedImage withTint(int tint) {
        super.setPoolIndex(tint);
        return this;
    }

    /**
     * Reuses an instance from pool 12 when one is present; a new one is given pool index 12
     * through withTint.
     */
    static public Object obtain() {
        Pool pool = PooledObject.acquire(12);
        return pool.size() > 0 ? pool.pop() : new SlicedImage().withTint(12);
    }

    /**
     * Does nothing unless a load is pending and the image is now available. It then clears the
     * pending flag; if no size was set it takes the image's own width and height, otherwise it
     * recomputes the slices.
     */
    public final int hideAll() {
        if(!loadPending || image == null || !image.isAvailable())
            return 0;
        loadPending = false;
        if(getPivotXValue() == 0.0f && getPivotYValue() == 0.0f) {
            if(image != null)
                setPivotValue((float)image.getWidth(), (float)image.getHeight());
            else
                layout();
        } else
            layout();
        return 0;
    }

    /**
     * Releases any previous image before replacing it; an empty path leaves no image. hideAll runs
     * at once, so an image that is already available is laid out without waiting for update.
     */
    public final int onAdded() {
        if(image != null)
            image.release();
        if(imagePath.length() != 0) {
            image = Assets2.loadImage(imagePath, false, true);
            image.acquire();
            loadPending = true;
            hideAll();
        } else {
            image = null;
            loadPending = false;
        }
        return 0;
    }

    public final int setImagePath(String path) {
        imagePath = path;
        onAdded();
        return 0;
    }

    /**
     * Both edge scales take the smaller of the two values, e.g. 2 and 0.5 give 0.5 on both axes. A
     * ratio of 0, of 1 or beyond leaves its axis unsliced.
     */
    public final int setSliceRatios(float ratioX, float ratioY, float scaleXVal, float scaleYVal) {
        if((tileFlags & 2) == 2) {
            scaleXVal = 1.0f;
            scaleYVal = 1.0f;
        }
        edgeRatioX = ratioX;
        edgeRatioY = ratioY;
        if(scaleXVal < scaleYVal) {
            scaleX3 = scaleXVal;
            scaleY3 = scaleXVal;
        } else {
            scaleX3 = scaleYVal;
            scaleY3 = scaleYVal;
        }
        sliceFlags = 0;
        if(edgeRatioX > 0.0f && edgeRatioX < 1.0f)
            sliceFlags = sliceFlags + 1;
        if(edgeRatioY > 0.0f && edgeRatioY < 1.0f)
            sliceFlags = sliceFlags + 2;
        layout();
        return 0;
    }

    public final int init(Sprite parent, int layer, float posX, float posY, float width, float height, String path, int tileFlagsArg, float ratioX, float ratioY, float scaleXVal, float scaleYVal, int color) {
        super.init(parent, layer, posX, posY, width, height, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xffffff);
        setImagePath(path);
        setColor(color);
        // tileFlags is set before setSliceRatios so that bit 2 applies to the first call.
        tileFlags = tileFlagsArg;
        setSliceRatios(ratioX, ratioY, scaleXVal, scaleYVal);
        return 0;
    }

    public final int init(Sprite parent, int layer, Widget anchor, String path, int tileFlagsArg, float ratioX, float ratioY, float scaleXVal, float scaleYVal, int color) {
        super.init(parent, layer, anchor, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xffffff);
        setImagePath(path);
        setColor(color);
        tileFlags = tileFlagsArg;
        setSliceRatios(ratioX, ratioY, scaleXVal, scaleYVal);
        return 0;
    }

    static public SlicedImage create(Sprite parent, int layer, float posX, float posY, float width, float height, String path, int tileFlagsArg, float ratioX, float ratioY, float scaleXVal, float scaleYVal, int color) {
        // obtain returns Object, so the pooled or new instance is cast before init.
        SlicedImage slicedImage = StringUtil.castTo(SlicedImage.class, SlicedImage.obtain());
        slicedImage.init(parent, layer, posX, posY, width, height, path, tileFlagsArg, ratioX, ratioY, scaleXVal, scaleYVal, color);
        return slicedImage;
    }

    static public SlicedImage create(Sprite parent, int layer, Widget anchor, String path, int tileFlagsArg, float ratioX, float ratioY, float scaleXVal, float scaleYVal, int color) {
        SlicedImage slicedImage = StringUtil.castTo(SlicedImage.class, SlicedImage.obtain());
        slicedImage.init(parent, layer, anchor, path, tileFlagsArg, ratioX, ratioY, scaleXVal, scaleYVal, color);
        return slicedImage;
    }

    public final TextureRequest getImage() {
        return image;
    }

    public final int setSize(float scaleXVal, float scaleYVal) {
        // Keeps the edge ratios and changes only the edge scales.
        setSliceRatios(edgeRatioX, edgeRatioY, scaleXVal, scaleYVal);
        return 0;
    }

    @Override
    public final int onRemoved() {
        // Clears slice state so a pooled instance starts fresh; tileFlags is left as is, and both
        // init overloads assign it again.
        imagePath = "";
        if(image != null)
            image.release();
        image = null;
        loadPending = false;
        edgeRatioX = 0.0f;
        edgeRatioY = 0.0f;
        sliceFlags = 0;
        sliceCount = 0;
        scaleX3 = 0.0f;
        scaleY3 = 0.0f;
        leftWidth = 0.0f;
        rightWidth = 0.0f;
        topHeight = 0.0f;
        bottomHeight = 0.0f;
        midStart = 0.0f;
        midHeight = 0.0f;
        rightStart = 0.0f;
        bottomStart = 0.0f;
        leftScale = 0.0f;
        rightScale = 0.0f;
        midWidth = 0.0f;
        topScale = 0.0f;
        bottomScale = 0.0f;
        midScale = 0.0f;
        return 0;
    }

    @Override
    public final int update(float deltaTime) {
        // Polls every frame until the pending image becomes available.
        if(loadPending)
            hideAll();
        return 0;
    }

    @Override
    public final int applyLayout(Widget parent, float parentWidth) {
        super.applyLayout(parent, parentWidth);
        // After the base layout, a template's ratios replace the edge scales while the edge ratios
        // are kept.
        if(getTemplate() != null)
            setSliceRatios(edgeRatioX, edgeRatioY, getTemplate().getRatioX(), getTemplate().getRatioY());
        return 0;
    }

    // Draws the slices selected by sliceCount (3: both axes, 1: horizontal, 2: vertical)
    public final int drawSlices() {
        // The nine calls form a 3x3 grid: columns start at 0, midStart and rightStart, and rows at
        // 0, midHeight and bottomStart. Left and top pieces come from the image origin, right and
        // bottom pieces from leftWidth and topHeight onward. The middle column and row sample one
        // source pixel at that split, stretched by midWidth and midScale.
        if(sliceCount == 3) {
            image.drawScaled(0.0f, 0.0f, 0, 0, (int)leftWidth, (int)topHeight, 0.0f, leftScale, topScale);
            image.drawScaled(midStart, 0.0f, (int)leftWidth, 0, 1, (int)topHeight, 0.0f, midWidth, topScale);
            image.drawScaled(rightStart, 0.0f, (int)leftWidth, 0, (int)rightWidth, (int)topHeight, 0.0f, rightScale, topScale);
            image.drawScaled(0.0f, midHeight, 0, (int)topHeight, (int)leftWidth, 1, 0.0f, leftScale, midScale);
            image.drawScaled(midStart, midHeight, (int)leftWidth, (int)topHeight, 1, 1, 0.0f, midWidth, midScale);
            image.drawScaled(rightStart, midHeight, (int)leftWidth, (int)topHeight, (int)rightWidth, 1, 0.0f, rightScale, midScale);
            image.drawScaled(0.0f, bottomStart, 0, (int)topHeight, (int)leftWidth, (int)bottomHeight, 0.0f, leftScale, bottomScale);
            image.drawScaled(midStart, bottomStart, (int)leftWidth, (int)topHeight, 1, (int)bottomHeight, 0.0f, midWidth, bottomScale);
            image.drawScaled(rightStart, bottomStart, (int)leftWidth, (int)topHeight, (int)rightWidth, (int)bottomHeight, 0.0f, rightScale, bottomScale);
        } else if(sliceCount == 1) {
            // Horizontal split only: one row over the full image height, stretched vertically by
            // midScale, which layout set to the whole-height scale.
            image.drawScaled(0.0f, 0.0f, 0, 0, (int)leftWidth, (int)topHeight, 0.0f, leftScale, midScale);
            image.drawScaled(midStart, 0.0f, (int)leftWidth, 0, 1, (int)topHeight, 0.0f, midWidth, midScale);
            image.drawScaled(rightStart, 0.0f, (int)leftWidth, 0, (int)rightWidth, (int)topHeight, 0.0f, rightScale, midScale);
        } else if(sliceCount == 2) {
            // Vertical split only: one column over the full image width, stretched horizontally by
            // midWidth, which holds the whole-width scale.
            image.drawScaled(0.0f, 0.0f, 0, 0, (int)leftWidth, (int)topHeight, 0.0f, midWidth, topScale);
            image.drawScaled(0.0f, midHeight, 0, (int)topHeight, (int)leftWidth, 1, 0.0f, midWidth, midScale);
            image.drawScaled(0.0f, bottomStart, 0, (int)topHeight, (int)leftWidth, (int)bottomHeight, 0.0f, midWidth, bottomScale);
        }
        return 0;
    }

    @Override
    public final int onUpdate() {
        if(image != null) {
            // Without slices the image is drawn once at the origin and stretched by the sprite
            // scale that layout set.
            if(sliceCount != 0)
                drawSlices();
            else
                image.drawAt(0.0f, 0.0f);
        }
        return 0;
    }
}
