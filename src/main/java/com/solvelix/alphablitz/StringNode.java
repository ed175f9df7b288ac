/*
 * Tree node mapping a name to a string value, with a priority, a parent link and a recursive
 * subtree count.
 */
package com.solvelix.alphablitz;

class StringNode {
    String name = "";
    StringNode left = null;
    StringNode right = null;
    String value = "";
    int priority = 0;
    StringNode parent = null;

    public final StringNode init(String name, String value, int priority, StringNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }

    /**
     * Threads the total through the right subtree, then the left, and adds one for this node; a
     * lone node with count 0 returns 1.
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
}
