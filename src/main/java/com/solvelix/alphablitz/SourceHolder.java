package com.solvelix.alphablitz;

/**
 * A mutable holder for one SoundSample. setSource returns this for chaining.
 */
class SourceHolder {
    SoundSample source = null;

    public final SourceHolder setSource(SoundSample source) {
        this.source = source;
        return this;
    }
}
