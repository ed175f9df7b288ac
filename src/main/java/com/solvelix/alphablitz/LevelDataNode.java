package com.solvelix.alphablitz;

/**
 * Red-black tree node of SortedStringListABase: name is the key, priority the colour (-1 red, 1 black).
 */
class LevelDataNode {
    String name = "";
    LevelDataNode left = null;
    LevelDataNode right = null;
    LevelData value = null;
    int priority = 0;
    LevelDataNode parent = null;

    /**
     * Stores the fields and returns this. left and right are not reset.
     */
    public final LevelDataNode init(String name, LevelData value, int priority, LevelDataNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
