/*
 * A static registry of named LocalizedTextSet objects and of glyph lines shared by the fonts they
 * load. init must run first because it creates both collections. getOrCreate adds a scale entry to
 * a named set and creates the set on first use. findText returns the entry closest to a given
 * scale.
 */
package com.solvelix.alphablitz;

class TextRegistry {

    TextRegistry() {
    }

    public static int init() {
        textsByKey = (new SortedStringListM()).clear();
        lines = (new KeyedStringList()).self();
        return 0;
    }

    /**
     * Lines are appended, so repeated keys are all kept, and a font that is already loaded does
     * not see them.
     */
    public static KeyedString addLine(int i, String s) {
        KeyedString keyedstring = (new KeyedString()).set(i, s);
        lines.add(keyedstring);
        return keyedstring;
    }

    public static LocalizedTextSet getOrCreate(String s, float f, String s1, float f1, float f2) {
        LocalizedTextSet localizedtextset = textsByKey.get(s);
        if(localizedtextset == null) {
            localizedtextset = (new LocalizedTextSet()).setName(s);
            textsByKey.put(s, localizedtextset);
        }
        localizedtextset.addEntry(f, s1, f1, f2);
        return localizedtextset;
    }

    public static LocalizedTextSet find(String s) {
        return textsByKey.get(s);
    }

    /**
     * Returns null for an unknown name. Otherwise it may load the chosen entry's font.
     */
    public static TextEntry findText(String s, float f) {
        LocalizedTextSet localizedtextset = find(s);
        if(localizedtextset == null) {
            return null;
        } else {
            return localizedtextset.findClosest(f);
        }
    }

    static SortedStringListM textsByKey;
    static KeyedStringList lines;
}
