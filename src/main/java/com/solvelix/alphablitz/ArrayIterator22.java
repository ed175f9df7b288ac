/*
 * Walks a UserAccountList's items array from index 0; hasNext compares against size() afresh each
 * call, and next assumes hasNext returned true.
 */
package com.solvelix.alphablitz;

class ArrayIterator22 {
    UserAccountList source = null;

    int index = 0;

    public final ArrayIterator22 setSource(UserAccountList it) {
        source = it;
        return this;
    }

    public final boolean hasNext() {
        return index < source.size();
    }

    public final UserAccount next() {
        index++;
        return source.items[index - 1];
    }
}
