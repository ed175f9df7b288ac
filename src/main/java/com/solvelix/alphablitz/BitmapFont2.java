/*
 * Extends BitmapFont with a parser for a line-based text font description, glyph drawing with
 * left, centred or right alignment, and replacement of single glyphs with vector sprites.
 * loadCustomFont fills the fill-glyph table and one page image. drawGlyphs then reads advances and
 * line height from that table, adding the spacing vector that appendWithOffset stores through
 * setColor and that getColor reads back. setGlyph sizes glyphs from lineHeight, so called before a
 * font is parsed it yields zero-sized glyphs.
 */
package com.solvelix.alphablitz;

class BitmapFont2 extends BitmapFont {
    /**
     * Set from the "common lineHeight" line; stays 0 until a font is parsed.
     */
    int lineHeight = 0;

    /**
     * After loading, a nonzero offset is stored through setColor. drawGlyphs adds its x to every
     * glyph advance and its y to every line step.
     */
    public final BitmapFont2 appendWithOffset(String path, float offX, float offY) {
        super.loadFont(path);
        if (offX != 0.0f || offY != 0.0f) {
            Vector2 offset = new Vector2().self();
            offset.x = offX;
            offset.y = offY;
            setColor(offset);
        }
        return this;
    }

    @Override
    public final int getLineHeight() {
        return lineHeight;
    }

    public final int setGlyph(int ch, String vectorPath) {
        getFillGlyphs();
        // Grows the fill table to 9999 entries when it is shorter, so ch must be below 9999 unless
        // the table is already larger.
        if (StringUtil.lengthOf(getFillGlyphs()) < 9999) {
            setFillGlyphs((FontGlyph[]) StringUtil.resizeArray(getFillGlyphs(), 9999, FontGlyph.class));
        }
        FontGlyph glyph = getFillGlyphs()[ch];
        if (glyph == null) {
            glyph = new FontGlyph().init();
        }
        glyph.image = Assets2.loadSprite(vectorPath, false, true);
        // The vector glyph is a square the size of the line height, offset by 5% horizontally and
        // -6% vertically, with an advance of 90% of it. A line height of 20 gives offset (1, -1.2)
        // and advance 18.
        glyph.metrics.bounds.x = getLineHeight();
        glyph.metrics.bounds.y = getLineHeight();
        glyph.metrics.offset.x = glyph.metrics.bounds.x * 0.05f;
        glyph.metrics.offset.y = glyph.metrics.bounds.y * -0.06f;
        glyph.metrics.scale = glyph.metrics.bounds.x * 0.9f;
        getFillGlyphs()[ch] = glyph;
        return 0;
    }

    /**
     * Positions are 1-based: character pos is text.charAt(pos - 1), and the loop runs through end
     * inclusive. An explicitEnd of -1, or one past the text length, means the whole text.
     */
    @Override
    public final int drawGlyphs(String text, float x, float y, FontGlyph[] glyphs, int kerning, int pos, int explicitEnd) {
        FontGlyph[] fg = getFillGlyphs();
        SpriteFrames[] disp = getPages();
        int padX = 0;
        int end = explicitEnd;
        if (end == -1 || end > text.length()) {
            end = text.length();
        }
        // Modes 2 and 3 shift the line left by half or all of its measured width
        if (kerning != 1) {
            // end is never -1 at this point, so the measured range always runs from pos to end.
            int newlineEnd = end != -1 ? end : text.indexOf("\n", pos);
            if (newlineEnd < 0 || newlineEnd > end) {
                newlineEnd = end;
            }
            // A line measuring 100 gives padX 50 in mode 2 and 100 in mode 3; each glyph is drawn
            // at its x minus padX.
            if (kerning == 2) {
                padX = (int) (measureRange(text, pos, newlineEnd, true) / 2.0f);
            } else if (kerning == 3) {
                padX = (int) measureRange(text, pos, newlineEnd, true);
            }
        }
        float curX = x;
        while (pos <= end) {
            char ch = text.charAt(pos - 1);
            if (ch >= 0 && ch < StringUtil.lengthOf(glyphs)) {
                // A newline draws the rest of the text by recursion, starting at the original x.
                // That line sits lower by the height of fill glyph 32 plus the spacing y, and this
                // call then ends, so fill glyph 32 must exist.
                if (ch == '\n') {
                    drawGlyphs(text, x, (fg[32].metrics.bounds.y + getColor().y) + y, glyphs, kerning, pos + 1, end);
                    return 0;
                }
                if (glyphs[ch] != null) {
                    if (!glyphs[ch].isLoaded()) {
                        glyphs[ch].load();
                    }
                    if (glyphs[ch].image != null) {
                        SpriteFrames img = glyphs[ch].image;
                        GlyphMetrics m = glyphs[ch].metrics;
                        // Vector images are stretched to the glyph bounds: bounds 20 on a 40-pixel
                        // frame gives a scale of 0.5. The current colour is saved, set to white
                        // for the draw, then restored.
                        float vScale = m.bounds.y / ((float) img.getFrameHeight());
                        float hScale = m.bounds.x / ((float) img.getFrameWidth());
                        float[] col = BoundsUpdater.getColor();
                        BoundsUpdater.setColor(255.0f, 255.0f, 255.0f);
                        BoundsUpdater.drawScaled(img, (curX - ((float) padX)) + m.offset.x, y + m.offset.y, 0.0f, hScale, vScale, 0);
                        BoundsUpdater.setColor(col[0], col[1], col[2]);
                    } else if (glyphs[ch].index > 0) {
                        BoundsUpdater.draw(disp[glyphs[ch].index], (curX - ((float) padX)) + glyphs[ch].metrics.offset.x, y + glyphs[ch].metrics.offset.y, (int) glyphs[ch].pos.x, (int) glyphs[ch].pos.y, (int) glyphs[ch].size.x, (int) glyphs[ch].size.y, 0);
                    }
                    // The advance comes from the fill table, not from the glyphs argument, so
                    // fg[ch] must be set whenever glyphs[ch] is.
                    curX += fg[ch].metrics.scale + getColor().x;
                }
            }
            pos++;
        }
        return 0;
    }

