/*
 * Tree node with an int priority, a Point2i value, a height and a parent; init sets those four and
 * leaves the child links untouched.
 */
package com.solvelix.alphablitz;

class FjNode {
    int priority = 0;
    FjNode left = null;
    FjNode right = null;
    Point2i value = null;
    int height = 0;
    FjNode parent = null;

    public final FjNode init(int priority, Point2i value, int height, FjNode parent) {
        this.priority = priority;
        this.value = value;
        this.height = height;
        this.parent = parent;
        return this;
    }
}
