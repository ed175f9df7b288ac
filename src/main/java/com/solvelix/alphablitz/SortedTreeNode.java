package com.solvelix.alphablitz;

/**
 * Red-black tree node of SortedTree: value is the IntRange key, data the int stored beside it and
 * colour the node colour (-1 red, 1 black).
 */
class SortedTreeNode {
    SortedTreeNode left = null;
    SortedTreeNode right = null;
    SortedTreeNode parent = null;
    IntRange value = null;
    int data = 0;
    int colour = 0;

    /**
     * Stores the fields and returns this. left and right are not reset.
     */
    public final SortedTreeNode init(IntRange value, int data, int colour, SortedTreeNode parent) {
        this.value = value;
        this.data = data;
        this.colour = colour;
        this.parent = parent;
        return this;
    }

    /**
     * The IntRange key of this node.
     */
    public final IntRange value() {
        return this.value;
    }

    /**
     * In-order successor, or null after the last node.
     */
    public final SortedTreeNode next() {
        SortedTreeNode result;
        if (this.right != null) {
            for (result = this.right; result.left != null; result = result.left) {
            }
        } else {
            result = this.parent;
            for (SortedTreeNode child = this; result != null && child == result.right; result = result.parent) {
                child = result;
            }
        }
        return result;
    }

    /**
     * In-order predecessor, or null before the first node.
     */
    public final SortedTreeNode prev() {
        SortedTreeNode result;
        if (this.left != null) {
            for (result = this.left; result.right != null; result = result.right) {
            }
        } else {
            result = this.parent;
            for (SortedTreeNode child = this; result != null && child == result.left; result = result.parent) {
                child = result;
            }
        }
        return result;
    }
}
