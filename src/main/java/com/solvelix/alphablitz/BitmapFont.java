/*
 * Loads a bitmap font in one of two text formats and draws or measures strings with it. Glyphs
 * live in three arrays indexed by character code (border, fill and shadow), plus atlas pages for
 * the P1 format. loadFont resolves the description and hands it to loadCustomFont, which passes P1
 * data on to loadBmFontData; drawing goes drawAt, drawText, drawLayer, drawGlyphs. Fill glyph
 * metrics set the pen advance and line height for every layer, and getColor supplies extra letter
 * spacing (x) and line spacing (y).
 */
package com.solvelix.alphablitz;

class BitmapFont {
    /**
     * Border layer, filled from B entries or _BORDER_ images; drawn as layer 1.
     */
    FontGlyph[] glyphs = new FontGlyph[0];
    /**
     * Fill layer; its metrics also drive measuring, the pen advance of every layer and the line
     * height read from the space glyph (code 32).
     */
    FontGlyph[] fillGlyphs = new FontGlyph[0];
    FontGlyph[] shadowGlyphs = new FontGlyph[0];
    /**
     * Atlas pages of the P1 format, indexed by a glyph's index; the comma-token format leaves this
     * array as it is.
     */
    SpriteFrames[] pages = new SpriteFrames[0];
    /**
     * Spacing vector created on the first getColor call: x is added after each glyph advance, y to
     * each line step.
     */
    Vector2 color = null;
    /**
     * When true, drawText draws the shadow layer (2) first.
     */
    boolean kerned = true;
    /**
     * When true, drawText draws the border layer (1) over the shadow.
     */
    boolean shadowEnabled = true;

    /**
     * Parses the P1 format: a version token, a comma, then semicolon-separated glyph entries. Each
     * entry's comma fields are char code, layer letter (B border, F fill, S shadow), page index,
     * atlas x, y, width, height, an unread field 7, then offset x, y, bounds x, y and advance
     * (scale). Char codes must stay below 65536 and page indexes below 256, the sizes of the
     * working arrays, which are trimmed afterwards. lazy is not read here.
     */
    public final int loadBmFontData(String data, String fileName, boolean lazy) {
        String formatVersion = StringUtil.substringRange(data, 0, data.indexOf(",", 0));
        String separator = "";
        // The version picks the separator in page image names: for base name font and page 3, P1
        // gives font.3.png and P1.01 gives font_P_3.png; any other version joins with nothing.
        if (formatVersion.compareTo("P1") == 0) {
            separator = ".";
        } else if (formatVersion.compareTo("P1.01") == 0) {
            separator = "_P_";
        }
        String glyphDataBlock = StringUtil.substringFrom(data, data.indexOf(",", 0) + 1);
        glyphs = new FontGlyph[65536];
        fillGlyphs = new FontGlyph[65536];
        shadowGlyphs = new FontGlyph[65536];
        pages = new SpriteFrames[256];
        int maxPage = 0;
        int maxCharCode = 0;
        // A .txt description name is cut back by four characters so page image names use the base
        // name.
        if (fileName.toLowerCase().endsWith(".txt")) {
            fileName = StringUtil.substringRange(fileName, 0, -4);
        }
        String[] glyphEntries = StringUtil.split(glyphDataBlock, ";");
        int entryIndex = 0;
        while (entryIndex < StringUtil.lengthOf(glyphEntries)) {
            String currentEntry = glyphEntries[entryIndex];
            entryIndex++;
            String[] glyphFields = StringUtil.split(currentEntry, ",");
            // An entry with fewer than two fields, such as the empty text after a trailing
            // semicolon, ends parsing.
            if (StringUtil.lengthOf(glyphFields) < 2) {
                break;
            }
            int charCode = Integer.parseInt(glyphFields[0].trim());
            if (maxCharCode < charCode) {
                maxCharCode = charCode;
            }
            FontGlyph targetGlyph = null;
            String layerStr = glyphFields[1];
            if (layerStr.compareTo("B") == 0) {
                glyphs[charCode] = new FontGlyph().init();
                targetGlyph = glyphs[charCode];
            } else if (layerStr.compareTo("F") == 0) {
                fillGlyphs[charCode] = new FontGlyph().init();
                targetGlyph = fillGlyphs[charCode];
            } else if (layerStr.compareTo("S") == 0) {
                shadowGlyphs[charCode] = new FontGlyph().init();
                targetGlyph = shadowGlyphs[charCode];
            }
            targetGlyph.index = Integer.parseInt(glyphFields[2].trim());
            // Each page image loads once, on the first glyph that refers to it; maxPage tracks the
            // highest page loaded so far.
            if (pages[targetGlyph.index] == null) {
                pages[targetGlyph.index] = BoundsUpdater.loadImage(fileName + separator + String.valueOf(targetGlyph.index) + ".png", 1, SpriteFrames.nextId);
                if (maxPage < targetGlyph.index) {
                    maxPage = targetGlyph.index;
                }
            }
            targetGlyph.pos.x = Integer.parseInt(glyphFields[3].trim());
            targetGlyph.pos.y = Integer.parseInt(glyphFields[4].trim());
            targetGlyph.size.x = Integer.parseInt(glyphFields[5].trim());
            targetGlyph.size.y = Integer.parseInt(glyphFields[6].trim());
            targetGlyph.metrics.offset.x = Integer.parseInt(glyphFields[8].trim());
            targetGlyph.metrics.offset.y = Integer.parseInt(glyphFields[9].trim());
            targetGlyph.metrics.bounds.x = Integer.parseInt(glyphFields[10].trim());
            targetGlyph.metrics.bounds.y = Integer.parseInt(glyphFields[11].trim());
            targetGlyph.metrics.scale = Integer.parseInt(glyphFields[12].trim());
        }
        // Arrays shrink to the highest char code seen plus one, so a font whose top code is 122
        // keeps 123 slots per layer; pages keep maxPage + 1.
        glyphs = (FontGlyph[]) StringUtil.copyRange(glyphs, 0, maxCharCode + 1);
        fillGlyphs = (FontGlyph[]) StringUtil.copyRange(fillGlyphs, 0, maxCharCode + 1);
        shadowGlyphs = (FontGlyph[]) StringUtil.copyRange(shadowGlyphs, 0, maxCharCode + 1);
        pages = (SpriteFrames[]) StringUtil.copyRange(pages, 0, maxPage + 1);
        return 0;
    }

