package com.solvelix.alphablitz;

/**
 * Static graphics module: the shared draw context (matrix, colour, alpha, blend, scissor, font)
 * and the drawing functions, which draw through the device set with setDevice. The context's
 * matrix fields hold, in order, ix (scaleX), iy (translateX), jx (translateY), jy (scaleY), tx
 * (skewX) and ty (skewY), the order DrawState.flush passes them to the device: a point (x, y) maps
 * to (ix*x + jx*y + tx, iy*x + jy*y + ty). The matrix stack is the context's vertexBuffer and
 * frameIndex is its top.
 */
class BoundsUpdater
{
    static DrawState context = new DrawState().self();
    static GraphicsDevice renderer = null;

    /**
     * Sets the device that the module draws through.
     */
    public static int setDevice(GraphicsDevice device)
    {
        BoundsUpdater.renderer = device;
        return 0;
    }

    /**
     * The device that decodes images for the asynchronous loads.
     */
    public static GraphicsDevice getFileQuery()
    {
        return BoundsUpdater.renderer;
    }

    /**
     * Sets the font used by drawText; null picks the default font (mojo_font.png, 96 frames from
     * character 32), which is loaded on first use.
     */
    public static int configure(SpriteFrames font, int firstChar)
    {
        if (font == null)
        {
            if (BoundsUpdater.context.texture == null)
            {
                BoundsUpdater.context.texture = BoundsUpdater.loadImage("mojo_font.png", 96, 2);
            }
            font = BoundsUpdater.context.texture;
            firstChar = 32;
        }
        BoundsUpdater.context.maskTexture = font;
        BoundsUpdater.context.frameCount = firstChar;
        return 0;
    }

