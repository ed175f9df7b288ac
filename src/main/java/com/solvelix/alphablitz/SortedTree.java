package com.solvelix.alphablitz;

/**
 * Red-black tree of IntRange keys, each with an int beside it. With ordered set, nodes sort by the
 * subclass's compare; otherwise each insert goes after the last node. Each node's colour is
 * stored in colour: -1 is red, 1 is black.
 */
abstract class SortedTree
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys. Every lookup and insert depends on this being consistent.
     */
    public abstract int compare(IntRange k1, IntRange k2);

    SortedTreeNode root = null;
    boolean ordered = false;

    /**
     * Empties the tree and returns it.
     */
    public final SortedTree init()
    {
        this.root = null;
        return this;
    }

    /**
     * n must have a right child. r takes n's place and n becomes r's left child. root is updated
     * when n was the root.
     */
    public final int rotateLeft(SortedTreeNode n)
    {
        SortedTreeNode r = n.right;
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
    public final int rotateRight(SortedTreeNode n)
    {
        SortedTreeNode l = n.left;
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
    public final SortedTreeNode first()
    {
        SortedTreeNode n;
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
    public final int insertFixup(SortedTreeNode n)
    {
        while (n.parent != null && n.parent.colour == -1 && n.parent.parent != null)
        {
            if (n.parent != n.parent.parent.left)
            {
                SortedTreeNode y = n.parent.parent.left;
                if (y != null && y.colour == -1)
                {
                    n.parent.colour = 1;
                    y.colour = 1;
                    y.parent.colour = -1;
                    n = y.parent;
                    continue;
                }
                if (n == n.parent.left)
                {
                    n = n.parent;
                    this.rotateRight(n);
                }
                n.parent.colour = 1;
                n.parent.parent.colour = -1;
                this.rotateLeft(n.parent.parent);
            }
            else
            {
                SortedTreeNode y = n.parent.parent.right;
                if (y != null && y.colour == -1)
                {
                    n.parent.colour = 1;
                    y.colour = 1;
                    y.parent.colour = -1;
                    n = y.parent;
                    continue;
                }
                if (n == n.parent.right)
                {
                    n = n.parent;
                    this.rotateLeft(n);
                }
                n.parent.colour = 1;
                n.parent.parent.colour = -1;
                this.rotateRight(n.parent.parent);
            }
        }
        this.root.colour = 1;
        return 0;
    }

    /**
     * n may be null, meaning an empty slot, so parent is passed separately. The missing black is
     * carried upward until it reaches a red node or the root, and the final step blackens that
     * node.
     */
    public final int fixupDelete(SortedTreeNode n, SortedTreeNode parent)
    {
        SortedTreeNode sib;
        while (n != this.root && (n == null || n.colour == 1))
        {
            if (n == parent.left)
            {
                sib = parent.right;
                if (sib.colour == -1)
                {
                    sib.colour = 1;
                    parent.colour = -1;
                    this.rotateLeft(parent);
                    sib = parent.right;
                }
                if ((sib.left == null || sib.left.colour == 1)
                        && (sib.right == null || sib.right.colour == 1))
                {
                    sib.colour = -1;
                    n = parent;
                    parent = parent.parent;
                }
                else
                {
                    if (sib.right == null || sib.right.colour == 1)
                    {
                        sib.left.colour = 1;
                        sib.colour = -1;
                        this.rotateRight(sib);
                        sib = parent.right;
                    }
                    sib.colour = parent.colour;
                    parent.colour = 1;
                    sib.right.colour = 1;
                    this.rotateLeft(parent);
                    n = this.root;
                }
            }
            else
            {
                sib = parent.left;
                if (sib.colour == -1)
                {
                    sib.colour = 1;
                    parent.colour = -1;
                    this.rotateRight(parent);
                    sib = parent.left;
                }
                if ((sib.right == null || sib.right.colour == 1)
                        && (sib.left == null || sib.left.colour == 1))
                {
                    sib.colour = -1;
                    n = parent;
                    parent = parent.parent;
                }
                else
                {
                    if (sib.left == null || sib.left.colour == 1)
                    {
                        sib.right.colour = 1;
                        sib.colour = -1;
                        this.rotateLeft(sib);
                        sib = parent.left;
                    }
                    sib.colour = parent.colour;
                    parent.colour = 1;
                    sib.left.colour = 1;
                    this.rotateRight(parent);
                    n = this.root;
                }
            }
        }
        if (n != null)
        {
            n.colour = 1;
        }
        return 0;
    }

    /**
     * A node with two children takes the key and value of its in-order predecessor, and the
     * predecessor is unlinked instead, so the unlinked node has at most one child.
     */
    public final int removeNode(SortedTreeNode n)
    {
        SortedTreeNode c;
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
            SortedTreeNode leftmax = n.left;
            while (leftmax.right != null)
            {
                leftmax = leftmax.right;
            }
            c = leftmax.left;
            n.value = leftmax.value;
            n.data = leftmax.data;
            n = leftmax;
        }
        SortedTreeNode parent = n.parent;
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
            if (n.colour == 1)
            {
                this.fixupDelete(c, parent);
            }
        }
        return 0;
    }

    /**
     * Chooses between keeping nodes in compare order (true) and in insert order (false).
     */
    public final SortedTree setOrdered(boolean ordered)
    {
        this.ordered = ordered;
        return this;
    }

    /**
     * Links a new node for key and returns it. When ordered, a key that compares equal to a stored
     * one (for ranges, any overlap) is refused and null is returned; otherwise the node goes after
     * the last one.
     */
    public final SortedTreeNode insert(IntRange key, int data)
    {
        SortedTreeNode p = this.root;
        SortedTreeNode pa = null;
        int c = 0;
        while (p != null)
        {
            c = this.ordered ? this.compare(key, p.value) : 1;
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
                return null;
            }
        }

        // New nodes start red (-1) so that black heights stay equal before the fixup.
        p = new SortedTreeNode().init(key, data, -1, pa);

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
        return p;
    }
}
