package com.solvelix.alphablitz;

/**
 * Red-black tree node of IntSubtractComparatorBase: key is the layer, weight the colour (-1 red,
 * 1 black).
 */
class DrawBatchNode {
    DrawBatchNode left = null;
    DrawBatchNode right = null;
    DrawBatchNode parent = null;
    int key = 0;
    DrawBatch value = null;
    int weight = 0;

    /**
     * Stores the fields and returns this. left and right are not reset.
     */
    public final DrawBatchNode init(int key, DrawBatch value, int weight, DrawBatchNode parent) {
        this.key = key;
        this.value = value;
        this.weight = weight;
        this.parent = parent;
        return this;
    }
}
