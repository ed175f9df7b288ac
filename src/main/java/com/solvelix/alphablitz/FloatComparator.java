/*
 * Orders floats ascending: it returns -1 when the first is smaller, 1 when it is larger, and 0
 * otherwise, which includes any comparison with NaN.
 */
package com.solvelix.alphablitz;

class FloatComparator extends FloatCompareBase {

    FloatComparator() {
    }

    public final FloatComparator reset() {
        super.init();
        return this;
    }

    @Override
    public final int compare(float f, float f1) {
        if(f < f1)
            return -1;
        if(f > f1)
            return 1;
        return 0;
    }
}