    /**
     * Data starting with P1 (P1.01 included) goes to loadBmFontData; anything else is read as the
     * comma-token format. With lazy set, each glyph only records its image path and FontGlyph.load
     * reads it when drawGlyphs first meets the glyph; otherwise the image loads now and its origin
     * is set to the negated offset.
     */
    public int loadCustomFont(String data, String fileName, boolean lazy) {
        int tokenIndex = 0;
        if (data.startsWith("P1")) {
            return loadBmFontData(data, fileName, lazy);
        }
        String[] resParts = StringUtil.split(data, ",");
        glyphs = new FontGlyph[65536];
        fillGlyphs = new FontGlyph[65536];
        shadowGlyphs = new FontGlyph[65536];
        if (fileName.toLowerCase().endsWith(".txt")) {
            fileName = StringUtil.substringRange(fileName, 0, -4);
        }

        // Each entry: char code, type marker, three skipped tokens, five metrics, one trailing token
        int charCode = 0;
        while (tokenIndex < StringUtil.lengthOf(resParts)) {
            String charCodeStr = resParts[tokenIndex];
            // A blank char code token ends the glyph list.
            if (charCodeStr.trim().compareTo("") == 0) {
                tokenIndex++;
                break;
            }
            charCode = Integer.parseInt(charCodeStr.trim());
            String typeMarker = resParts[++tokenIndex];
            tokenIndex++;

            // Marker {BR fills the border layer from NAME_BORDER_code.png, {SH the shadow layer
            // from NAME_SHADOW_code.png and {FC the fill layer from NAME_code.png; for base name
            // hdr and char 65 the border image is hdr_BORDER_65.png.
            if (typeMarker.compareTo("{BR") == 0) {
                tokenIndex += 3;
                glyphs[charCode] = new FontGlyph().init();
                glyphs[charCode].metrics.offset.x = Integer.parseInt(resParts[tokenIndex].trim());
                glyphs[charCode].metrics.offset.y = Integer.parseInt(resParts[tokenIndex + 1].trim());
                glyphs[charCode].metrics.bounds.x = Integer.parseInt(resParts[tokenIndex + 2].trim());
                glyphs[charCode].metrics.bounds.y = Integer.parseInt(resParts[tokenIndex + 3].trim());
                glyphs[charCode].metrics.scale = Integer.parseInt(resParts[tokenIndex + 4].trim());
                if (!lazy) {
                    glyphs[charCode].image = BoundsUpdater.loadImage(fileName + "_BORDER_" + String.valueOf(charCode) + ".png", 1, SpriteFrames.nextId);
                    glyphs[charCode].image.setOrigin(-glyphs[charCode].metrics.offset.x, -glyphs[charCode].metrics.offset.y);
                } else {
                    glyphs[charCode].setPath(fileName + "_BORDER_" + String.valueOf(charCode) + ".png");
                }
                // Skips the five metrics and the trailing token, leaving tokenIndex on the next
                // entry's char code.
                tokenIndex += 5;
                tokenIndex++;
            } else if (typeMarker.compareTo("{SH") == 0) {
                tokenIndex += 3;
                shadowGlyphs[charCode] = new FontGlyph().init();
                shadowGlyphs[charCode].metrics.offset.x = Integer.parseInt(resParts[tokenIndex].trim());
                shadowGlyphs[charCode].metrics.offset.y = Integer.parseInt(resParts[tokenIndex + 1].trim());
                shadowGlyphs[charCode].metrics.bounds.x = Integer.parseInt(resParts[tokenIndex + 2].trim());
                shadowGlyphs[charCode].metrics.bounds.y = Integer.parseInt(resParts[tokenIndex + 3].trim());
                shadowGlyphs[charCode].metrics.scale = Integer.parseInt(resParts[tokenIndex + 4].trim());
                if (!lazy) {
                    shadowGlyphs[charCode].image = BoundsUpdater.loadImage(fileName + "_SHADOW_" + String.valueOf(charCode) + ".png", 1, SpriteFrames.nextId);
                    shadowGlyphs[charCode].image.setOrigin(-shadowGlyphs[charCode].metrics.offset.x, -shadowGlyphs[charCode].metrics.offset.y);
                } else {
                    shadowGlyphs[charCode].setPath(fileName + "_SHADOW_" + String.valueOf(charCode) + ".png");
                }
                tokenIndex += 5;
                tokenIndex++;
            } else if (typeMarker.compareTo("{FC") == 0) {
                tokenIndex += 3;
                fillGlyphs[charCode] = new FontGlyph().init();
                fillGlyphs[charCode].metrics.offset.x = Integer.parseInt(resParts[tokenIndex].trim());
                fillGlyphs[charCode].metrics.offset.y = Integer.parseInt(resParts[tokenIndex + 1].trim());
                fillGlyphs[charCode].metrics.bounds.x = Integer.parseInt(resParts[tokenIndex + 2].trim());
                fillGlyphs[charCode].metrics.bounds.y = Integer.parseInt(resParts[tokenIndex + 3].trim());
                fillGlyphs[charCode].metrics.scale = Integer.parseInt(resParts[tokenIndex + 4].trim());
                if (!lazy) {
                    fillGlyphs[charCode].image = BoundsUpdater.loadImage(fileName + "_" + String.valueOf(charCode) + ".png", 1, SpriteFrames.nextId);
                    fillGlyphs[charCode].image.setOrigin(-fillGlyphs[charCode].metrics.offset.x, -fillGlyphs[charCode].metrics.offset.y);
                } else {
                    fillGlyphs[charCode].setPath(fileName + "_" + String.valueOf(charCode) + ".png");
                }
                tokenIndex += 5;
                tokenIndex++;
            } else {
                // Any other marker only prints an error naming the char code; tokenIndex stays on
                // the token after the marker.
                StringUtil.print("Error loading font! Char = " + String.valueOf(charCode));
            }
        }

        // Arrays are trimmed to the last parsed char code plus one, so entries must come in
        // ascending code order or higher codes read earlier are cut off.
        glyphs = (FontGlyph[]) StringUtil.copyRange(glyphs, 0, charCode + 1);
        fillGlyphs = (FontGlyph[]) StringUtil.copyRange(fillGlyphs, 0, charCode + 1);
        shadowGlyphs = (FontGlyph[]) StringUtil.copyRange(shadowGlyphs, 0, charCode + 1);
        return 0;
    }

