package com.solvelix.alphablitz;

/**
 * Ordered ring of SceneNodeLinks behind a head link: the children of a DrawList and the frame
 * list of SceneRenderer. Links leave it by their own unlink(), so size() counts by walking.
 */
class SceneNodeLinkList {
    SceneNodeLink head = new SceneNodeLink();

    public final SceneNodeLinkList init() {
        this.head.head = true;
        return this;
    }

    public final SceneNodeLink head() {
        return this.head;
    }

    public final SceneNodeLink firstNode() {
        return this.head.next();
    }

    public final SceneNodeLink lastNode() {
        return this.head.previous();
    }

    public final SceneNode3 firstValue() {
        SceneNodeLink n = firstNode();
        return n != null ? n.value() : null;
    }

    public final SceneNode3 lastValue() {
        SceneNodeLink n = lastNode();
        return n != null ? n.value() : null;
    }

    public final boolean isEmpty() {
        return this.head.succ == this.head;
    }

    public final int size() {
        int count = 0;
        for (SceneNodeLink n = firstNode(); n != null; n = n.next()) {
            count++;
        }
        return count;
    }

    /**
     * Moves link next to at: before it when before is true, else after it. A null at (an empty
     * list) puts the link at the end; link == at leaves it where it is.
     */
    public final int insert(SceneNodeLink link, SceneNodeLink at, boolean before) {
        if (link == at) {
            return 0;
        }
        link.unlink();
        if (at == null) {
            link.link(this.head.pred, this.head);
        } else if (before) {
            link.link(at.pred, at);
        } else {
            link.link(at, at.succ);
        }
        return 0;
    }
}
