/*
 * One font variant of a text set: the scale it serves, the font file base and offsets, and the
 * font, which stays null until LocalizedTextSet.findClosest loads it.
 */
package com.solvelix.alphablitz;

class TextEntry {

    TextEntry() {
        scale = 0.0F;
        fileBase = "";
        offsetX = 0.0F;
        offsetY = 0.0F;
        font = null;
    }

    public final TextEntry self() {
        return this;
    }

    float scale;
    String fileBase;
    float offsetX;
    float offsetY;
    BitmapFont2 font;
}
