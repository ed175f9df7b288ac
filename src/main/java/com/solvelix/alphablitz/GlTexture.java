package com.solvelix.alphablitz;

import android.graphics.Bitmap;

/**
 * A drawing surface: a decoded bitmap and the OpenGL texture it is uploaded to on first draw.
 * The asynchronous loader decodes into loaded on its worker thread; prepare takes it over.
 */
class GlTexture
{
    Bitmap bitmap = null;
    Bitmap loaded = null;
    int width = 0;
    int height = 0;
    int textureId = 0;
    boolean uploaded = false;

    /**
     * Makes a bitmap the surface's content; it is uploaded again on the next draw.
     */
    public final GlTexture setBitmap(Bitmap bitmap)
    {
        if (this.uploaded)
        {
            android.opengl.GLES11.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = 0;
        }
        if (this.bitmap != null && this.bitmap != bitmap)
        {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.uploaded = false;
        return this;
    }

    /**
     * Takes over the bitmap decoded by GraphicsDevice.load; does nothing when nothing was decoded.
     */
    public final int prepare()
    {
        if (this.loaded != null)
        {
            this.setBitmap(this.loaded);
            this.loaded = null;
        }
        return 0;
    }

    /**
     * The surface width in pixels; 0 until prepared.
     */
    public final int getWidth()
    {
        return this.width;
    }

    /**
     * The surface height in pixels; 0 until prepared.
     */
    public final int getHeight()
    {
        return this.height;
    }

    /**
     * Frees the bitmap and the texture; the surface draws nothing afterwards.
     */
    public final int dispose()
    {
        if (this.uploaded)
        {
            android.opengl.GLES11.glDeleteTextures(1, new int[]{this.textureId}, 0);
        }
        if (this.bitmap != null)
        {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        this.uploaded = false;
        this.textureId = 0;
        return 0;
    }
}
