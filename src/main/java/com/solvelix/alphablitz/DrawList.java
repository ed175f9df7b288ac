/*
 * Keeps the children of one node, or the roots of one depth layer, in a list sorted ascending by
 * each node's order field. The update passes set flushing, so edits made while the list is being
 * walked become ListCommands in pending; flushCommands then replays them in recorded order with
 * flushing off. Commands and command lists are shared through the static pools commandPool and
 * listPool, which must be non-null before the first edit is queued.
 */
package com.solvelix.alphablitz;

class DrawList {
    SceneNodeLinkList nodeList = new SceneNodeLinkList().init();
    // While true, list changes are queued and applied once the pass is over
    boolean flushing = false;
    /**
     * Null until the first queued edit; flushCommands returns the list to listPool and sets this
     * back to null.
     */
    ListCommandList pending = null;
    static ListCommandListStack listPool;
    static ListCommandList commandPool;

    public final DrawList self() { return this; }

    /**
     * Calls refresh on every child, and each child's refresh reaches its own list when it runs, so
     * the refresh spreads down the subtree.
     */
    public final int updateAll() {
        SceneNodeLink n = this.nodeList.firstNode();
        if (n != null) {
            do {
                n.value().refresh();
                n = n.next();
            } while (n != null);
        }
        return 0;
    }

    /**
     * Calls refreshOwner on every child; a child still linked into the render chain is unlinked
     * and then recurses into its own list.
     */
    public final int drawAll() {
        SceneNodeLink n = this.nodeList.firstNode();
        if (n != null) {
            do {
                n.value().refreshOwner();
                n = n.next();
            } while (n != null);
        }
        return 0;
    }

    /**
     * Action codes match flushCommands: 1 add, 2 remove, 3 set order to e, 4 place beside target
     * using d, 5 front, 6 back, 7 clear.
     */
    public final int queueCommand(int a, SceneNode3 b, SceneNode3 c, boolean d, int e, int f) {
        if (this.pending == null) {
            if (listPool.isEmpty()) {
                this.pending = new ListCommandList().self();
            } else {
                this.pending = listPool.pop();
            }
        }
        ListCommand l;
        if (commandPool.getSize() > 0) {
            l = commandPool.pop();
            l.set(a, b, c, d, e, f);
        } else {
            l = new ListCommand().init(a, b, c, d, e, f);
        }
        this.pending.add(l);
        return 0;
    }

    public final int addNode(SceneNode3 node) {
        SceneNode3 insertAfter = null;
        if (this.flushing) {
            queueCommand(1, node, null, false, 0, 0);
        } else if (node.owner != this) {
            // Scans from the end for the last node whose order is not above the new one and
            // inserts after it, so nodes with equal orders keep arrival order. Example: with
            // orders 0, 2, 5, a new order-2 node stops at the existing 2 and gives 0, 2, 2(new),
            // 5; order -1 matches nothing and goes ahead of the first node.
            SceneNodeLink n = this.nodeList.lastNode();
            if (n != null) {
                do {
                    SceneNode3 sn = n.value();
                    if (sn.order <= node.order) {
                        insertAfter = sn;
                        break;
                    }
                    n = n.previous();
                } while (n != null);
            }
            if (insertAfter == null) {
                this.nodeList.insert(node.ownerNode, this.nodeList.firstNode(), true);
            } else {
                this.nodeList.insert(node.ownerNode, insertAfter.ownerNode, false);
            }
            // The refresh calls clear SceneRenderer's rebuild flag, so the next render relinks the
            // chain in the new order.
            node.owner = this;
            node.refresh();
            node.refreshOwner();
        }
        return 0;
    }

    public final int removeNode(SceneNode3 node) {
        if (this.flushing) {
            queueCommand(2, node, null, false, 0, 0);
        } else if (node.owner == this) {
            node.ownerNode.unlink();
            node.owner = null;
        }
        return 0;
    }

    public final int clearNodes() {
        if (this.flushing) {
            queueCommand(7, null, null, false, 0, 0);
        } else {
            while (this.nodeList.size() > 0) {
                removeNode(this.nodeList.firstValue());
            }
        }
        return 0;
    }

    public final boolean isEmpty() { return this.nodeList.isEmpty(); }

