/*
 * Holds one bitmap-font glyph: atlas page index and rectangle, metrics, and either a loaded image
 * or a pending image path. load turns a pending path into an image once, sets its origin to the
 * negated offset and clears the path, so isLoaded then reports true and later calls do nothing.
 */
package com.solvelix.alphablitz;

class FontGlyph {
    /** Empty glyph value, null; only resetStatics writes it. */
    static FontGlyph instance;

    int index = 0;
    Vector2 pos = new Vector2().self();
    Vector2 size = new Vector2().self();
    GlyphMetrics metrics = new GlyphMetrics().init();
    SpriteFrames image = null;
    String pendingPath = "";
    String loadedPath = "";

    public final FontGlyph init() {
        return this;
    }

    public final int setPath(String param) {
        pendingPath = param;
        return 0;
    }

    public final boolean isLoaded() {
        // An empty pending path counts as loaded, so eagerly loaded and atlas glyphs never try to
        // load.
        if (image != null || pendingPath.compareTo("") == 0) {
            return true;
        }
        return false;
    }

    public final int load() {
        if (!isLoaded()) {
            image = BoundsUpdater.loadImage(pendingPath, 1, SpriteFrames.nextId);
            image.setOrigin(-metrics.offset.x, -metrics.offset.y);
            loadedPath = pendingPath;
            pendingPath = "";
        }
        return 0;
    }
}
