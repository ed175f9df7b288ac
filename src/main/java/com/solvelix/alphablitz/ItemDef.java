/*
 * Holds one item definition with name, label, level, rate, cost, scale and offset, read through
 * getters; the fields are package-private, and no setters are declared here.
 */
package com.solvelix.alphablitz;

class ItemDef {

    String name;

    String label;

    int level;

    float rate;

    int cost;

    float scale;

    float offset;

    public final String getName() {
        return this.name;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getLevel() {
        return this.level;
    }

    public final float getRate() {
        return this.rate;
    }

    public final int getCost() {
        return this.cost;
    }

    public final float getScale() {
        return this.scale;
    }

    public final float getOffset() {
        return this.offset;
    }
}
