package com.solvelix.alphablitz;

/**
 * Red-black tree keyed by String and ordered by the subclass's compare; it maps each key to
 * a BoneAttachment. Each node's colour is stored in priority: -1 is red, 1 is black.
 */
abstract class SortedStringListCBase
{
    /**
     * Must return a positive value when k1 sorts after k2, a negative value when before, and zero
     * for equal keys. Every lookup and insert depends on this being consistent.
     */
    public abstract int compare(String k1, String k2);

    BoneAttachmentNode root = null;

    /**
     * Empties the tree and returns it.
     */
    public final SortedStringListCBase init()
    {
        this.root = null;
        return this;
    }

    /**
     * n must have a right child. r takes n's place and n becomes r's left child. root is updated
     * when n was the root.
     */
    public final int rotateLeft(BoneAttachmentNode n)
    {
        BoneAttachmentNode r = n.right;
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
    public final int rotateRight(BoneAttachmentNode n)
    {
        BoneAttachmentNode l = n.left;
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
    public final BoneAttachmentNode first()
    {
        BoneAttachmentNode n;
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
    public final BoneAttachmentNode find(String key)
    {
        BoneAttachmentNode n;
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
    public final BoneAttachment get(String key)
    {
        BoneAttachmentNode n = this.find(key);
        return (n != null) ? n.value : null;
    }

    /**
     * Runs after a red leaf is linked. It clears red-red conflicts from n upward and always ends
     * with a black root. -1 marks a red node, 1 a black one.
     */
    public final int insertFixup(BoneAttachmentNode n)
    {
        while (n.parent != null && n.parent.priority == -1 && n.parent.parent != null)
        {
            if (n.parent != n.parent.parent.left)
            {
                BoneAttachmentNode y = n.parent.parent.left;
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
                BoneAttachmentNode y = n.parent.parent.right;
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
    public final boolean put(String key, BoneAttachment value)
    {
        BoneAttachmentNode p = this.root;
        BoneAttachmentNode pa = null;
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
        p = new BoneAttachmentNode().init(key, value, -1, pa);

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
    public final int fixupDelete(BoneAttachmentNode n, BoneAttachmentNode parent)
    {
        BoneAttachmentNode sib;
        while (n != this.root && (n == null || n.priority == 1))
        {
            if (n == parent.left)
            {
                sib = parent.right;
                if (sib.priority == -1)
                {
                    sib.priority = 1;
                    parent.priority = -1;
                    this.rotateLeft(parent);
                    sib = parent.right;
                }
                if ((sib.left == null || sib.left.priority == 1)
                        && (sib.right == null || sib.right.priority == 1))
                {
                    sib.priority = -1;
                    n = parent;
                    parent = parent.parent;
                }
                else
                {
                    if (sib.right == null || sib.right.priority == 1)
                    {
                        sib.left.priority = 1;
                        sib.priority = -1;
                        this.rotateRight(sib);
                        sib = parent.right;
                    }
                    sib.priority = parent.priority;
                    parent.priority = 1;
                    sib.right.priority = 1;
                    this.rotateLeft(parent);
                    n = this.root;
                }
            }
            else
            {
                sib = parent.left;
                if (sib.priority == -1)
                {
                    sib.priority = 1;
                    parent.priority = -1;
                    this.rotateRight(parent);
                    sib = parent.left;
                }
                if ((sib.right == null || sib.right.priority == 1)
                        && (sib.left == null || sib.left.priority == 1))
                {
                    sib.priority = -1;
                    n = parent;
                    parent = parent.parent;
                }
                else
                {
                    if (sib.left == null || sib.left.priority == 1)
                    {
                        sib.right.priority = 1;
                        sib.priority = -1;
                        this.rotateLeft(sib);
                        sib = parent.left;
                    }
                    sib.priority = parent.priority;
                    parent.priority = 1;
                    sib.left.priority = 1;
                    this.rotateRight(parent);
                    n = this.root;
                }
            }
        }
        if (n != null)
        {
            n.priority = 1;
        }
        return 0;
    }

    /**
     * A node with two children takes the key and value of its in-order predecessor, and the
     * predecessor is unlinked instead, so the unlinked node has at most one child.
     */
    public final int deleteNode(BoneAttachmentNode n)
    {
        BoneAttachmentNode c;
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
            BoneAttachmentNode leftmax = n.left;
            while (leftmax.right != null)
            {
                leftmax = leftmax.right;
            }
            c = leftmax.left;
            n.name = leftmax.name;
            n.value = leftmax.value;
            n = leftmax;
        }
        BoneAttachmentNode parent = n.parent;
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
            if (n.priority == 1)
            {
                this.fixupDelete(c, parent);
            }
        }
        return 0;
    }

    /**
     * Removes the key and returns the value it held, or null when the key was absent.
     */
    public final BoneAttachment remove(String key)
    {
        BoneAttachmentNode n = this.find(key);
        if (n == null)
        {
            return null;
        }
        BoneAttachment value = n.value;
        this.deleteNode(n);
        return value;
    }

    /**
     * Cursor over the values in ascending key order, seeded with first().
     */
    public final AttachmentCursor values()
    {
        return new AttachmentCursor().setHead(this.first());
    }
}
