/*
 * Tree node keyed by name that holds a JsonValue; next walks to the in-order predecessor and
 * countNodes sizes the subtree.
 */
package com.solvelix.alphablitz;

class GeNode {
    String name = "";
    GeNode left = null;
    GeNode right = null;
    JsonValue value = null;
    int priority = 0;
    GeNode parent = null;

    public final GeNode init(String name, JsonValue value, int priority, GeNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }

    /**
     * Passes the running total through the right subtree and then the left, and adds one for this
     * node, so the result is count plus the subtree size; for two leaf children and count 0, the
     * right leaf gives 1, the left gives 2 and this node returns 3.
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

    /**
     * Predecessor step: the rightmost node of the left subtree, or else the first ancestor reached
     * from its right side; null after the leftmost node.
     */
    public final GeNode next() {
        GeNode node = this;
        GeNode result;
        if(this.left != null) {
            for(result = this.left; result.right != null; result = result.right) {
                ;
            }
        }
        else {
            result = this.parent;

            for(GeNode child = node; result != null && child == result.left; result = result.parent) {
                child = result;
            }
        }

        return result;
    }

    public final String getName() {
        return this.name;
    }

    public final JsonValue getValue() {
        return this.value;
    }
}
