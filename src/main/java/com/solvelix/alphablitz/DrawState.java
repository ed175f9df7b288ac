package com.solvelix.alphablitz;

/**
 * Per-draw transform, colour, clip and sprite state, with a fixed vertex buffer of 192 floats.
 */
class DrawState
{
    SpriteFrames texture = null;
    SpriteFrames maskTexture = null;
    int frameCount = 0;
    int frameIndex = 0;
    float scaleX = 1.0f;
    float translateX = 0.0f;
    float translateY = 0.0f;
    float scaleY = 1.0f;
    float skewX = 0.0f;
    float skewY = 0.0f;
    int colorFlags = 0;
    int dirty = 0;
    float red = 0.0f;
    float green = 0.0f;
    float blue = 0.0f;
    float alpha = 0.0f;
    int blendMode = 0;
    float clipX = 0.0f;
    float clipY = 0.0f;
    float clipWidth = 0.0f;
    float clipHeight = 0.0f;
    float[] vertexBuffer = new float[192];
    
    public final DrawState self() {
        return this;
    }

	// pushes the shared context's transform to the renderer when it has changed
	public final int flush() {
		// The dirty flag only gates the call. The matrix comes from BoundsUpdater.context, not from
		// this object's own transform fields.
		if (dirty != 0) {
	        BoundsUpdater.renderer.setMatrix(BoundsUpdater.context.scaleX, BoundsUpdater.context.translateX, BoundsUpdater.context.translateY, BoundsUpdater.context.scaleY, BoundsUpdater.context.skewX, BoundsUpdater.context.skewY);
	        dirty = 0;
		}
		return 0;
	}
    
}