    /**
     * Resolves path to the font description text and parses it lazily, with path itself as the
     * base for glyph image names. An empty resolution prints a not-found message and parsing still
     * runs on the empty string.
     */
    public final BitmapFont loadFont(String path) {
        String resolvedPath = Assets.resolveAssetPath(path);
        if (resolvedPath.compareTo("") == 0) {
            StringUtil.print("FONT " + path + " WAS NOT FOUND!!!");
        }
        loadCustomFont(resolvedPath, path, true);
        return this;
    }

    public final Vector2 getColor() {
        // Created on demand so a font that never sets a spacing vector still measures and draws.
        if (color == null) {
            color = new Vector2().self();
        }
        return color;
    }

    public final void setColor(Vector2 param) {
        color = param;
    }

    public final FontGlyph[] getFillGlyphs() {
        return fillGlyphs;
    }

    public final int setFillGlyphs(FontGlyph[] param) {
        fillGlyphs = param;
        return 0;
    }

    /**
     * Line height is the fill space glyph's bounds.y, or 0 when the font has no fill glyph for the
     * space; fillGlyphs must hold at least 33 entries.
     */
    public int getLineHeight() {
        if (fillGlyphs[32] == null) {
            return 0;
        }
        return (int) fillGlyphs[32].metrics.bounds.y;
    }

