/*
 * Draws all scene nodes each frame from static state. Each depth layer in drawListMap holds root
 * nodes. A full pass updates every layer so the nodes link themselves into nodeList, then walks
 * that chain and draws each node against the one before it. The chain is reused until clearRebuild
 * is called, and layer edits made while rendering are queued as NodeCommands and applied after the
 * frame.
 */
package com.solvelix.alphablitz;

class SceneRenderer {
    /**
     * Set after a full pass; while it is set, render only redraws the existing chain.
     * clearRebuild, called from SceneNode3's refreshes, forces the next full pass.
     */
    static boolean needsRebuild = false;
    /**
     * Touch list, refilled in chain order on each full pass.
     */
    static SpriteList entities = null;
    // While true, layer changes are queued and applied after the frame is drawn
    static boolean queueing = false;
    static NodeCommandList commandPool = null;
    static NodeCommandList commandQueue = null;
    static IntSubtractOrder drawListMap = null;
    static DrawListList drawListPool = null;
    static SceneNodeLinkList nodeList = null;
    static SceneNodeLink currentNode = null;

    public static int clearRebuild() {
        needsRebuild = false;
        return 0;
    }

    /**
     * Searches from the last entity added, which came latest in the chain, and returns the first
     * that accepts the point, or null if none does.
     */
    public static Sprite findEntityAt(float x, float y) {
        for (int i = entities.getSize() - 1; i >= 0; i--) {
            Sprite e = entities.get(i);
            if (e.canTouch(x, y)) return e;
        }
        return null;
    }

    public static int queueNodeCommand(int action, SceneNode3 n, int pri) {
        NodeCommand nc;
        if (commandPool.getSize() > 0) {
            nc = commandPool.pop();
            nc.set(action, n, pri);
        } else {
            nc = new NodeCommand().init(action, n, pri);
        }
        commandQueue.add(nc);
        return 0;
    }

    public static DrawList obtainDrawList() {
        return (drawListPool.isEmpty()) ? new DrawList().self() : drawListPool.pop();
    }

    /**
     * pri is the depth key; the layer's DrawList is taken from the pool or created the first time
     * that key is used.
     */
    public static int queueNode(SceneNode3 n, int pri) {
        if (queueing) {
            queueNodeCommand(1, n, pri);
        } else {
            DrawList h = drawListMap.get(pri);
            if (h == null) {
                h = obtainDrawList();
                drawListMap.put(pri, h);
            }
            h.addNode(n);
        }
        return 0;
    }

    public static int recycleDrawList(DrawList h) {
        h.clearNodes();
        drawListPool.add(h);
        return 0;
    }

    /**
     * A layer is removed and recycled only when it is empty; otherwise nothing happens.
     */
    public static int removeFromLayer(int pri) {
        if (queueing) {
            queueNodeCommand(2, null, pri);
        } else {
            DrawList h = drawListMap.get(pri);
            if (h != null && h.isEmpty()) {
                drawListMap.remove(pri);
                recycleDrawList(h);
            }
        }
        return 0;
    }

    public static int removeEntity(Sprite e) {
        entities.add(e);
        return 0;
    }

    public static int render() {
        queueing = true;
        // Saves the caller's color, alpha and clip so they can be restored after drawing.
        BoundsUpdater.pushMatrix();
        float[] co = BoundsUpdater.getColor();
        float camScale = BoundsUpdater.getAlpha();
        float[] camColor = BoundsUpdater.getClip();
        BoundsUpdater.setClip(0.0f, 0.0f, Assets.getWidth(), Assets.getHeight());
        if (!needsRebuild) {
            entities.clear();
            // Nodes link themselves behind currentNode as they update, so starting from the head
            // rebuilds the chain from the front.
            currentNode = nodeList.head();
            RuNode n = drawListMap.firstEntry();
            if (n != null) {
                while (true) {
                    DrawList h = n.getData();
                    RuNode next = n.next();
                    if (h.isEmpty()) {
                        // Removal is queued during render, so an empty layer is recycled only
                        // after the frame.
                        removeFromLayer(n.getKey());
                    } else {
                        h.updateNodesForce();
                    }
                    if (next == null) break;
                    n = next;
                }
            }
            SceneNodeLink node = nodeList.firstNode();
            if (node != null) {
                SceneNode3 cur = node.value();
                cur.updateFromParent(null);
                cur.draw();
                node = node.next();
                // A node is cleaned only after its successor has compared against it, so a lone
                // node, or the last node, is cleaned here.
                if (node == null && cur.dirtyFlag) cur.markClean();
                while (node != null) {
                    SceneNode3 next = node.value();
                    next.updateFromParent(cur);
                    next.draw();
                    if (cur.dirtyFlag) cur.markClean();
                    node = node.next();
                    if (node == null) {
                        if (next.dirtyFlag) next.markClean();
                        break;
                    }
                    cur = next;
                }
            }
            needsRebuild = true;
        } else {
            SceneNodeLink node = nodeList.firstNode();
            if (node != null) {
                do {
                    node.value().draw();
                    node = node.next();
                } while (node != null);
            }
        }
        BoundsUpdater.setColor(co[0], co[1], co[2]);
        BoundsUpdater.setAlpha(camScale);
        BoundsUpdater.setClip(camColor[0], camColor[1], camColor[2], camColor[3]);
        BoundsUpdater.popMatrix();
        queueing = false;
        // Replay runs with queueing false so each command applies directly; each command then goes
        // back to the pool.
        int cCount = commandQueue.getSize();
        if (commandQueue.getSize() > 0) {
            for (int ci = 0; ci < cCount; ci++) {
                NodeCommand cmd = commandQueue.get(ci);
                int action = cmd.action;
                if (action == 1) {
                    queueNode(cmd.node, cmd.depth);
                } else if (action == 2) {
                    removeFromLayer(cmd.depth);
                }
                cmd.reset();
                commandPool.add(cmd);
            }
            commandQueue.clear();
        }
        return 0;
    }
}