    /**
     * Returns the text after the first occurrence of attr, up to the next space: "char id=65 x=3"
     * with "id=" gives "65". Callers trim the result before parsing it.
     */
    public final String getAttribute(String line, String attr) {
        int start = line.indexOf(attr, 0) + attr.length();
        int stop = line.indexOf(" ", start);
        return StringUtil.substringRange(line, start, stop);
    }

    /**
     * Reads the description one newline-terminated line at a time, so text after the last newline
     * is never parsed. Every char line is put on page 1, which is loaded once from vectorFilename
     * with its last four characters replaced by ".png"; for example, "font.fnt" becomes
     * "font.png". In this method, only the fill table receives glyph data.
     */
    @Override
    public final int loadCustomFont(String text, String vectorFilename, boolean flag) {
        // The tables start large enough for every char value and 256 pages, then are cut to size
        // at the end.
        setGlyphs(new FontGlyph[65536]);
        setFillGlyphs(new FontGlyph[65536]);
        setShadowGlyphs(new FontGlyph[65536]);
        setPages(new SpriteFrames[256]);
        int index = text.indexOf("\n", 0);
        int maxGlyph = 0;
        int maxPage = 0;
        while (index != -1) {
            String line = StringUtil.substringRange(text, 0, index);
            if (line.startsWith("common lineHeight")) {
                lineHeight = Integer.parseInt(getAttribute(line, "lineHeight=").trim());
            } else if (line.startsWith("char ")) {
                int idx = Integer.parseInt(getAttribute(line, "id=").trim());
                getFillGlyphs()[idx] = new FontGlyph().init();
                maxGlyph = maxGlyph < idx ? idx : maxGlyph;
                getFillGlyphs()[idx].index = 1;
                getFillGlyphs()[idx].pos.x = Integer.parseInt(getAttribute(line, "x=").trim());
                getFillGlyphs()[idx].pos.y = Integer.parseInt(getAttribute(line, "y=").trim());
                getFillGlyphs()[idx].size.x = Integer.parseInt(getAttribute(line, "width=").trim());
                getFillGlyphs()[idx].size.y = Integer.parseInt(getAttribute(line, "height=").trim());
                if (getPages()[getFillGlyphs()[idx].index] == null) {
                    getPages()[getFillGlyphs()[idx].index] = BoundsUpdater.loadImage(StringUtil.substringRange(vectorFilename, 0, vectorFilename.length() - 4) + ".png", 1, SpriteFrames.nextId);
                    if (maxPage < getFillGlyphs()[idx].index) {
                        maxPage = getFillGlyphs()[idx].index;
                    }
                }
                getFillGlyphs()[idx].metrics.offset.x = Integer.parseInt(getAttribute(line, "xoffset=").trim());
                getFillGlyphs()[idx].metrics.offset.y = Integer.parseInt(getAttribute(line, "yoffset=").trim());
                getFillGlyphs()[idx].metrics.bounds.x = Integer.parseInt(getAttribute(line, "width=").trim());
                getFillGlyphs()[idx].metrics.bounds.y = Integer.parseInt(getAttribute(line, "height=").trim());
                // xadvance goes into metrics.scale, which drawGlyphs uses as the advance.
                getFillGlyphs()[idx].metrics.scale = Integer.parseInt(getAttribute(line, "xadvance=").trim());
            }
            if (text.length() > index + 1) {
                text = StringUtil.substringFrom(text, index + 1);
                index = text.indexOf("\n", 0);
            } else {
                index = -1;
            }
        }
        // Tables are cut to maxGlyph + 1 entries, so a highest id of 126 leaves 127 of them. Pages
        // keep maxPage + 1 entries, which is 2 once any char line has been read.
        setGlyphs((FontGlyph[]) StringUtil.copyRange(getGlyphs(), 0, maxGlyph + 1));
        setFillGlyphs((FontGlyph[]) StringUtil.copyRange(getFillGlyphs(), 0, maxGlyph + 1));
        setShadowGlyphs((FontGlyph[]) StringUtil.copyRange(getShadowGlyphs(), 0, maxGlyph + 1));
        setPages((SpriteFrames[]) StringUtil.copyRange(getPages(), 0, maxPage + 1));
        return 0;
    }
}