    /**
     * Returns the widest line's width over characters start..end, summing each fill glyph's
     * advance plus spacing x and skipping characters without a fill glyph and carriage returns. A
     * line's width ends at the last glyph's bounds.x instead of its advance, minus the trailing
     * spacing. Example: two glyphs with advance 10, spacing 2, last bounds.x 12: sum 24, minus 10
     * plus 12 gives 26, minus 2 gives 24. singleLineOnly stops at the first newline.
     */
    public final float measureRange(String text, int start, int end, boolean singleLineOnly) {
        float maxLineWidth = 0;
        char lastCharIndex = 0;
        float currentLineWidth = 0;
        // start and end are 1-based positions
        while (start <= end) {
            char charCode = text.charAt(start - 1);
            if (charCode >= 0 && charCode < StringUtil.lengthOf(fillGlyphs) && charCode != '\n' && charCode != '\r') {
                if (fillGlyphs[charCode] != null) {
                    currentLineWidth = currentLineWidth + fillGlyphs[charCode].metrics.scale + getColor().x;
                    lastCharIndex = charCode;
                }
            } else if (charCode == '\n') {
                // A line only replaces the maximum when its rounded width is larger.
                if (Interpolation.round(maxLineWidth) < Interpolation.round(currentLineWidth)) {
                    float lineAdvance = currentLineWidth - getColor().x - fillGlyphs[lastCharIndex].metrics.scale;
                    maxLineWidth = lineAdvance + fillGlyphs[lastCharIndex].metrics.bounds.x;
                }
                if (singleLineOnly) {
                    return maxLineWidth;
                }
                currentLineWidth = 0;
                // Setting lastCharIndex to the newline keeps the end-of-text adjustment off when
                // the text ends in an empty line, as long as the font has no fill glyph for code
                // 10.
                lastCharIndex = charCode;
            }
            start++;
        }
        // A trailing space keeps its full advance; any other last glyph swaps its advance for its
        // bounds.x.
        if (lastCharIndex >= 0 && lastCharIndex < StringUtil.lengthOf(fillGlyphs) && lastCharIndex != ' ' && fillGlyphs[lastCharIndex] != null) {
            currentLineWidth = (currentLineWidth - fillGlyphs[lastCharIndex].metrics.scale) + fillGlyphs[lastCharIndex].metrics.bounds.x;
        }
        if (Interpolation.round(maxLineWidth) < Interpolation.round(currentLineWidth)) {
            maxLineWidth = currentLineWidth - getColor().x;
        }
        return maxLineWidth;
    }

    /**
     * Measures every line of the whole string, as 1-based positions 1 to length.
     */
    public final float measureWidth(String title) {
        return measureRange(title, 1, title.length(), false);
    }

    public final boolean isKerned() {
        return kerned;
    }

