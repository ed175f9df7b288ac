package com.solvelix.alphablitz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES11;
import android.opengl.GLUtils;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * The graphics driver: draws rectangles and surfaces through OpenGL ES 1.1 on the GL thread, in
 * view pixels with y pointing down, and decodes images into surfaces. Each vertex is mapped by
 * the matrix set with setMatrix before it is sent.
 */
class GraphicsDevice
{
    float ix = 1.0f;
    float iy = 0.0f;
    float jx = 0.0f;
    float jy = 1.0f;
    float tx = 0.0f;
    float ty = 0.0f;
    float red = 255.0f;
    float green = 255.0f;
    float blue = 255.0f;
    float alpha = 1.0f;
    int blend = 0;
    int viewWidth = 0;
    int viewHeight = 0;
    ArrayList<GlTexture> surfaces = new ArrayList<GlTexture>();
    FloatBuffer vertices = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    FloatBuffer texCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    /**
     * Takes the view size and sets up the projection for a frame. It runs inside onDrawFrame,
     * where the GL surface always exists, so the answer is always 1: render normally (0 would
     * skip the frame set-up, 2 would ask for the loading screen).
     */
    public final int beginFrame()
    {
        GameEngine engine = GameEngine.getInstance();
        this.viewWidth = engine.getWidth();
        this.viewHeight = engine.getHeight();
        GLES11.glViewport(0, 0, this.viewWidth, this.viewHeight);
        GLES11.glMatrixMode(GLES11.GL_PROJECTION);
        GLES11.glLoadIdentity();
        GLES11.glOrthof(0.0f, (float) this.viewWidth, (float) this.viewHeight, 0.0f, -1.0f, 1.0f);
        GLES11.glMatrixMode(GLES11.GL_MODELVIEW);
        GLES11.glLoadIdentity();
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);
        GLES11.glEnable(GLES11.GL_BLEND);
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        this.setBlend(this.blend);
        return 1;
    }

    /**
     * Ends a frame: the GL commands are sent.
     */
    public final int endFrame()
    {
        GLES11.glFlush();
        return 0;
    }

    /**
     * The GL context is gone: every uploaded surface is uploaded again on its next draw.
     */
    public final int discard()
    {
        for (int i = 0; i < this.surfaces.size(); i++)
        {
            GlTexture surface = this.surfaces.get(i);
            surface.uploaded = false;
            surface.textureId = 0;
        }
        this.surfaces.clear();
        return 0;
    }

    /**
     * The view width in pixels, taken at the last beginFrame.
     */
    public final int width()
    {
        return this.viewWidth;
    }

    /**
     * The view height in pixels, taken at the last beginFrame.
     */
    public final int height()
    {
        return this.viewHeight;
    }

    /**
     * Sets the matrix that maps every vertex: (x, y) becomes (ix*x + jx*y + tx, iy*x + jy*y + ty).
     */
    public final int setMatrix(float ix, float iy, float jx, float jy, float tx, float ty)
    {
        this.ix = ix;
        this.iy = iy;
        this.jx = jx;
        this.jy = jy;
        this.tx = tx;
        this.ty = ty;
        return 0;
    }

    /**
     * Sets the colour of the next primitives, each part from 0 to 255.
     */
    public final int setColor(float r, float g, float b)
    {
        this.red = r;
        this.green = g;
        this.blue = b;
        return 0;
    }

    /**
     * Sets the opacity of the next primitives, from 0 to 1.
     */
    public final int setAlpha(float alpha)
    {
        this.alpha = alpha;
        return 0;
    }

    /**
     * 0 draws with alpha, 1 adds to what is there. Colours are premultiplied by alpha.
     */
    public final int setBlend(int blend)
    {
        this.blend = blend;
        if (blend == 1)
        {
            GLES11.glBlendFunc(GLES11.GL_ONE, GLES11.GL_ONE);
        }
        else
        {
            GLES11.glBlendFunc(GLES11.GL_ONE, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        }
        return 0;
    }

    /**
     * The scissor in view pixels from the top left; the whole view switches the test off.
     */
    public final int setScissor(int x, int y, int width, int height)
    {
        if (x != 0 || y != 0 || width != this.viewWidth || height != this.viewHeight)
        {
            GLES11.glEnable(GLES11.GL_SCISSOR_TEST);
            GLES11.glScissor(x, this.viewHeight - y - height, width, height);
        }
        else
        {
            GLES11.glDisable(GLES11.GL_SCISSOR_TEST);
        }
        return 0;
    }

    /**
     * Fills the view with the colour (r, g, b).
     */
    public final int clear(float r, float g, float b)
    {
        GLES11.glClearColor(r / 255.0f, g / 255.0f, b / 255.0f, 1.0f);
        GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT);
        return 0;
    }

    /**
     * Fills the rectangle (x, y, width, height) untextured.
     */
    public final int drawRect(float x, float y, float width, float height)
    {
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        this.drawQuad(x, y, x + width, y + height);
        return 0;
    }

    /**
     * Draws a whole surface with its top left at (x, y).
     */
    public final int drawSurface(GlTexture surface, float x, float y)
    {
        return this.drawSurface2(surface, x, y, 0, 0, surface.width, surface.height);
    }

    /**
     * Draws the part (srcX, srcY, srcWidth, srcHeight) of a surface with its top left at (x, y).
     * A surface without a bitmap draws nothing.
     */
    public final int drawSurface2(GlTexture surface, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight)
    {
        if (!this.bind(surface))
        {
            return 0;
        }
        float u0 = srcX / (float) surface.width;
        float v0 = srcY / (float) surface.height;
        float u1 = (srcX + srcWidth) / (float) surface.width;
        float v1 = (srcY + srcHeight) / (float) surface.height;
        this.texCoords.clear();
        this.texCoords.put(new float[]{u0, v0, u1, v0, u1, v1, u0, v1});
        this.texCoords.position(0);
        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, this.texCoords);
        this.drawQuad(x, y, x + srcWidth, y + srcHeight);
        return 0;
    }

    /**
     * Uploads the surface's bitmap the first time it is drawn and binds its texture.
     */
    public final boolean bind(GlTexture surface)
    {
        if (surface.bitmap == null)
        {
            return false;
        }
        if (!surface.uploaded)
        {
            int[] ids = new int[1];
            GLES11.glGenTextures(1, ids, 0);
            surface.textureId = ids[0];
            GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, surface.textureId);
            GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR);
            GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
            GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_CLAMP_TO_EDGE);
            GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, surface.bitmap, 0);
            surface.uploaded = true;
            if (!this.surfaces.contains(surface)) this.surfaces.add(surface);
        }
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, surface.textureId);
        return true;
    }

    /**
     * Sends the rectangle (x0, y0)-(x1, y1), mapped by the matrix, in the current colour.
     */
    public final int drawQuad(float x0, float y0, float x1, float y1)
    {
        this.vertices.clear();
        this.vertices.put(new float[]{
            this.ix * x0 + this.jx * y0 + this.tx, this.iy * x0 + this.jy * y0 + this.ty,
            this.ix * x1 + this.jx * y0 + this.tx, this.iy * x1 + this.jy * y0 + this.ty,
            this.ix * x1 + this.jx * y1 + this.tx, this.iy * x1 + this.jy * y1 + this.ty,
            this.ix * x0 + this.jx * y1 + this.tx, this.iy * x0 + this.jy * y1 + this.ty});
        this.vertices.position(0);
        float a = this.alpha;
        GLES11.glColor4f(this.red / 255.0f * a, this.green / 255.0f * a, this.blue / 255.0f * a, a);
        GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, this.vertices);
        GLES11.glDrawArrays(GLES11.GL_TRIANGLE_FAN, 0, 4);
        return 0;
    }

    /**
     * Decodes the image at path (a data path such as monkey://data/x.png) into a new surface;
     * null when it cannot be read.
     */
    public final GlTexture loadSurface(String path)
    {
        GlTexture surface = new GlTexture();
        if (this.load(surface, path))
        {
            surface.prepare();
            return surface;
        }
        return null;
    }

    /**
     * Decodes the image at path for target (target.prepare takes it over); safe on a worker
     * thread. False when the file is missing or is no image.
     */
    public final boolean load(GlTexture target, String path)
    {
        InputStream stream = GameEngine.getInstance().openStream(path);
        if (stream == null)
        {
            return false;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
        }
        if (bitmap == null)
        {
            return false;
        }
        target.loaded = bitmap;
        return true;
    }
}
