/*
 * Tree node keyed by a float that holds an AngleTracker, a priority and a parent; init sets those
 * four fields, leaves the children as they are and returns the node.
 */
package com.solvelix.alphablitz;

class FloatNode {
    float value = 0.0F;
    FloatNode left = null;
    FloatNode right = null;
    AngleTracker data = null;
    int priority = 0;
    FloatNode parent = null;

    public final FloatNode init(float value, AngleTracker data, int priority, FloatNode parent) {
        this.value = value;
        this.data = data;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