    public final int setNodeOrder(SceneNode3 node, int order) {
        SceneNode3 insertAfter = null;
        if (this.flushing) {
            queueCommand(3, node, null, false, order, 0);
        } else if (node != null && node.owner == this) {
            node.setOrder(order);
            // This is the same scan as in addNode, but the node is already in the list with its
            // new order, so the scan can stop on the node itself.
            SceneNodeLink n = this.nodeList.lastNode();
            if (n != null) {
                do {
                    SceneNode3 sn = n.value();
                    if (sn.order <= order) {
                        insertAfter = sn;
                        break;
                    }
                    n = n.previous();
                } while (n != null);
            }
            // Stopping on the node means no later node has an order at or below the new value, and
            // the node is left where it is.
            if (insertAfter != node) {
                if (insertAfter == null) {
                    this.nodeList.insert(node.ownerNode, this.nodeList.firstNode(), true);
                } else {
                    this.nodeList.insert(node.ownerNode, insertAfter.ownerNode, false);
                }
                node.refresh();
                node.refreshOwner();
            }
        }
        return 0;
    }

    public final int moveNodeBefore(SceneNode3 node, SceneNode3 target, boolean before) {
        if (this.flushing) {
            queueCommand(4, node, target, before, 0, 0);
        } else if (node != target && node != null && node.owner == this && target != null && target.owner == this) {
            node.setOrder(target.getOrder());
            this.nodeList.insert(node.ownerNode, target.ownerNode, !before);
            node.refresh();
            node.refreshOwner();
        }
        return 0;
    }

    public final int getTopOrder() {
        SceneNode3 n = this.nodeList.lastValue();
        return n != null ? n.getOrder() : 0;
    }

    public final int moveNodeToFront(SceneNode3 node) {
        if (this.flushing) {
            queueCommand(5, node, null, false, 0, 0);
        } else if (node != null && node.owner == this) {
            // The node ties with the current top order and goes after the last node.
            node.setOrder(getTopOrder());
            this.nodeList.insert(node.ownerNode, this.nodeList.lastNode(), false);
            node.refresh();
            node.refreshOwner();
        }
        return 0;
    }

    public final int getBottomOrder() {
        SceneNode3 n = this.nodeList.firstValue();
        return n != null ? n.getOrder() : 0;
    }

    public final int moveNodeToBack(SceneNode3 node) {
        if (this.flushing) {
            queueCommand(6, node, null, false, 0, 0);
        } else if (node != null && node.owner == this) {
            node.setOrder(getBottomOrder());
            this.nodeList.insert(node.ownerNode, this.nodeList.firstNode(), true);
            node.refresh();
            node.refreshOwner();
        }
        return 0;
    }

    /**
     * Call only with pending non-null and flushing false, so that each replayed call edits the
     * list directly and does not queue again.
     */
    public final int flushCommands() {
        int cCount = this.pending.getSize();
        for (int i = 0; i < cCount; i++) {
            ListCommand cmd = this.pending.get(i);
            int action = cmd.action;
            if (action == 1) {
                addNode(cmd.node);
            } else if (action == 2) {
                removeNode(cmd.node);
            } else if (action == 3) {
                setNodeOrder(cmd.node, cmd.order);
            } else if (action == 4) {
                moveNodeBefore(cmd.node, cmd.target, cmd.before);
            } else if (action == 5) {
                moveNodeToFront(cmd.node);
            } else if (action == 6) {
                moveNodeToBack(cmd.node);
            } else if (action == 7) {
                clearNodes();
            }
            cmd.reset();
            commandPool.add(cmd);
        }
        this.pending.clear();
        listPool.push(this.pending);
        this.pending = null;
        return 0;
    }

    /**
     * Updates the leading children with negative order and stops at the first order of 0 or more,
     * which relies on the ascending sort. SceneNode3.updateNode runs this before linking itself,
     * so these children enter the render chain ahead of their parent.
     */
    public final int updateNodes() {
        this.flushing = true;
        SceneNodeLink n = this.nodeList.firstNode();
        if (n != null) {
            do {
                SceneNode3 s = n.value();
                if (s.order >= 0) break;
                s.updateNode();
                n = n.next();
            } while (n != null);
        }
        this.flushing = false;
        if (this.pending != null) flushCommands();
        return 0;
    }

    /**
     * Updates the children with order 0 or more, which follow the parent in the chain.
     */
    public final int updateNodesVisible() {
        this.flushing = true;
        SceneNodeLink n = this.nodeList.firstNode();
        if (n != null) {
            do {
                SceneNode3 s = n.value();
                if (s.order >= 0) {
                    s.updateNode();
                }
                n = n.next();
            } while (n != null);
        }
        this.flushing = false;
        if (this.pending != null) flushCommands();
        return 0;
    }

    /**
     * Updates every child whatever its order; SceneRenderer.render runs this on each layer. Unlike
     * the other passes, it skips the flush when pending exists but is empty.
     */
    public final int updateNodesForce() {
        this.flushing = true;
        SceneNodeLink n = this.nodeList.firstNode();
        if (n != null) {
            do {
                n.value().updateNode();
                n = n.next();
            } while (n != null);
        }
        this.flushing = false;
        if (this.pending != null && !this.pending.isEmpty()) flushCommands();
        return 0;
    }
}
