/*
 * Chainable builder that stores a SpriteTree; init returns a SpriteTreeIterator started at the
 * tree's leftmost node and needs setSource called first.
 */
package com.solvelix.alphablitz;

class RosterEnumeratorBuilder
{
    public final RosterEnumeratorBuilder setSource(SpriteTree x)
    {
        this.source = x;
        return this;
    }

    SpriteTree source = null;

    public final SpriteTreeIterator init()
    {
        return new SpriteTreeIterator().init(
                        source.first()
                );
    }
}
