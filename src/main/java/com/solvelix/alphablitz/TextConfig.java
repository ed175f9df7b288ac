/*
 * Mutable holder for a text, font size, alignment, line count and font. Both configure overloads
 * set all five fields and return this for chaining; the float overload truncates lineCount toward
 * zero, so 2.9 becomes 2.
 */
package com.solvelix.alphablitz;

class TextConfig
{
    float fontSize = 0.0f;
    LoadTask2 font = null;
    String text = "";
    int alignment = 0;
    int lineCount = 0;
    public final TextConfig configure( String text, float fontSize, int alignment, int lineCount, LoadTask2 font )
    {
        this.text = text;
        this.fontSize = fontSize;
        this.lineCount = lineCount;
        this.alignment = alignment;
        this.font = font;
        return this;
    }
    public final TextConfig configure( String text, float fontSize, int alignment, float lineCount, LoadTask2 font )
    {
        configure( text, fontSize, alignment, ( int )lineCount, font );
        return this;
    }
}
