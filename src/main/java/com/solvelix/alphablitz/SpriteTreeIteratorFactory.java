/*
 * Holds the SpriteTree passed to setTree, as SpriteTree.iterator does; init returns a
 * SpriteTreeIterator starting at that tree's leftmost node.
 */
package com.solvelix.alphablitz;

class SpriteTreeIteratorFactory
{
    public final SpriteTreeIteratorFactory setTree(SpriteTree x)
    {
        this.tree = x;
        return this;
    }

    SpriteTree tree = null;

    public final SpriteTreeIterator init()
    {
        return new SpriteTreeIterator().init(
                        tree.first()
                );
    }
}
