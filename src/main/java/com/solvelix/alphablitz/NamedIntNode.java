/*
 * Tree node holding a name, an int key, a weight and a parent, with a recursive subtree count.
 */
package com.solvelix.alphablitz;

class NamedIntNode {
    String name = "";
    NamedIntNode left = null;
    NamedIntNode right = null;
    int key = 0;
    int weight = 0;
    NamedIntNode parent = null;

    /**
     * Adds the right subtree, then the left, onto count and returns one more for this node; a
     * single leaf called with 0 returns 1.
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

    public final NamedIntNode init(String name, int key, int weight, NamedIntNode parent) {
        this.name = name;
        this.key = key;
        this.weight = weight;
        this.parent = parent;
        return this;
    }
}
