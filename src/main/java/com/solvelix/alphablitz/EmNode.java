/*
 * Tree node keyed by an int that holds a Sprite, a weight and a parent; next returns the in-order
 * successor.
 */
package com.solvelix.alphablitz;

class EmNode {
    EmNode left = null;
    EmNode right = null;
    EmNode parent = null;
    Sprite value = null;
    int key = 0;
    int weight = 0;

    /**
     * Takes the leftmost node of the right subtree, or else climbs until it arrives from a left
     * child; starting at the leftmost node, repeated calls visit nodes left to right and end with
     * null.
     */
    public final EmNode next() {
        EmNode node = this;
        EmNode result;
        if(this.right != null) {
            for(result = this.right; result.left != null; result = result.left) {
                ;
            }
        }
        else {
            result = this.parent;

            for(EmNode child = node; result != null && child == result.right; result = result.parent) {
                child = result;
            }
        }

        return result;
    }

    public final Sprite getValue() {
        return this.value;
    }

    public final EmNode init(int key, Sprite value, int weight, EmNode parent) {
        this.key = key;
        this.value = value;
        this.weight = weight;
        this.parent = parent;
        return this;
    }
}
