package com.solvelix.alphablitz;

/**
 * Red-black tree node of OrderedStore: a batch and its reference count. weight is the colour
 * (-1 red, 1 black).
 */
class LayerRef {
    LayerRef left = null;
    LayerRef right = null;
    LayerRef parent = null;
    DrawBatch key = null;
    int value = 0;
    int weight = 0;

    /**
     * Stores the fields and returns this. left and right are not reset.
     */
    public final LayerRef init(DrawBatch key, int value, int weight, LayerRef parent) {
        this.key = key;
        this.value = value;
        this.weight = weight;
        this.parent = parent;
        return this;
    }

    /**
     * The batch this count belongs to.
     */
    public final DrawBatch key() {
        return this.key;
    }

    /**
     * Number of references held on the batch.
     */
    public final int count() {
        return this.value;
    }

    /**
     * Replaces the reference count and returns this.
     */
    public final LayerRef setCount(int count) {
        this.value = count;
        return this;
    }
}
