package com.solvelix.alphablitz;

/**
 * Item source of a PagedScroller: how many items it shows, how long each one is, and the node that
 * draws each one. GameNode2 implements it for the scrollers of its layout.
 */
interface TextMetrics {
    /**
     * Number of items the scroller lays out.
     */
    int getGlyphCount(PagedScroller scroller);

    /**
     * Length of item index along the scroll axis when it has no template.
     */
    float measureWidth(PagedScroller scroller, int index);

    /**
     * Length of item index drawn with template templateId.
     */
    float measureSpan(PagedScroller scroller, int index, int templateId);

    /**
     * The node that stands for item index when it has no template, or null.
     */
    SceneNode2 findGlyph(PagedScroller scroller, int index);

    /**
     * The node for item index, built from template templateId and filled by drawGlyph.
     */
    SceneNode2 getGlyph(PagedScroller scroller, int index, int slot, int templateId);

    /**
     * Fills glyph with the content of item slot; flag tells a refresh of a node already shown.
     */
    int drawGlyph(SceneNode2 glyph, int slot, int templateId, boolean flag);

    /**
     * The tracker that the scroller registers its callback key with.
     */
    LayerRefTracker getTouchHandler();
}
