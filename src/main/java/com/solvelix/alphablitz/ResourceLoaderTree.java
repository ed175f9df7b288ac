/*
 * Red-black tree mapping String names to ResourceLoader values in compare order, positive results
 * going right, so first returns the smallest name. put links a new node with key field -1 and
 * insertFixup rebalances with rotateLeft and rotateRight; find and get follow the same path. The
 * node field named key holds the colour, not the lookup key, which lives in name. root starts null
 * and no method here resets it.
 */
package com.solvelix.alphablitz;

abstract class ResourceLoaderTree
{
    /**
     * Sign decides right (positive) or left (negative) and zero means a match; it must be
     * consistent for find and put to agree.
     */
    public abstract int compare(String s1, String s2);

    public final ResourceLoaderTree self()
    {
        return this;
    }

    SjNode root = null;

    /**
     * Walks left from the root to the smallest name, or yields null for an empty tree; cost is the
     * tree height.
     */
    public final SjNode first()
    {
        SjNode n;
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
     * The stack is seeded with the leftmost node, or null when the tree is empty.
     */
    public final SjNodeStack toStack()
    {
        return new SjNodeStack().setHead(this.first());
    }

    /**
     * Same descent as put (positive right, negative left), so the two must change together; null
     * when no name matches.
     */
    public final SjNode find(String key)
    {
        SjNode n = null;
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

    public final ResourceLoader get(String k)
    {
        SjNode n = null;
        n = this.find(k);
        return (n != null) ? n.value : null;
    }

    /**
     * Raises n.right into n's place with n as its left child, handing r's old left subtree to n;
     * parent links and root are updated. n.right must not be null.
     */
    public final int rotateLeft(SjNode n)
    {
        SjNode r = n.right;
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

    public final int rotateRight(SjNode n)
    {
        SjNode l = n.left;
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
     * Rebalances after put links a red node. A red uncle means recolour and retry two levels up;
     * otherwise rotations finish. Example with compareTo: putting a, b, c chains c right of b
     * right of a; the uncle is null and c is a right child, so b becomes 1, a becomes -1, and
     * rotateLeft(a) makes b the root.
     */
    public final int insertFixup(SjNode n)
    {
        // -1 marks a red node, 1 a black one
        while (n.parent != null && n.parent.key == -1 && n.parent.parent != null)
        {
            if (n.parent != n.parent.parent.left)
            {
                // n's parent is a right child of its parent
                SjNode y = n.parent.parent.left;
                if (y != null && y.key == -1)
                {
                    // simple (color change) case
                    n.parent.key = 1;
                    y.key = 1;
                    y.parent.key = -1;
                    n = y.parent;
                    continue;
                }
                // Bent case: rotating at the parent turns the zig-zag into a straight line, and n
                // moves to the lower node.
                if (n == n.parent.left)
                {
                    n = n.parent;
                    this.rotateRight(n);
                }
                // Recolouring the parent black before rotating the grandparent makes the loop exit
                // next pass.
                n.parent.key = 1;
                n.parent.parent.key = -1;
                this.rotateLeft(n.parent.parent);
            }
            else
            {
                // n's parent is a left child of its parent
                SjNode y = n.parent.parent.right;
                if (y != null && y.key == -1)
                {
                    // simple (color change) case
                    n.parent.key = 1;
                    y.key = 1;
                    y.parent.key = -1;
                    n = y.parent;
                    continue;
                }
                if (n == n.parent.right)
                {
                    n = n.parent;
                    this.rotateLeft(n);
                }
                n.parent.key = 1;
                n.parent.parent.key = -1;
                this.rotateRight(n.parent.parent);
            }
        }
        this.root.key = 1;
        return 0;
    }

    /**
     * Returns false and keeps the old value when the name already exists; c remembers the last
     * comparison to pick the new node's side.
     */
    public final boolean put(String k, ResourceLoader v)
    {
        SjNode p = null;
        SjNode pa = null;
        int c = 0;
        p = this.root;
        while (p != null)
        {
            c = this.compare(k, p.name);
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

        p = new SjNode().init(k, v, -1, pa);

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
            // A first node is placed as root with key -1 and no fixup; the next insert's fixup
            // marks the root 1.
            this.root = p;
        }

        return true;
    }
}
