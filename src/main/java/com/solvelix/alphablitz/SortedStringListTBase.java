package com.solvelix.alphablitz;

/**
 * Red-black tree keyed by String and ordered by the subclass's compare; it maps each key to
 * a String. Each node's colour is stored in priority: -1 is red, 1 is black.
 */
abstract class SortedStringListTBase
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys. Every lookup and insert depends on this being consistent.
     */
    public abstract int compare(String k1, String k2);

    StringNode root = null;

    /**
     * Empties the tree and returns it.
     */
    public final SortedStringListTBase init()
    {
        this.root = null;
        return this;
    }

    /**
     * n must have a right child. r takes n's place and n becomes r's left child. root is updated
     * when n was the root.
     */
    public final int rotateLeft(StringNode n)
    {
        StringNode r = n.right;
        n.right = r.left;
        if (r.left != null)
        {
            r.left.parent = n;
        }
        r.parent = n.parent;
        if (n.parent != null)
        {
            if (n == n.parent.left)
            {
                n.parent.left = r;
            }
            else
            {
                n.parent.right = r;
            }
        }
        else
        {
            this.root = r;
        }
        r.left = n;
        n.parent = r;
        return 0;
    }

    /**
     * Mirror of rotateLeft. n must have a left child.
     */
    public final int rotateRight(StringNode n)
    {
        StringNode l = n.left;
        n.left = l.right;
        if (l.right != null)
        {
            l.right.parent = n;
        }
        l.parent = n.parent;
        if (n.parent != null)
        {
            if (n == n.parent.right)
            {
                n.parent.right = l;
            }
            else
            {
                n.parent.left = l;
            }
        }
        else
        {
            this.root = l;
        }
        l.right = n;
        n.parent = l;
        return 0;
    }

    /**
     * Returns the node whose key compares equal, or null when there is none.
     */
    public final StringNode find(String key)
    {
        StringNode n;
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
     * Returns the String stored under key, or "" when the key is absent.
     */
    public final String get(String key)
    {
        StringNode n = this.find(key);
        return (n != null) ? n.value : "";
    }

    /**
     * Number of stored keys, counted over the whole tree.
     */
    public final int size()
    {
        return (this.root != null) ? this.root.countNodes(0) : 0;
    }

    /**
     * Runs after a red leaf is linked. It clears red-red conflicts from n upward and always ends
     * with a black root. -1 marks a red node, 1 a black one.
     */
    public final int insertFixup(StringNode n)
    {
        while (n.parent != null && n.parent.priority == -1 && n.parent.parent != null)
        {
            if (n.parent != n.parent.parent.left)
            {
                StringNode y = n.parent.parent.left;
                if (y != null && y.priority == -1)
                {
                    n.parent.priority = 1;
                    y.priority = 1;
                    y.parent.priority = -1;
                    n = y.parent;
                    continue;
                }
                if (n == n.parent.left)
                {
                    n = n.parent;
                    this.rotateRight(n);
                }
                n.parent.priority = 1;
                n.parent.parent.priority = -1;
                this.rotateLeft(n.parent.parent);
            }
            else
            {
                StringNode y = n.parent.parent.right;
                if (y != null && y.priority == -1)
                {
                    n.parent.priority = 1;
                    y.priority = 1;
                    y.parent.priority = -1;
                    n = y.parent;
                    continue;
                }
                if (n == n.parent.right)
                {
                    n = n.parent;
                    this.rotateLeft(n);
                }
                n.parent.priority = 1;
                n.parent.parent.priority = -1;
                this.rotateRight(n.parent.parent);
            }
        }
        this.root.priority = 1;
        return 0;
    }

    /**
     * Returns true when a node is added. An equal key replaces the stored value and returns false.
     */
    public final boolean put(String key, String value)
    {
        StringNode p = this.root;
        StringNode pa = null;
        int c = 0;
        while (p != null)
        {
            c = this.compare(key, p.name);
            if (c > 0)
            {
                pa = p;
                p = p.right;
            }
            else if (c < 0)
            {
                pa = p;
                p = p.left;
            }
            else
            {
                p.value = value;
                return false;
            }
        }

        // New nodes start red (-1) so that black heights stay equal before the fixup.
        p = new StringNode().init(key, value, -1, pa);

        if (pa != null)
        {
            if (c > 0)
            {
                pa.right = p;
            }
            else
            {
                pa.left = p;
            }
            this.insertFixup(p);
        }
        else
        {
            this.root = p;
        }
        return true;
    }
}
