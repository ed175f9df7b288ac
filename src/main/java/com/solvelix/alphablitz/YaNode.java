/*
 * Int-keyed tree node holding a SortedStringListJ, a priority and a parent; next moves to the
 * in-order predecessor.
 */
package com.solvelix.alphablitz;

class YaNode {
    int key = 0;
    YaNode left = null;
    YaNode right = null;
    SortedStringListJ value = null;
    int priority = 0;
    YaNode parent = null;

    public final YaNode init(int key, SortedStringListJ value, int priority, YaNode parent) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }

    /**
     * Returns the rightmost node of the left subtree, or else the first ancestor reached from its
     * right side; repeated calls walk right to left and end with null.
     */
    public final YaNode next() {
        YaNode node = this;
        YaNode result;
        if(this.left != null) {
            for(result = this.left; result.right != null; result = result.right) {
                ;
            }
        }
        else {
            result = this.parent;

            for(YaNode child = node; result != null && child == result.left; result = result.parent) {
                child = result;
            }
        }

        return result;
    }
}
