/*
 * Tree node keyed by name that holds an EventParam, a priority and a parent link; next steps to
 * the in-order predecessor.
 */
package com.solvelix.alphablitz;

class DiNode {
    String name = "";
    DiNode left = null;
    DiNode right = null;
    EventParam value = null;
    int priority = 0;
    DiNode parent = null;

    public final DiNode init(String name, EventParam value, int priority, DiNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }

    /**
     * Returns the rightmost node of the left subtree, or else climbs until it comes up from a
     * right child; repeated calls walk the tree right to left and return null after the leftmost
     * node.
     */
    public final DiNode next() {
        DiNode node = this;
        DiNode result;
        if(this.left != null) {
            for(result = this.left; result.right != null; result = result.right) {
                ;
            }
        }
        else {
            result = this.parent;

            for(DiNode child = node; result != null && child == result.left; result = result.parent) {
                child = result;
            }
        }

        return result;
    }
}
