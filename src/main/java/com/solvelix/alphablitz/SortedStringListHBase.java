package com.solvelix.alphablitz;

/**
 * Binary tree keyed by String and ordered by the subclass's compare; it maps each key to an
 * ItemList.
 */
abstract class SortedStringListHBase
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys. Every lookup and insert depends on this being consistent.
     */
    public abstract int compare(String k1, String k2);

    NameValueNode root = null;

    /**
     * Empties the tree and returns it.
     */
    public final SortedStringListHBase init()
    {
        this.root = null;
        return this;
    }

    /**
     * Returns the node whose key compares equal, or null when there is none.
     */
    public final NameValueNode find(String key)
    {
        NameValueNode n;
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
    public final ItemList get(String key)
    {
        NameValueNode n = this.find(key);
        return (n != null) ? n.value : null;
    }
}
