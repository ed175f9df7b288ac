/*
 * Tree node with an int key, a string label, a weight and a parent; next gives the in-order
 * successor and countNodes the subtree size.
 */
package com.solvelix.alphablitz;

class IntStringNode {
    IntStringNode left = null;
    IntStringNode right = null;
    IntStringNode parent = null;
    int key = 0;
    String label = "";
    int weight = 0;

    /**
     * The while loop descends left from the right child to its leftmost node; without a right
     * child the walk climbs until it comes up from a left child, and it returns null past the last
     * node.
     */
    public final IntStringNode next() {
        IntStringNode node = this;
        IntStringNode result;
        if(this.right != null) {
            result = this.right;

            while(true) {
                if(result.left == null) {
                    break;
                }

                result = result.left;
            }
        }
        else {
            result = this.parent;

            for(IntStringNode child = node; result != null && child == result.right; result = result.parent) {
                child = result;
            }
        }

        return result;
    }

    public final int getKey() {
        return this.key;
    }

    public final String getLabel() {
        return this.label;
    }

    public final IntStringNode init(int key, String label, int weight, IntStringNode parent) {
        this.key = key;
        this.label = label;
        this.weight = weight;
        this.parent = parent;
        return this;
    }

    /**
     * Visits left then right while passing the running total along, then adds one for this node; a
     * lone node called with count 5 returns 6.
     */
    public final int countNodes(int count) {
        int total = count;
        if(this.left != null) {
            total = this.left.countNodes(count);
        }

        if(this.right != null) {
            total = this.right.countNodes(total);
        }

        return total + 1;
    }
}