    /**
     * Draws characters start..end (1-based, end -1 meaning the end of text) from one layer array,
     * advancing the pen by the fill glyph's advance plus spacing x so all layers line up; a
     * character drawn from another layer therefore needs a fill glyph too. Alignment 1 draws from
     * x_pos, 2 centers each line on it and 3 ends each line at it.
     */
    public int drawGlyphs(String text, float x_pos, float y_pos, FontGlyph[] style, int alignment, int start, int end) {
        int justifyOffset = 0;
        float currentX = x_pos;
        float currentY = y_pos;

        if (end == -1 || end > text.length()) {
            end = text.length();
        }
        if (alignment != 1) {
            int measureEnd = (end != -1) ? end : text.indexOf("\n", start);
            if (measureEnd < 0 || measureEnd > end) {
                measureEnd = end;
            }
            if (alignment == 2) {
                justifyOffset = (int) (measureRange(text, start, measureEnd, true) / 2.0f);
            } else if (alignment == 3) {
                justifyOffset = (int) measureRange(text, start, measureEnd, true);
            }
        }
        // start and end are 1-based positions
        while (start <= end) {
            char charCode = text.charAt(start - 1);
            // Characters beyond the layer array are skipped without moving the pen.
            if (charCode >= 0 && charCode < StringUtil.lengthOf(style)) {
                // A newline hands the rest of the text to a new call one line lower, by the space
                // glyph's bounds.y plus spacing y, starting again at x_pos; this call then stops.
                if (charCode == '\n') {
                    float yStep = fillGlyphs[32].metrics.bounds.y + getColor().y;
                    float nextY = currentY + yStep;
                    drawGlyphs(text, x_pos, nextY, style, alignment, start + 1, end);
                    return 0;
                }
                if (style[charCode] != null) {
                    // Lazy glyphs read their image here on first draw.
                    if (!style[charCode].isLoaded()) {
                        style[charCode].load();
                    }
                    // A glyph image draws at the pen. Otherwise the glyph is cut from its atlas
                    // page.
                    if (style[charCode].image != null) {
                        BoundsUpdater.drawImage(style[charCode].image, currentX - justifyOffset, currentY, 0);
                    } else if (style[charCode].index >= 0 && style[charCode].index < pages.length) {
                        BoundsUpdater.draw(pages[style[charCode].index], -justifyOffset + currentX + style[charCode].metrics.offset.x, currentY + style[charCode].metrics.offset.y, (int) style[charCode].pos.x, (int) style[charCode].pos.y, (int) style[charCode].size.x, (int) style[charCode].size.y, 0);
                    }
                    currentX += fillGlyphs[charCode].metrics.scale + getColor().x;
                }
            }
            start++;
        }
        return 0;
    }

    /**
     * Picks the layer array: 1 border, 0 fill, any other value shadow.
     */
    public final int drawLayer(String text, float x_pos, float y_pos, int layer, int alignment, int start, int end) {
        if (layer == 1) {
            return drawGlyphs(text, x_pos, y_pos, glyphs, alignment, start, end);
        }
        if (layer == 0) {
            return drawGlyphs(text, x_pos, y_pos, fillGlyphs, alignment, start, end);
        }
        return drawGlyphs(text, x_pos, y_pos, shadowGlyphs, alignment, start, end);
    }

    public final boolean isShadowEnabled() {
        return shadowEnabled;
    }

    /**
     * Draws shadow (2), then border (1), then fill (0) so fill ends on top; the first two depend
     * on isKerned and isShadowEnabled.
     */
    public final int drawText(String text, float x_pos, float y_pos, int alignment, int start, int end) {
        if (isKerned()) {
            drawLayer(text, x_pos, y_pos, 2, alignment, start, end);
        }
        if (isShadowEnabled()) {
            drawLayer(text, x_pos, y_pos, 1, alignment, start, end);
        }
        drawLayer(text, x_pos, y_pos, 0, alignment, start, end);
        return 0;
    }

    /**
     * Draws the whole text left-aligned.
     */
    public final int drawAt(String text, float x, float y) {
        return drawAtLayer(text, x, y, 1);
    }

    /**
     * The fourth argument is the alignment; start 1 and end -1 cover the whole string.
     */
    public final int drawAtLayer(String text, float x, float y, int alignment) {
        drawText(text, x, y, alignment, 1, -1);
        return 0;
    }

    public final SpriteFrames[] getPages() {
        return pages;
    }

    public final int setPages(SpriteFrames[] param) {
        pages = param;
        return 0;
    }

    public final FontGlyph[] getGlyphs() {
        return glyphs;
    }

    public final int setGlyphs(FontGlyph[] param) {
        glyphs = param;
        return 0;
    }

    public final FontGlyph[] getShadowGlyphs() {
        return shadowGlyphs;
    }

    public final int setShadowGlyphs(FontGlyph[] param) {
        shadowGlyphs = param;
        return 0;
    }
}
