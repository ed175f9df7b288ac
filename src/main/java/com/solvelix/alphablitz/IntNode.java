/*
 * Bare int-keyed tree node with a parent link.
 */
package com.solvelix.alphablitz;

class IntNode {
    IntNode left;
    IntNode right;
    IntNode parent;
    int key;

    /**
     * In-order successor: the leftmost node of the right subtree, or else the first ancestor
     * reached from a left child, or null at the last node.
     */
    public final IntNode next() {
        IntNode node = this;
        IntNode result;
        if(this.right != null) {
            for(result = this.right; result.left != null; result = result.left) {
                ;
            }
        }
        else {
            result = this.parent;

            for(IntNode child = node; result != null && child == result.right; result = result.parent) {
                child = result;
            }
        }

        return result;
    }
}
