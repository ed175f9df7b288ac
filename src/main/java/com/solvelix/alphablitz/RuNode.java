/*
 * Int-keyed tree node holding a DrawList, a height and a parent; next steps to the in-order
 * predecessor.
 */
package com.solvelix.alphablitz;

class RuNode {
    int key = 0;
    RuNode left = null;
    RuNode right = null;
    DrawList data = null;
    int height = 0;
    RuNode parent = null;

    public final RuNode init(int key, DrawList data, int height, RuNode parent) {
        this.key = key;
        this.data = data;
        this.height = height;
        this.parent = parent;
        return this;
    }

    public final DrawList getData() {
        return this.data;
    }

    /**
     * Returns the rightmost node of the left subtree, or else the first ancestor reached from its
     * right side; starting at the rightmost node, repeated calls walk right to left and end with
     * null.
     */
    public final RuNode next() {
        RuNode node = this;
        RuNode result;
        if(this.left != null) {
            for(result = this.left; result.right != null; result = result.right) {
                ;
            }
        }
        else {
            result = this.parent;

            for(RuNode child = node; result != null && child == result.left; result = result.parent) {
                child = result;
            }
        }

        return result;
    }

    public final int getKey() {
        return this.key;
    }
}
