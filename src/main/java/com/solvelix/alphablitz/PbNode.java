/*
 * Tree node keyed by an int that holds a BaseSprite, a priority and a parent; init sets those four
 * fields and returns the node.
 */
package com.solvelix.alphablitz;

class PbNode {
    int key = 0;
    PbNode left = null;
    PbNode right = null;
    BaseSprite value = null;
    int priority = 0;
    PbNode parent = null;

    public final PbNode init(int key, BaseSprite value, int priority, PbNode parent) {
        this.key = key;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
