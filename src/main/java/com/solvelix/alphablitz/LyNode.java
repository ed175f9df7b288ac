/*
 * Tree node keyed by name that holds an Entity, a priority and a parent; next moves to the
 * in-order predecessor and countNodes sizes the subtree.
 */
package com.solvelix.alphablitz;

class LyNode {
    String name = "";
    LyNode left = null;
    LyNode right = null;
    Entity value = null;
    int priority = 0;
    LyNode parent = null;

    public final LyNode init(String name, Entity value, int priority, LyNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }

    /**
     * Takes the rightmost node of the left subtree, or else climbs until it comes up from a right
     * child, so repeated calls run right to left and end with null.
     */
    public final LyNode next() {
        LyNode node = this;
        LyNode result;
        if(this.left != null) {
            for(result = this.left; result.right != null; result = result.right) {
                ;
            }
        }
        else {
            result = this.parent;

            for(LyNode child = node; result != null && child == result.left; result = result.parent) {
                child = result;
            }
        }

        return result;
    }

    /**
     * Counts the right subtree, then the left, threading the total through both, plus one for this
     * node; a node with only a leaf right child and count 0 returns 2.
     */
    public final int countNodes(int count) {
        int total = count;
        if(this.right != null) {
            total = this.right.countNodes(count);
        }

        if(this.left != null) {
            total = this.left.countNodes(total);
        }

        return total + 1;
    }

    public final String getName() {
        return this.name;
    }

    public final Entity getValue() {
        return this.value;
    }
}
