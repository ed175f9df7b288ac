/*
 * Tree node holding a name, a ShopItem2 value, a priority and a parent; init sets those four and
 * returns the node.
 */
package com.solvelix.alphablitz;

class XpNode {
    String name = "";
    XpNode left = null;
    XpNode right = null;
    ShopItem2 value = null;
    int priority = 0;
    XpNode parent = null;

    public final XpNode init(String name, ShopItem2 value, int priority, XpNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