    /**
     * Starts a frame: empty matrix stack, identity matrix, white, opaque, blend 0 and the whole
     * device as scissor.
     */
    public static int beginRender()
    {
        BoundsUpdater.context.frameIndex = 0;
        BoundsUpdater.setMatrix(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        BoundsUpdater.setColor(255.0f, 255.0f, 255.0f);
        BoundsUpdater.setAlpha(1.0f);
        BoundsUpdater.setBlendMode(0);
        BoundsUpdater.setClip(0.0f, 0.0f, (float) BoundsUpdater.renderer.width(), (float) BoundsUpdater.renderer.height());
        return 0;
    }

    /**
     * Ends a frame: a matrix still pending reaches the device.
     */
    public static int endRender()
    {
        BoundsUpdater.context.flush();
        return 0;
    }

    /**
     * Loads an image from the data folder and cuts it into frameCount frames; null when the file
     * cannot be loaded.
     */
    public static SpriteFrames loadImage(String path, int frameCount, int flags)
    {
        GlTexture surface = BoundsUpdater.renderer.loadSurface(PathResolver.resolve(path));
        if (surface != null)
        {
            return new SpriteFrames().begin().init(surface, frameCount, flags);
        }
        return null;
    }

    /**
     * Sets the drawing colour, each part from 0 to 255.
     */
    public static int setColor(float r, float g, float b)
    {
        BoundsUpdater.context.red = r;
        BoundsUpdater.context.green = g;
        BoundsUpdater.context.blue = b;
        BoundsUpdater.renderer.setColor(r, g, b);
        return 0;
    }

    /**
     * A new array {red, green, blue}.
     */
    public static float[] getColor()
    {
        return new float[]{BoundsUpdater.context.red, BoundsUpdater.context.green, BoundsUpdater.context.blue};
    }

    /**
     * Sets the opacity of what is drawn next, from 0 to 1.
     */
    public static int setAlpha(float alpha)
    {
        BoundsUpdater.context.alpha = alpha;
        BoundsUpdater.renderer.setAlpha(alpha);
        return 0;
    }

    /**
     * The current opacity.
     */
    public static float getAlpha()
    {
        return BoundsUpdater.context.alpha;
    }

    /**
     * Sets the blend mode: 0 alpha, 1 additive.
     */
    public static int setBlendMode(int blend)
    {
        BoundsUpdater.context.blendMode = blend;
        BoundsUpdater.renderer.setBlend(blend);
        return 0;
    }

    /**
     * The current blend mode.
     */
    public static int getBlendMode()
    {
        return BoundsUpdater.context.blendMode;
    }

    /**
     * Sets the scissor, cut to the device: (-10, 5, 50, 50) on a 100x100 device gives (0, 5, 40,
     * 50), and a rectangle wholly outside gives width or height 0.
     */
    public static int setClip(float x, float y, float width, float height)
    {
        int dw = BoundsUpdater.renderer.width();
        int dh = BoundsUpdater.renderer.height();
        float r = Math.min(x + width, (float) dw);
        float b = Math.min(y + height, (float) dh);
        x = Math.max(x, 0.0f);
        y = Math.max(y, 0.0f);
        if (r > x && b > y)
        {
            width = r - x;
            height = b - y;
        }
        else
        {
            x = 0.0f;
            y = 0.0f;
            width = 0.0f;
            height = 0.0f;
        }
        BoundsUpdater.context.clipX = x;
        BoundsUpdater.context.clipY = y;
        BoundsUpdater.context.clipWidth = width;
        BoundsUpdater.context.clipHeight = height;
        BoundsUpdater.renderer.setScissor((int) x, (int) y, (int) width, (int) height);
        return 0;
    }

    /**
     * A new array {x, y, width, height} of the scissor.
     */
    public static float[] getClip()
    {
        return new float[]{BoundsUpdater.context.clipX, BoundsUpdater.context.clipY, BoundsUpdater.context.clipWidth, BoundsUpdater.context.clipHeight};
    }

    /**
     * Replaces the matrix; colorFlags is set when it is not the identity, dirty until the next
     * draw sends it to the device.
     */
    public static int setMatrix(float ix, float iy, float jx, float jy, float tx, float ty)
    {
        DrawState c = BoundsUpdater.context;
        c.scaleX = ix;
        c.translateX = iy;
        c.translateY = jx;
        c.scaleY = jy;
        c.skewX = tx;
        c.skewY = ty;
        c.colorFlags = (ix != 1.0f || iy != 0.0f || jx != 0.0f || jy != 1.0f || tx != 0.0f || ty != 0.0f) ? 1 : 0;
        c.dirty = 1;
        return 0;
    }

    /**
     * Replaces the matrix with {ix, iy, jx, jy, tx, ty}.
     */
    public static int setMatrix(float[] m)
    {
        return BoundsUpdater.setMatrix(m[0], m[1], m[2], m[3], m[4], m[5]);
    }

    /**
     * A new array {ix, iy, jx, jy, tx, ty}.
     */
    public static float[] getMatrix()
    {
        DrawState c = BoundsUpdater.context;
        return new float[]{c.scaleX, c.translateX, c.translateY, c.scaleY, c.skewX, c.skewY};
    }

    /**
     * Saves the matrix on the stack.
     */
    public static int pushMatrix()
    {
        DrawState c = BoundsUpdater.context;
        int sp = c.frameIndex;
        c.vertexBuffer[sp] = c.scaleX;
        c.vertexBuffer[sp + 1] = c.translateX;
        c.vertexBuffer[sp + 2] = c.translateY;
        c.vertexBuffer[sp + 3] = c.scaleY;
        c.vertexBuffer[sp + 4] = c.skewX;
        c.vertexBuffer[sp + 5] = c.skewY;
        c.frameIndex = sp + 6;
        return 0;
    }

    /**
     * Restores the matrix saved by the matching pushMatrix.
     */
    public static int popMatrix()
    {
        DrawState c = BoundsUpdater.context;
        int sp = c.frameIndex - 6;
        BoundsUpdater.setMatrix(c.vertexBuffer[sp], c.vertexBuffer[sp + 1], c.vertexBuffer[sp + 2], c.vertexBuffer[sp + 3], c.vertexBuffer[sp + 4], c.vertexBuffer[sp + 5]);
        c.frameIndex = sp;
        return 0;
    }

    /**
     * Multiplies the matrix by (ix, iy, jx, jy, tx, ty) on the right, so the new transform applies
     * before the current one.
     */
    public static int transform(float ix, float iy, float jx, float jy, float tx, float ty)
    {
        DrawState c = BoundsUpdater.context;
        float ix2 = ix * c.scaleX + iy * c.translateY;
        float iy2 = ix * c.translateX + iy * c.scaleY;
        float jx2 = jx * c.scaleX + jy * c.translateY;
        float jy2 = jx * c.translateX + jy * c.scaleY;
        float tx2 = tx * c.scaleX + ty * c.translateY + c.skewX;
        float ty2 = tx * c.translateX + ty * c.scaleY + c.skewY;
        return BoundsUpdater.setMatrix(ix2, iy2, jx2, jy2, tx2, ty2);
    }

    /**
     * Multiplies the matrix by {ix, iy, jx, jy, tx, ty}, as transform does.
     */
    public static int transform(float[] m)
    {
        return BoundsUpdater.transform(m[0], m[1], m[2], m[3], m[4], m[5]);
    }

    /**
     * Moves the origin by (x, y) in the current coordinates.
     */
    public static int translate(float x, float y)
    {
        return BoundsUpdater.transform(1.0f, 0.0f, 0.0f, 1.0f, x, y);
    }

    /**
     * Scales the current coordinates by (x, y).
     */
    public static int scale(float x, float y)
    {
        return BoundsUpdater.transform(x, 0.0f, 0.0f, y, 0.0f, 0.0f);
    }

    /**
     * Rotates by angle degrees; with y pointing down, 90 turns the x axis onto -y.
     */
    public static int rotate(float angle)
    {
        float c = (float) Math.cos(angle * StringUtil.degToRad);
        float s = (float) Math.sin(angle * StringUtil.degToRad);
        return BoundsUpdater.transform(c, -s, s, c, 0.0f, 0.0f);
    }

    /**
     * Fills the whole view with the colour (r, g, b).
     */
    public static int clear(float r, float g, float b)
    {
        BoundsUpdater.renderer.clear(r, g, b);
        return 0;
    }

    /**
     * Fills the rectangle (x, y, width, height) in the current colour.
     */
    public static int drawRect(float x, float y, float width, float height)
    {
        BoundsUpdater.context.flush();
        BoundsUpdater.renderer.drawRect(x, y, width, height);
        return 0;
    }

    /**
     * Draws a frame with its handle (originX, originY) at (x, y).
     */
    public static int drawImage(SpriteFrames image, float x, float y, int frame)
    {
        IntPair2 f = image.frames[frame];
        BoundsUpdater.context.flush();
        if ((image.flags & 0x10000) != 0)
        {
            BoundsUpdater.renderer.drawSurface(image.texture, x - image.originX, y - image.originY);
        }
        else
        {
            BoundsUpdater.renderer.drawSurface2(image.texture, x - image.originX, y - image.originY, f.first, f.second, image.frameWidth, image.frameHeight);
        }
        return 0;
    }

    /**
     * Draws a frame rotated and scaled about its handle, which lands on (x, y).
     */
    public static int drawScaled(SpriteFrames image, float x, float y, float rotation, float scaleX, float scaleY, int frame)
    {
        BoundsUpdater.pushMatrix();
        BoundsUpdater.translate(x, y);
        BoundsUpdater.rotate(rotation);
        BoundsUpdater.scale(scaleX, scaleY);
        BoundsUpdater.drawImage(image, 0.0f, 0.0f, frame);
        BoundsUpdater.popMatrix();
        return 0;
    }

    /**
     * Draws the part (srcX, srcY, srcWidth, srcHeight) of a frame, offset by the handle.
     */
    public static int draw(SpriteFrames image, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, int frame)
    {
        IntPair2 f = image.frames[frame];
        BoundsUpdater.context.flush();
        BoundsUpdater.renderer.drawSurface2(image.texture, x - image.originX, y - image.originY, srcX + f.first, srcY + f.second, srcWidth, srcHeight);
        return 0;
    }

    /**
     * Like draw, rotated and scaled about the handle, which lands on (x, y).
     */
    public static int drawScaled(SpriteFrames image, float x, float y, int srcX, int srcY, int srcWidth, int srcHeight, float rotation, float scaleX, float scaleY, int frame)
    {
        BoundsUpdater.pushMatrix();
        BoundsUpdater.translate(x, y);
        BoundsUpdater.rotate(rotation);
        BoundsUpdater.scale(scaleX, scaleY);
        BoundsUpdater.draw(image, 0.0f, 0.0f, srcX, srcY, srcWidth, srcHeight, frame);
        BoundsUpdater.popMatrix();
        return 0;
    }

    /**
     * Draws text in the font set by configure, one frame per character; xAlign 0.5 centres it on
     * x. Does nothing without a font, and characters outside the font are skipped.
     */
    public static int drawText(String text, float x, float y, float xAlign, float yAlign)
    {
        SpriteFrames font = BoundsUpdater.context.maskTexture;
        if (font == null)
        {
            return 0;
        }
        int w = font.getFrameWidth();
        int h = font.getFrameHeight();
        x -= (float) Math.floor(w * text.length() * xAlign);
        y -= (float) Math.floor(h * yAlign);
        for (int i = 0; i < text.length(); i++)
        {
            int ch = text.charAt(i) - BoundsUpdater.context.frameCount;
            if (ch >= 0 && ch < font.getFrameCount())
            {
                BoundsUpdater.drawImage(font, x + i * w, y, ch);
            }
        }
        return 0;
    }
}
