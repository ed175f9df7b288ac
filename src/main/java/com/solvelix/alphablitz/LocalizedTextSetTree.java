/*
 * Red-black tree of LocalizedTextSet values keyed by String through the subclass's compare. put
 * descends to an empty slot, links a node whose priority is -1, and insertFixup recolours and
 * rotates through rotateLeft and rotateRight; find and get follow the same descent. Direction is
 * inverted: a positive compare goes left, so with a compare returning s1.compareTo(s2) larger
 * names sit further left.
 */
package com.solvelix.alphablitz;

abstract class LocalizedTextSetTree
{
    /**
     * The sign steers descent in find and put and zero means the same entry, so results must be
     * consistent and antisymmetric.
     */
    public abstract int compare(String s1, String s2);

    public final LocalizedTextSetTree self()
    {
        return this;
    }

    /**
     * Empties the tree and returns it.
     */
    public final LocalizedTextSetTree init()
    {
        this.root = null;
        return this;
    }

    JdNode root = null;

    /**
     * Must stay in step with put's descent (positive left, negative right) or stored names become
     * unreachable; returns null on a miss or an empty tree.
     */
    public final JdNode find(String key)
    {
        JdNode n;
        n = this.root;
        while (n != null)
        {
            int c = this.compare(key, n.name);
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

    public final LocalizedTextSet get(String k)
    {
        JdNode n;
        n = this.find(k);
        return (n != null) ? n.value : null;
    }

    /**
     * Lifts n.left into n's position, with n becoming its right child and taking l's old right
     * subtree as its left; parent links and this.root follow. n.left must be non-null.
     */
    public final int rotateRight(JdNode n)
    {
        JdNode l = n.left;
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

    public final int rotateLeft(JdNode n)
    {
        JdNode r = n.right;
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
     * Restores red-black rules after put links node n. A red uncle means recolour and continue two
     * levels up; otherwise one or two rotations finish. Example with compareTo: putting a, b, c
     * chains c under b under a on the left, so b becomes 1, a becomes -1, and rotateRight(a) makes
     * b the root.
     */
    public final int insertFixup(JdNode n)
    {
        // -1 marks a red node, 1 a black one
        while (n.parent != null && n.parent.priority == -1 && n.parent.parent != null)
        {
            if (n.parent == n.parent.parent.right)
            {
                // n's parent is a right child of its parent
                JdNode y = n.parent.parent.left;
                if (y != null && y.priority == -1)
                {
                    // simple (color change) case
                    n.parent.priority = 1;
                    y.priority = 1;
                    y.parent.priority = -1;
                    n = y.parent;
                    continue;
                }
                // Zig-zag shape: rotating at the parent straightens it, and n moves to the old
                // parent, now the lower node.
                if (n == n.parent.left)
                {
                    n = n.parent;
                    this.rotateRight(n);
                }
                // The parent turns black before the grandparent rotation, so the loop condition
                // fails on the next pass.
                n.parent.priority = 1;
                n.parent.parent.priority = -1;
                this.rotateLeft(n.parent.parent);
            }
            else
            {
                // n's parent is a left child of its parent
                JdNode y = n.parent.parent.right;
                if (y != null && y.priority == -1)
                {
                    // simple (color change) case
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
     * Returns false without changing anything when an equal key exists; c keeps the last
     * comparison so the new node joins the side the descent chose.
     */
    public final boolean put(String k, LocalizedTextSet v)
    {
        JdNode p = null;
        JdNode pa = null;
        int c = 0;
        p = this.root;
        while (p != null)
        {
            c = this.compare(k, p.name);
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
                return false;
            }
        }

        p = new JdNode().init(k, v, -1, pa);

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
            // A lone root is stored without fixup and keeps -1 until the next insert, whose fixup
            // ends by marking the root 1.
            this.root = p;
        }

        return true;
    }
}
