/*
 * OrderedStore of DrawBatch keys sorted by ascending layer number; reset reinitialises the store.
 */
package com.solvelix.alphablitz;

class LayerComparator extends OrderedStore {
    public final LayerComparator reset() {
        super.init();
        return this;
    }

    @Override
    public final int compare(DrawBatch lhs,DrawBatch rhs) {
        return lhs.layer - rhs.layer;
    }
}
