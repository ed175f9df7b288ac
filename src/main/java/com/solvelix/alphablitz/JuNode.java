/*
 * Tree node holding a name, a PendingRequest and an int key; next returns the leftmost node of the
 * right subtree, or else the first ancestor reached from a left child, or null past the last node.
 */
package com.solvelix.alphablitz;

class JuNode {
    JuNode left;
    JuNode right;
    JuNode parent;
    String name;
    PendingRequest value;
    int key;

    public final JuNode next() {
        JuNode node = this;
        JuNode result;
        if(this.right != null) {
            for(result = this.right; result.left != null; result = result.left) {
                ;
            }
        }
        else {
            result = this.parent;

            for(JuNode child = node; result != null && child == result.right; result = result.parent) {
                child = result;
            }
        }

        return result;
    }
}
