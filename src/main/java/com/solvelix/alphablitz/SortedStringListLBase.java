package com.solvelix.alphablitz;

/**
 * Red-black tree keyed by String and ordered by the subclass's compare; it maps each key to
 * a PendingRequest. Each node's colour is stored in key: -1 is red, 1 is black.
 */
abstract class SortedStringListLBase
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys. Every lookup and insert depends on this being consistent.
     */
    public abstract int compare(String k1, String k2);

    JuNode root = null;

    /**
     * Empties the tree and returns it.
     */
    public final SortedStringListLBase init()
    {
        this.root = null;
        return this;
    }

    /**
     * n must have a right child. r takes n's place and n becomes r's left child. root is updated
     * when n was the root.
     */
    public final int rotateLeft(JuNode n)
    {
        JuNode r = n.right;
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
    public final int rotateRight(JuNode n)
    {
        JuNode l = n.left;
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
    public final JuNode first()
    {
        JuNode n;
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
    public final JuNode find(String key)
    {
        JuNode n;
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
    public final PendingRequest get(String key)
    {
        JuNode n = this.find(key);
        return (n != null) ? n.value : null;
    }

    /**
     * n may be null, meaning an empty slot, so parent is passed separately. The missing black is
     * carried upward until it reaches a red node or the root, and the final step blackens that
     * node.
     */
    public final int fixupDelete(JuNode n, JuNode parent)
    {
        JuNode sib;
        while (n != this.root && (n == null || n.key == 1))
        {
            if (n == parent.left)
            {
                sib = parent.right;
                if (sib.key == -1)
                {
                    sib.key = 1;
                    parent.key = -1;
                    this.rotateLeft(parent);
                    sib = parent.right;
                }
                if ((sib.left == null || sib.left.key == 1)
                        && (sib.right == null || sib.right.key == 1))
                {
                    sib.key = -1;
                    n = parent;
                    parent = parent.parent;
                }
                else
                {
                    if (sib.right == null || sib.right.key == 1)
                    {
                        sib.left.key = 1;
                        sib.key = -1;
                        this.rotateRight(sib);
                        sib = parent.right;
                    }
                    sib.key = parent.key;
                    parent.key = 1;
                    sib.right.key = 1;
                    this.rotateLeft(parent);
                    n = this.root;
                }
            }
            else
            {
                sib = parent.left;
                if (sib.key == -1)
                {
                    sib.key = 1;
                    parent.key = -1;
                    this.rotateRight(parent);
                    sib = parent.left;
                }
                if ((sib.right == null || sib.right.key == 1)
                        && (sib.left == null || sib.left.key == 1))
                {
                    sib.key = -1;
                    n = parent;
                    parent = parent.parent;
                }
                else
                {
                    if (sib.left == null || sib.left.key == 1)
                    {
                        sib.right.key = 1;
                        sib.key = -1;
                        this.rotateLeft(sib);
                        sib = parent.left;
                    }
                    sib.key = parent.key;
                    parent.key = 1;
                    sib.left.key = 1;
                    this.rotateRight(parent);
                    n = this.root;
                }
            }
        }
        if (n != null)
        {
            n.key = 1;
        }
        return 0;
    }

    /**
     * A node with two children takes the key and value of its in-order predecessor, and the
     * predecessor is unlinked instead, so the unlinked node has at most one child.
     */
    public final int deleteNode(JuNode n)
    {
        JuNode c;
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
            JuNode leftmax = n.left;
            while (leftmax.right != null)
            {
                leftmax = leftmax.right;
            }
            c = leftmax.left;
            n.name = leftmax.name;
            n.value = leftmax.value;
            n = leftmax;
        }
        JuNode parent = n.parent;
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
            if (n.key == 1)
            {
                this.fixupDelete(c, parent);
            }
        }
        return 0;
    }

    /**
     * Returns 1 when a key was removed and 0 when the key was absent.
     */
    public final int remove(String key)
    {
        JuNode n = this.find(key);
        if (n == null)
        {
            return 0;
        }
        this.deleteNode(n);
        return 1;
    }

    /**
     * Enumerator over the keys in ascending order, seeded with first().
     */
    public final KeyEnumerator keys()
    {
        return new KeyEnumerator().init(this.first());
    }
}
