package com.solvelix.alphablitz;

/**
 * Binary tree set of String labels, ordered by the subclass's compare.
 */
abstract class SortedStringListIBase
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys. Every lookup depends on this being consistent.
     */
    public abstract int compare(String k1, String k2);

    LabelNode root = null;

    /**
     * Returns the node whose key compares equal, or null when there is none.
     */
    public final LabelNode find(String key)
    {
        LabelNode n;
        n = this.root;
        while (n != null)
        {
            int c = this.compare(key, n.label);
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
     * True when a stored key compares equal to key.
     */
    public final boolean contains(String key)
    {
        return this.find(key) != null;
    }
}
