/*
 * Draws one named image as a texture region. load picks the file path and requests the image, show
 * and hide acquire and release that request, and draw applies the given transform inside a pushed
 * matrix before drawing the image at the origin. Size queries read the loaded image, so load must
 * run before any of them.
 */
package com.solvelix.alphablitz;

class ImageSlot implements TextureRegion {
    TextureRequest image = null;
    String slotName = "";

    public final int show() {
        if (image != null) {
            image.acquire();
        }
        return 0;
    }

    public final int hide() {
        if (image != null) {
            image.release();
        }
        return 0;
    }

    @Override
    public final int getOffsetX() {
        return 0;
    }

    @Override
    public final int getOffsetY() {
        return 0;
    }

    @Override
    public final int getWidth() {
        return this.image.getWidth();
    }

    @Override
    public final int getHeight() {
        return this.image.getHeight();
    }

    @Override
    public final int getImageWidth() {
        return this.image.getWidth();
    }

    @Override
    public final int getImageHeight() {
        return this.image.getHeight();
    }

    @Override
    public final void draw(float x, float y, float rot, float sclx, float scly, float origin_rot, float origin_x, float origin_y, float p9, float p10, float[] vertices) {
        if (this.image == null) {
            return;
        }
        BoundsUpdater.pushMatrix();
        BoundsUpdater.translate(x, y);
        if (origin_rot != 0.0f) {
            BoundsUpdater.rotate(origin_rot);
        }
        if (origin_x != 1.0f || origin_y != 1.0f) {
            BoundsUpdater.scale(origin_x, origin_y);
        }
        if (rot != 0.0f) {
            BoundsUpdater.rotate(rot);
        }
        if (sclx != 1.0f || scly != 1.0f) {
            BoundsUpdater.scale(sclx, scly);
        }
        BoundsUpdater.translate(p9, p10);
        this.image.drawAt(0.0f, 0.0f);
        BoundsUpdater.popMatrix();
    }

    /**
     * For example, a path of chars/hero becomes chars/hero.png only when that file is cached.
     */
    public final ImageSlot load(String name, String path) {
        slotName = name;
        // Prefer a bundled .png, otherwise let the resource manager resolve the image
        if (Assets2.isCached(path + ".png")) {
            path = path + ".png";
        } else {
            path = ResourceManager.resolveImageName(path);
        }
        this.image = Assets2.loadImage(path, true, true);
        return this;
    }

    @Override
    public final boolean isLoaded() {
        return this.image.isAvailable();
    }
}
