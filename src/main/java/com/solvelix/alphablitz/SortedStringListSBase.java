package com.solvelix.alphablitz;

/**
 * Binary tree keyed by String and ordered by the subclass's compare; it maps each key to a
 * CachedResource.
 */
abstract class SortedStringListSBase
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys. Every lookup and insert depends on this being consistent.
     */
    public abstract int compare(String k1, String k2);

    DyNode root = null;

    /**
     * Empties the tree and returns it.
     */
    public final SortedStringListSBase init()
    {
        this.root = null;
        return this;
    }

    /**
     * Returns the node whose key compares equal, or null when there is none.
     */
    public final DyNode find(String key)
    {
        DyNode n;
        n = this.root;
        while (n != null)
        {
            int c = this.compare(key, n.name);
            if (c > 0)
            {
                n = n.right;
            }
            else if (c < 0)
            {
                n = n.left;
            }
            else
            {
                return n;
            }
        }
        return null;
    }

    /**
     * Returns the value stored under key, or null when the key is absent.
     */
    public final CachedResource get(String key)
    {
        DyNode n = this.find(key);
        return (n != null) ? n.value : null;
    }
}
