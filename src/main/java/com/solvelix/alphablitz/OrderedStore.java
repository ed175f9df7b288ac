package com.solvelix.alphablitz;

/**
 * Red-black tree keyed by DrawBatch and ordered by the subclass's compare; each node is a
 * LayerRef holding an int count. Each node's colour is stored in weight: -1 is red, 1 is black.
 */
abstract class OrderedStore
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys. Every lookup and insert depends on this being consistent.
     */
    public abstract int compare(DrawBatch k1, DrawBatch k2);

    LayerRef root = null;

    /**
     * Empties the tree and returns it.
     */
    public final OrderedStore init()
    {
        this.root = null;
        return this;
    }

    /**
     * n must have a right child. r takes n's place and n becomes r's left child. root is updated
     * when n was the root.
     */
    public final int rotateLeft(LayerRef n)
    {
        LayerRef r = n.right;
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
    public final int rotateRight(LayerRef n)
    {
        LayerRef l = n.left;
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
     * Returns the leftmost node, which holds the smallest key, or null when the tree is empty. The
     * node stays in the tree until it is passed to release.
     */
    public final LayerRef pop()
    {
        LayerRef n;
        if (this.root == null)
        {
            n = null;
        }
        else
        {
            for (n = this.root; n.left != null; n = n.left)
            {
            }
        }
        return n;
    }

    /**
     * Returns the node whose key compares equal, or null when there is none.
     */
    public final LayerRef get(DrawBatch key)
    {
        LayerRef n;
        n = this.root;
        while (n != null)
        {
            int c = this.compare(key, n.key);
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
     * True when the tree holds no node.
     */
    public final boolean isEmpty()
    {
        return this.root == null;
    }

    /**
     * Runs after a red leaf is linked. It clears red-red conflicts from n upward and always ends
     * with a black root. -1 marks a red node, 1 a black one.
     */
    public final int insertFixup(LayerRef n)
    {
        while (n.parent != null && n.parent.weight == -1 && n.parent.parent != null)
        {
            if (n.parent != n.parent.parent.left)
            {
                LayerRef y = n.parent.parent.left;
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
                LayerRef y = n.parent.parent.right;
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
    public final boolean put(DrawBatch key, int value)
    {
        LayerRef p = this.root;
        LayerRef pa = null;
        int c = 0;
        while (p != null)
        {
            c = this.compare(key, p.key);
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
        p = new LayerRef().init(key, value, -1, pa);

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
     * n may be null, meaning an empty slot, so parent is passed separately. The missing black is
     * carried upward until it reaches a red node or the root, and the final step blackens that
     * node.
     */
    public final int fixupDelete(LayerRef n, LayerRef parent)
    {
        LayerRef sib;
        while (n != this.root && (n == null || n.weight == 1))
        {
            if (n == parent.left)
            {
                sib = parent.right;
                if (sib.weight == -1)
                {
                    sib.weight = 1;
                    parent.weight = -1;
                    this.rotateLeft(parent);
                    sib = parent.right;
                }
                if ((sib.left == null || sib.left.weight == 1)
                        && (sib.right == null || sib.right.weight == 1))
                {
                    sib.weight = -1;
                    n = parent;
                    parent = parent.parent;
                }
                else
                {
                    if (sib.right == null || sib.right.weight == 1)
                    {
                        sib.left.weight = 1;
                        sib.weight = -1;
                        this.rotateRight(sib);
                        sib = parent.right;
                    }
                    sib.weight = parent.weight;
                    parent.weight = 1;
                    sib.right.weight = 1;
                    this.rotateLeft(parent);
                    n = this.root;
                }
            }
            else
            {
                sib = parent.left;
                if (sib.weight == -1)
                {
                    sib.weight = 1;
                    parent.weight = -1;
                    this.rotateRight(parent);
                    sib = parent.left;
                }
                if ((sib.right == null || sib.right.weight == 1)
                        && (sib.left == null || sib.left.weight == 1))
                {
                    sib.weight = -1;
                    n = parent;
                    parent = parent.parent;
                }
                else
                {
                    if (sib.left == null || sib.left.weight == 1)
                    {
                        sib.right.weight = 1;
                        sib.weight = -1;
                        this.rotateLeft(sib);
                        sib = parent.left;
                    }
                    sib.weight = parent.weight;
                    parent.weight = 1;
                    sib.left.weight = 1;
                    this.rotateRight(parent);
                    n = this.root;
                }
            }
        }
        if (n != null)
        {
            n.weight = 1;
        }
        return 0;
    }

    /**
     * Removes node n from the tree. A node with two children takes the key and value of its
     * in-order predecessor, and the predecessor is unlinked instead, so the unlinked node has at
     * most one child.
     */
    public final int release(LayerRef n)
    {
        LayerRef c;
        if (n.left == null)
        {
            c = n.right;
        }
        else if (n.right == null)
        {
            c = n.left;
        }
        else
        {
            LayerRef leftmax = n.left;
            while (leftmax.right != null)
            {
                leftmax = leftmax.right;
            }
            c = leftmax.left;
            n.key = leftmax.key;
            n.value = leftmax.value;
            n = leftmax;
        }
        LayerRef parent = n.parent;
        if (c != null)
        {
            c.parent = parent;
        }
        if (parent == null)
        {
            this.root = c;
        }
        else
        {
            if (n == parent.left)
            {
                parent.left = c;
            }
            else
            {
                parent.right = c;
            }
            // Only a removed black node changes black heights.
            if (n.weight == 1)
            {
                this.fixupDelete(c, parent);
            }
        }
        return 0;
    }
}
