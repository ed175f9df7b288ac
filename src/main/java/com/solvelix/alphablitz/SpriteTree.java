/*
 * Red-black tree mapping int keys to Sprite values in compare order, positive results going right,
 * so first gives the smallest key. put inserts nodes with weight -1 and repairs with insertFixup,
 * and put on an existing key replaces its value. remove finds a node and deleteNode unlinks it,
 * calling fixupDelete when a black node left. Rotations keep parent links and root current; first
 * seeds toStack and, through SpriteTreeIteratorFactory, iterator.
 */
package com.solvelix.alphablitz;

abstract class SpriteTree
{
    /**
     * Positive places k1 right of k2, negative left, zero means the same key; find, put and remove
     * all depend on this.
     */
    public abstract int compare(int k1, int k2);

    public final SpriteTree self()
    {
        return this;
    }

    /**
     * Empties the tree and returns it.
     */
    public final SpriteTree initBase()
    {
        this.root = null;
        return this;
    }

    EmNode root = null;

    /**
     * Leftmost node, the smallest key, or null for an empty tree; the walk costs the tree height.
     */
    public final EmNode first()
    {
        EmNode n;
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


    public final EmNodeStack toStack()
    {
        return new EmNodeStack().setHead(this.first());
    }

    public final EmNode find(int key)
    {
        EmNode n;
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
     * Raises n.right into n's place with n as its left child, handing r's left subtree to n;
     * n.right must not be null and root follows when n was the root.
     */
    public final int rotateLeft(EmNode n)
    {
        EmNode r = n.right;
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

    public final int rotateRight(EmNode n)
    {
        EmNode l = n.left;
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
     * n replaced a removed black node and may be null, so its parent is passed in. While n is a
     * non-root black or null position, a red sibling is first rotated away; then the sibling turns
     * red to push the deficit up, or one or two rotations absorb it and n is set to root to stop.
     * A valid tree before removal guarantees a non-null sibling.
     */
    public final int fixupDelete(EmNode n, EmNode parent)
    {
        EmNode sib;
        // Restores the red-black balance after a black node was removed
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
                // Both nephews black: turning the sibling red balances this level and the deficit
                // moves to the parent.
                if ((sib.left == null || sib.left.weight == 1)
                        && (sib.right == null || sib.right.weight == 1))
                {
                    sib.weight = -1;
                    n = parent;
                    parent = parent.parent;
                }
                else
                {
                    // Far nephew black means the near one is red; rotating at the sibling makes it
                    // the far child.
                    if (sib.right == null || sib.right.weight == 1)
                    {
                        sib.left.weight = 1;
                        sib.weight = -1;
                        this.rotateRight(sib);
                        sib = parent.right;
                    }
                    // Sibling takes the parent's colour, parent and far nephew turn black, and
                    // rotating at the parent ends the repair.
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
        // A red node reached here turns black, restoring the lost black count.
        if (n != null)
        {
            n.weight = 1;
        }
        return 0;
    }

    /**
     * With two children, the largest key in the left subtree is copied into n and that node is
     * unlinked instead; it has no right child, so at most one child c is spliced in. Example:
     * deleting 5 whose left subtree maximum is 4 leaves the original node holding 4.
     */
    public final int deleteNode(EmNode n)
    {
        EmNode c = null;
        if (n.left == null)
        {
            c = n.right;
        }
        else if (n.right == null)
        {
            c = n.left;
        }
        else    // n has 2 children
        {
            EmNode leftmax = n.left;
            while (leftmax.right != null)
            {
                leftmax = leftmax.right;
            }
            c = leftmax.left;
            n.key = leftmax.key;
            n.value = leftmax.value;
            n = leftmax;
        }
        EmNode parent = n.parent;
        if (c != null)
        {
            c.parent = parent;
        }

        if (parent == null)
        {   // Deleting the root node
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
            // Removing a red node leaves every path's black count intact, so only black removals
            // need fixupDelete.
            if (n.weight == 1)
            {               // A black node was removed, so the tree needs rebalancing.
                this.fixupDelete(c, parent);
            }
        }
        return 0;
    }

    /**
     * Returns 1 when a node with key was found and removed, 0 when none matched.
     */
    public final int remove(int key)
    {
        EmNode removeMe = null;
        removeMe = this.find(key);
        if (removeMe == null)
        {
            return 0;
        }

        this.deleteNode(removeMe);
        return 1;
    }

    /**
     * Repairs a red-red link after put; a red uncle is recoloured and the loop climbs two levels,
     * else rotations finish. Example with ascending order: putting 10, 20, 30 chains right, so 20
     * becomes 1, 10 becomes -1, and rotateLeft on 10 makes 20 the root.
     */
    public final int insertFixup(EmNode n)
    {
        // -1 marks a red node, 1 a black one
        while (n.parent != null && n.parent.weight == -1 && n.parent.parent != null)
        {
            if (n.parent != n.parent.parent.left)
            {
                // n's parent is a right child of its parent
                EmNode y = n.parent.parent.left;
                if (y != null && y.weight == -1)
                {
                    // simple (color change) case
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
                // n's parent is a left child of its parent
                EmNode y = n.parent.parent.right;
                if (y != null && y.weight == -1)
                {
                    // simple (color change) case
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
     * Returns true only when a node was added; an equal key overwrites that node's value and
     * returns false.
     */
    public final boolean put(int key, Sprite value)
    {
        EmNode p = null;
        EmNode pa = null;
        int c = 0;
        p = this.root;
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
                return false;   // no add performed
            }
        }

        // A first node becomes root with weight -1 and no fixup; the next insert's fixup marks the
        // root 1.
        p = new EmNode().init(key, value, -1, pa);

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

    public final Sprite get(int k)
    {
        EmNode n = null;
        n = this.find(k);
        return (n != null) ? n.value : null;
    }

    /**
     * The factory reads first() only when its init runs, so inserts made between the two calls are
     * seen.
     */
    public final SpriteTreeIteratorFactory iterator()
    {
        return new SpriteTreeIteratorFactory().setTree(this);
    }
}
