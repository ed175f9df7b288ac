/*
 * Tree node holding a name, an AvatarAnimation value, a priority and a parent; init fills all but
 * the child links and returns the node for chaining.
 */
package com.solvelix.alphablitz;

class DnNode {
    String name = "";
    DnNode left = null;
    DnNode right = null;
    AvatarAnimation value = null;
    int priority = 0;
    DnNode parent = null;

    public final DnNode init(String name, AvatarAnimation value, int priority, DnNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
