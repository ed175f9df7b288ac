/*
 * Per-glyph drawing offset, ink bounds and advance (scale) used by the bitmap font.
 */
package com.solvelix.alphablitz;

class GlyphMetrics {

    Vector2 offset = new Vector2().self();
    Vector2 bounds = new Vector2().self();
    float scale = (float) 0;

    public final GlyphMetrics init() {
        return this;
    }
}
