/*
 * Tree node keyed by name that holds an Attachment, a priority and a parent; next gives the
 * in-order predecessor.
 */
package com.solvelix.alphablitz;

class StNode {
    String name = "";
    StNode left = null;
    StNode right = null;
    Attachment value = null;
    int priority = 0;
    StNode parent = null;

    public final StNode init(String name, Attachment value, int priority, StNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }

    /**
     * Takes the rightmost node of the left subtree, or else climbs until it comes up from a right
     * child, returning null after the leftmost node.
     */
    public final StNode next() {
        StNode node = this;
        StNode result;
        if(this.left != null) {
            for(result = this.left; result.right != null; result = result.right) {
                ;
            }
        }
        else {
            result = this.parent;

            for(StNode child = node; result != null && child == result.left; result = result.parent) {
                child = result;
            }
        }

        return result;
    }
}
