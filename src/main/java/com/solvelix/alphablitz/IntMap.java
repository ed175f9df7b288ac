package com.solvelix.alphablitz;

/**
 * Red-black tree keyed by int in ascending order; it maps each key to a Point2i. Each node's
 * colour is stored in height: -1 is red, 1 is black.
 */
class IntMap
{
    /**
     * Ascending order: positive when k1 sorts after k2, negative when before, zero when equal.
     */
    public final int compare(int k1, int k2)
    {
        return k1 - k2;
    }

    FjNode root = null;

    /**
     * Empties the tree and returns it.
     */
    public final IntMap init()
    {
        this.root = null;
        return this;
    }

    /**
     * n must have a right child. r takes n's place and n becomes r's left child. root is updated
     * when n was the root.
     */
    public final int rotateLeft(FjNode n)
    {
        FjNode r = n.right;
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
    public final int rotateRight(FjNode n)
    {
        FjNode l = n.left;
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
    public final FjNode find(int key)
    {
        FjNode n;
        n = this.root;
        while (n != null)
        {
            int c = this.compare(key, n.priority);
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
    public final boolean contains(int key)
    {
        return this.find(key) != null;
    }

    /**
     * Runs after a red leaf is linked. It clears red-red conflicts from n upward and always ends
     * with a black root. -1 marks a red node, 1 a black one.
     */
    public final int insertFixup(FjNode n)
    {
        while (n.parent != null && n.parent.height == -1 && n.parent.parent != null)
        {
            if (n.parent != n.parent.parent.left)
            {
                FjNode y = n.parent.parent.left;
                if (y != null && y.height == -1)
                {
                    n.parent.height = 1;
                    y.height = 1;
                    y.parent.height = -1;
                    n = y.parent;
                    continue;
                }
                if (n == n.parent.left)
                {
                    n = n.parent;
                    this.rotateRight(n);
                }
                n.parent.height = 1;
                n.parent.parent.height = -1;
                this.rotateLeft(n.parent.parent);
            }
            else
            {
                FjNode y = n.parent.parent.right;
                if (y != null && y.height == -1)
                {
                    n.parent.height = 1;
                    y.height = 1;
                    y.parent.height = -1;
                    n = y.parent;
                    continue;
                }
                if (n == n.parent.right)
                {
                    n = n.parent;
                    this.rotateLeft(n);
                }
                n.parent.height = 1;
                n.parent.parent.height = -1;
                this.rotateRight(n.parent.parent);
            }
        }
        this.root.height = 1;
        return 0;
    }

    /**
     * Returns true when a node is added. An equal key replaces the stored value and returns false.
     */
    public final boolean set(int key, Point2i value)
    {
        FjNode p = this.root;
        FjNode pa = null;
        int c = 0;
        while (p != null)
        {
            c = this.compare(key, p.priority);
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
        p = new FjNode().init(key, value, -1, pa);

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
