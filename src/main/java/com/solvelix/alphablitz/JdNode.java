/*
 * Tree node holding a name, a LocalizedTextSet value, a priority and a parent; init sets those
 * four and returns the node.
 */
package com.solvelix.alphablitz;

class JdNode {
    String name = "";
    JdNode left = null;
    JdNode right = null;
    LocalizedTextSet value = null;
    int priority = 0;
    JdNode parent = null;

    public final JdNode init(String name, LocalizedTextSet value, int priority, JdNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
