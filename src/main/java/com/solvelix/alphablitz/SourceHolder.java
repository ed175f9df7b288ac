package com.solvelix.alphablitz;

/**
 * A mutable holder for one Source. setSource returns this for chaining.
 */
class SourceHolder {
    Source source = null;

    public final SourceHolder setSource(Source source) {
        this.source = source;
        return this;
    }
}
