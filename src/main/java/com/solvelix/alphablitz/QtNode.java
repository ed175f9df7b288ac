/*
 * Int-keyed tree node holding a Widget and a height; next steps to the in-order predecessor and
 * countNodes gives the subtree size.
 */
package com.solvelix.alphablitz;

class QtNode {
    int key = 0;
    QtNode left = null;
    QtNode right = null;
    Widget data = null;
    QtNode parent = null;
    int height = 0;

    /**
     * Takes the rightmost node of the left subtree, or else climbs until it comes up from a right
     * child; null after the leftmost node ends a right-to-left walk.
     */
    public final QtNode next() {
        QtNode node = this;
        QtNode result;
        if(this.left != null) {
            for(result = this.left; result.right != null; result = result.right) {
                ;
            }
        }
        else {
            result = this.parent;

            for(QtNode child = node; result != null && child == result.left; result = result.parent) {
                child = result;
            }
        }

        return result;
    }

    /**
     * Adds the right subtree, then the left, to the running count and returns one more for this
     * node; for two leaf children with count 0 the result is 3.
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

    public final QtNode init(int key, Widget data, int height, QtNode parent) {
        this.key = key;
        this.data = data;
        this.height = height;
        this.parent = parent;
        return this;
    }

    public final Widget getData() {
        return this.data;
    }
}
