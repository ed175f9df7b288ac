package com.solvelix.alphablitz;

/**
 * Link of a SceneNode3 in a SceneNodeLinkList ring. A detached link points to itself; the list's
 * head link has no value and ends next() and previous() walks with null.
 */
class SceneNodeLink {
    SceneNode3 value = null;
    SceneNodeLink succ = this;
    SceneNodeLink pred = this;
    boolean head = false;

    public final SceneNodeLink init(SceneNode3 value) {
        this.value = value;
        return this;
    }

    public final SceneNode3 value() {
        return this.value;
    }

    /**
     * The following link, or null at the end of the list.
     */
    public final SceneNodeLink next() {
        return this.succ.head ? null : this.succ;
    }

    /**
     * The preceding link, or null at the start of the list.
     */
    public final SceneNodeLink previous() {
        return this.pred.head ? null : this.pred;
    }

    public final boolean isUnlinked() {
        return this.succ == this;
    }

    /**
     * Takes the link out of its list; a detached link is left as it is.
     */
    public final int unlink() {
        this.succ.pred = this.pred;
        this.pred.succ = this.succ;
        this.succ = this;
        this.pred = this;
        return 0;
    }

    /**
     * Detaches the link, then puts it after prev. A null next means prev's current successor.
     */
    public final int link(SceneNodeLink prev, SceneNodeLink next) {
        unlink();
        if (next == null) {
            next = prev.succ;
        }
        this.succ = next;
        this.pred = prev;
        next.pred = this;
        prev.succ = this;
        return 0;
    }
}
