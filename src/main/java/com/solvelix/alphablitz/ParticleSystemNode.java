package com.solvelix.alphablitz;

/**
 * Red-black tree node of SortedStringListBBase: name is the key, priority the colour (-1 red, 1 black).
 */
class ParticleSystemNode {
    String name = "";
    ParticleSystemNode left = null;
    ParticleSystemNode right = null;
    ParticleSystem value = null;
    int priority = 0;
    ParticleSystemNode parent = null;

    /**
     * Stores the fields and returns this. left and right are not reset.
     */
    public final ParticleSystemNode init(String name, ParticleSystem value, int priority, ParticleSystemNode parent) {
        this.name = name;
        this.value = value;
        this.priority = priority;
        this.parent = parent;
        return this;
    }
}
