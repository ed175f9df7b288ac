/*
 * Tree node holding a name, a MovieData value, a priority and a parent; init sets those four and
 * returns the node.
 */
package com.solvelix.alphablitz;

class OjNode {
    String name = "";
    OjNode left = null;
    OjNode right = null;
    MovieData value = null;
    int priority = 0;
    OjNode parent = null;

    public final OjNode init(String name, MovieData value, int priority, OjNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
