/*
 * Tree node holding a name, a ResourceLoader and an int key with a parent link; next returns the
 * in-order successor.
 */
package com.solvelix.alphablitz;

class SjNode {
    SjNode left = null;
    SjNode right = null;
    SjNode parent = null;
    ResourceLoader value = null;
    String name = "";
    int key = 0;

    /**
     * Takes the leftmost node of the right subtree, or else climbs until it comes up from a left
     * child; from the leftmost node, repeated calls visit left to right and end with null.
     */
    public final SjNode next() {
        SjNode node = this;
        SjNode result;
        if(this.right != null) {
            for(result = this.right; result.left != null; result = result.left) {
                ;
            }
        }
        else {
            result = this.parent;

            for(SjNode child = node; result != null && child == result.right; result = result.parent) {
                child = result;
            }
        }

        return result;
    }

    public final ResourceLoader getValue() {
        return this.value;
    }

    public final SjNode init(String name, ResourceLoader value, int key, SjNode parent) {
        this.name = name;
        this.value = value;
        this.key = key;
        this.parent = parent;
        return this;
    }
}
