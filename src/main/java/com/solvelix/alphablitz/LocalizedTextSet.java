/*
 * A named set of text entries, one per scale. findClosest picks the entry nearest a requested
 * scale and, on first use, builds its BitmapFont2 from the file base plus .txt and the glyph lines
 * in TextRegistry.lines.
 */
package com.solvelix.alphablitz;

class LocalizedTextSet {

    LocalizedTextSet() {
        name = "";
        entries = (new TextEntryList()).self();
    }

    public final LocalizedTextSet setName(String s) {
        name = s;
        return this;
    }

    /**
     * An exact duplicate scale returns the existing entry unchanged, and the new file base and
     * offsets are ignored.
     */
    public final TextEntry addEntry(float f, String s, float f1, float f2) {
        TextEntry textentry = null;
        for(ArrayIterator21 arrayiterator21 = entries.iterator(); arrayiterator21.hasNext();) {
            TextEntry textentry1 = arrayiterator21.next();
            if(textentry1.scale != f)
                continue;
            textentry = textentry1;
            break;
        }

        if(textentry == null) {
            textentry = (new TextEntry()).self();
            textentry.scale = f;
            textentry.fileBase = s;
            textentry.offsetX = f1;
            textentry.offsetY = f2;
            entries.add(textentry);
        }
        return textentry;
    }

    /**
     * Requires at least one entry. On a tie the earlier entry wins: with scales 1 and 2, a request
     * for 1.5 is 0.5 from each, so the entry with scale 1 is returned.
     */
    public final TextEntry findClosest(float f) {
        TextEntry textentry = null;
        float f1 = 0.0F;
        for(ArrayIterator21 arrayiterator21 = entries.iterator(); arrayiterator21.hasNext();) {
            TextEntry textentry1 = arrayiterator21.next();
            float f2 = textentry1.scale;
            float f3 = Interpolation.abs(f - f2);
            // The first entry is always taken, and a later one replaces it only when strictly
            // closer.
            if(textentry != null && !(f3 < f1))
                continue;
            f1 = f3;
            textentry = textentry1;
        }

        // The font for the chosen scale is loaded on first use
        if(textentry.font == null) {
            textentry.font = (new BitmapFont2()).appendWithOffset(textentry.fileBase + ".txt", textentry.offsetX, textentry.offsetY);
            // Each registered line becomes a glyph in the new font. Lines added after this first
            // load do not reach the font.
            for(ArrayIterator23 arrayiterator23 = TextRegistry.lines.iterator(); arrayiterator23.hasNext();) {
                KeyedString keyedstring = arrayiterator23.next();
                textentry.font.setGlyph(keyedstring.key, keyedstring.value);
            }

        }
        return textentry;
    }

    String name;
    TextEntryList entries;
}
