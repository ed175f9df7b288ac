package com.solvelix.alphablitz;

/**
 * Red-black tree keyed by int and ordered by the subclass's compare; it maps each key to a
 * String label. Each node's colour is stored in weight: -1 is red, 1 is black.
 */
abstract class IntDifferenceOrderBase
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys. Every lookup and insert depends on this being consistent.
     */
    public abstract int compare(int k1, int k2);

    IntStringNode root = null;

    /**
     * Empties the tree and returns it.
     */
    public final IntDifferenceOrderBase initBase()
    {
        this.root = null;
        return this;
    }

    /**
     * n must have a right child. r takes n's place and n becomes r's left child. root is updated
     * when n was the root.
     */
    public final int rotateLeft(IntStringNode n)
    {
        IntStringNode r = n.right;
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
    public final int rotateRight(IntStringNode n)
    {
        IntStringNode l = n.left;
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
     * Returns the leftmost node, which holds the smallest key, or null when the tree is empty.
     */
    public final IntStringNode first()
    {
        IntStringNode n;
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
    public final IntStringNode find(int key)
    {
        IntStringNode n;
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
     * Returns the label stored under key, or "" when the key is absent.
     */
    public final String get(int key)
    {
        IntStringNode n = this.find(key);
        return (n != null) ? n.label : "";
    }

    /**
     * True when a stored key compares equal to key.
     */
    public final boolean containsKey(int key)
    {
        return this.find(key) != null;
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
    public final int insertFixup(IntStringNode n)
    {
        while (n.parent != null && n.parent.weight == -1 && n.parent.parent != null)
        {
            if (n.parent != n.parent.parent.left)
            {
                IntStringNode y = n.parent.parent.left;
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
                IntStringNode y = n.parent.parent.right;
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
    public final boolean put(int key, String value)
    {
        IntStringNode p = this.root;
        IntStringNode pa = null;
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
                p.label = value;
                return false;
            }
        }

        // New nodes start red (-1) so that black heights stay equal before the fixup.
        p = new IntStringNode().init(key, value, -1, pa);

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
    public final int fixupDelete(IntStringNode n, IntStringNode parent)
    {
        IntStringNode sib;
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
     * A node with two children takes the key and value of its in-order predecessor, and the
     * predecessor is unlinked instead, so the unlinked node has at most one child.
     */
    public final int deleteNode(IntStringNode n)
    {
        IntStringNode c;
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
            IntStringNode leftmax = n.left;
            while (leftmax.right != null)
            {
                leftmax = leftmax.right;
            }
            c = leftmax.left;
            n.key = leftmax.key;
            n.label = leftmax.label;
            n = leftmax;
        }
        IntStringNode parent = n.parent;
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

    /**
     * Returns 1 when a key was removed and 0 when the key was absent.
     */
    public final int remove(int key)
    {
        IntStringNode n = this.find(key);
        if (n == null)
        {
            return 0;
        }
        this.deleteNode(n);
        return 1;
    }

    /**
     * Returns true when a node is added. An equal key keeps the stored value and returns false.
     */
    public final boolean add(int key, String value)
    {
        IntStringNode p = this.root;
        IntStringNode pa = null;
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
                return false;
            }
        }

        // New nodes start red (-1) so that black heights stay equal before the fixup.
        p = new IntStringNode().init(key, value, -1, pa);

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
     * Node cursor seeded with first(), so pop walks the keys in ascending order.
     */
    public final IntStringNodeStack iterator()
    {
        return new IntStringNodeStack().setHead(this.first());
    }
}
