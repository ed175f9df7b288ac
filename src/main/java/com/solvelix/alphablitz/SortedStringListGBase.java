package com.solvelix.alphablitz;

/**
 * Red-black tree keyed by String and ordered by the subclass's compare; it maps each key to
 * an int. Each node's colour is stored in weight: -1 is red, 1 is black.
 */
abstract class SortedStringListGBase
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys. Every lookup and insert depends on this being consistent.
     */
    public abstract int compare(String k1, String k2);

    NamedIntNode root = null;

    /**
     * Empties the tree and returns it.
     */
    public final SortedStringListGBase init()
    {
        this.root = null;
        return this;
    }

    /**
     * n must have a right child. r takes n's place and n becomes r's left child. root is updated
     * when n was the root.
     */
    public final int rotateLeft(NamedIntNode n)
    {
        NamedIntNode r = n.right;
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
    public final int rotateRight(NamedIntNode n)
    {
        NamedIntNode l = n.left;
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
    public final NamedIntNode find(String key)
    {
        NamedIntNode n;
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
     * Returns the int stored under key, or 0 when the key is absent.
     */
    public final int get(String key)
    {
        NamedIntNode n = this.find(key);
        return (n != null) ? n.key : 0;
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
    public final int insertFixup(NamedIntNode n)
    {
        while (n.parent != null && n.parent.weight == -1 && n.parent.parent != null)
        {
            if (n.parent != n.parent.parent.left)
            {
                NamedIntNode y = n.parent.parent.left;
                if (y != null && y.weight == -1)
                {
                    n.parent.weight = 1;
                    y.weight = 1;
                    y.parent.weight = -1;
                    n = y.parent;
                    continue;
                }
                if (n == n.parent.left)
                {
                    n = n.parent;
                    this.rotateRight(n);
                }
                n.parent.weight = 1;
                n.parent.parent.weight = -1;
                this.rotateLeft(n.parent.parent);
            }
            else
            {
                NamedIntNode y = n.parent.parent.right;
                if (y != null && y.weight == -1)
                {
                    n.parent.weight = 1;
                    y.weight = 1;
                    y.parent.weight = -1;
                    n = y.parent;
                    continue;
                }
                if (n == n.parent.right)
                {
                    n = n.parent;
                    this.rotateLeft(n);
                }
                n.parent.weight = 1;
                n.parent.parent.weight = -1;
                this.rotateRight(n.parent.parent);
            }
        }
        this.root.weight = 1;
        return 0;
    }

    /**
     * Returns true when a node is added. An equal key replaces the stored value and returns false.
     */
    public final boolean put(String key, int value)
    {
        NamedIntNode p = this.root;
        NamedIntNode pa = null;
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
                p.key = value;
                return false;
            }
        }

        // New nodes start red (-1) so that black heights stay equal before the fixup.
        p = new NamedIntNode().init(key, value, -1, pa);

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

    /**
     * One more than the number of stored keys, so ids handed out in turn start at 1 and 0 can
     * stand for no entry.
     */
    public final int nextId()
    {
        return this.size() + 1;
    }
}
