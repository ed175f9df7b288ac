/*
 * A plain holder for an index, a name and a count, whose setters return 0. The index stays -1
 * until setIndex is called, and init returns the object unchanged.
 */
package com.solvelix.alphablitz;

class Placement {
    int index = -1;
    String name = "";
    int count = 0;

    public final Placement init() {
        return this;
    }

    public final int setIndex(int idx) {
        this.index = idx;
        return 0;
    }

    public final int setName(String nm) {
        this.name = nm;
        return 0;
    }

    public final int setCount(int cnt) {
        this.count = cnt;
        return 0;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getName() {
        return this.name;
    }

    public final int getCount() {
        return this.count;
    }
}
