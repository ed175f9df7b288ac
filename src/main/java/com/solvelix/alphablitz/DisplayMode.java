package com.solvelix.alphablitz;

/**
 * A display size in pixels, as the engine reports its display modes and desktop mode.
 */
class DisplayMode {
    int width = 0;
    int height = 0;

    /** Sets the size and returns this. */
    public final DisplayMode init(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}
