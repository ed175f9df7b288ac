package com.solvelix.alphablitz;

/**
 * Red-black tree keyed by int and ordered by the subclass's compare; it maps each key to a
 * Widget. Each node's colour is stored in height: -1 is red, 1 is black.
 * Keys that sort later are linked on the left, the direction QtNode.next walks, so first() is the
 * rightmost node and next walks the keys in ascending order.
 */
abstract class IntDifferenceSorterBase
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys. Every lookup and insert depends on this being consistent.
     */
    public abstract int compare(int k1, int k2);

    QtNode root = null;

    /**
     * Empties the tree and returns it.
     */
    public final IntDifferenceSorterBase initBase()
    {
        this.root = null;
        return this;
    }

    /**
     * n must have a right child. r takes n's place and n becomes r's left child. root is updated
     * when n was the root.
     */
    public final int rotateLeft(QtNode n)
    {
        QtNode r = n.right;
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
    public final int rotateRight(QtNode n)
    {
        QtNode l = n.left;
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
     * Returns the rightmost node, which holds the smallest key, or null when the tree is empty.
     */
    public final QtNode first()
    {
        QtNode n;
        if (this.root == null)
        {
            n = null;
        }
        else
        {
            for (n = this.root; n.right != null; n = n.right)
            {
            }
        }
        return n;
    }

    /**
     * Returns the node whose key compares equal, or null when there is none.
     */
    public final QtNode find(int key)
    {
        QtNode n;
        n = this.root;
        while (n != null)
        {
            int c = this.compare(key, n.key);
            if (c > 0)
            {
                n = n.left;
            }
            else if (c < 0)
            {
                n = n.right;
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
    public final Widget get(int key)
    {
        QtNode n = this.find(key);
        return (n != null) ? n.data : null;
    }

    /**
     * True when a stored key compares equal to key.
     */
    public final boolean containsKey(int key)
    {
        return this.find(key) != null;
    }

    /**
     * True when the tree holds no node.
     */
    public final boolean isEmpty()
    {
        return this.root == null;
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
    public final int insertFixup(QtNode n)
    {
        while (n.parent != null && n.parent.height == -1 && n.parent.parent != null)
        {
            if (n.parent != n.parent.parent.left)
            {
                QtNode y = n.parent.parent.left;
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
                QtNode y = n.parent.parent.right;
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
    public final boolean put(int key, Widget value)
    {
        QtNode p = this.root;
        QtNode pa = null;
        int c = 0;
        while (p != null)
        {
            c = this.compare(key, p.key);
            if (c > 0)
            {
                pa = p;
                p = p.left;
            }
            else if (c < 0)
            {
                pa = p;
                p = p.right;
            }
            else
            {
                p.data = value;
                return false;
            }
        }

        // New nodes start red (-1) so that black heights stay equal before the fixup.
        p = new QtNode().init(key, value, -1, pa);

        if (pa != null)
        {
            if (c > 0)
            {
                pa.left = p;
            }
            else
            {
                pa.right = p;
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
    public final int fixupDelete(QtNode n, QtNode parent)
    {
        QtNode sib;
        while (n != this.root && (n == null || n.height == 1))
        {
            if (n == parent.left)
            {
                sib = parent.right;
                if (sib.height == -1)
                {
                    sib.height = 1;
                    parent.height = -1;
                    this.rotateLeft(parent);
                    sib = parent.right;
                }
                if ((sib.left == null || sib.left.height == 1)
                        && (sib.right == null || sib.right.height == 1))
                {
                    sib.height = -1;
                    n = parent;
                    parent = parent.parent;
                }
                else
                {
                    if (sib.right == null || sib.right.height == 1)
                    {
                        sib.left.height = 1;
                        sib.height = -1;
                        this.rotateRight(sib);
                        sib = parent.right;
                    }
                    sib.height = parent.height;
                    parent.height = 1;
                    sib.right.height = 1;
                    this.rotateLeft(parent);
                    n = this.root;
                }
            }
            else
            {
                sib = parent.left;
                if (sib.height == -1)
                {
                    sib.height = 1;
                    parent.height = -1;
                    this.rotateRight(parent);
                    sib = parent.left;
                }
                if ((sib.right == null || sib.right.height == 1)
                        && (sib.left == null || sib.left.height == 1))
                {
                    sib.height = -1;
                    n = parent;
                    parent = parent.parent;
                }
                else
                {
                    if (sib.left == null || sib.left.height == 1)
                    {
                        sib.right.height = 1;
                        sib.height = -1;
                        this.rotateLeft(sib);
                        sib = parent.left;
                    }
                    sib.height = parent.height;
                    parent.height = 1;
                    sib.left.height = 1;
                    this.rotateRight(parent);
                    n = this.root;
                }
            }
        }
        if (n != null)
        {
            n.height = 1;
        }
        return 0;
    }

    /**
     * A node with two children takes the key and value of its in-order predecessor, and the
     * predecessor is unlinked instead, so the unlinked node has at most one child.
     */
    public final int deleteNode(QtNode n)
    {
        QtNode c;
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
            QtNode leftmax = n.left;
            while (leftmax.right != null)
            {
                leftmax = leftmax.right;
            }
            c = leftmax.left;
            n.key = leftmax.key;
            n.data = leftmax.data;
            n = leftmax;
        }
        QtNode parent = n.parent;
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
            if (n.height == 1)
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
        QtNode n = this.find(key);
        if (n == null)
        {
            return 0;
        }
        this.deleteNode(n);
        return 1;
    }

    /**
     * Node cursor seeded with first(), so pop walks the keys in ascending order.
     */
    public final QtNodeStack iterator()
    {
        return new QtNodeStack().setHead(this.first());
    }

    /**
     * Iterator over the keys in ascending order, seeded with first().
     */
    public final KeyIterator keys()
    {
        return new KeyIterator().init(this.first());
    }
}
