/*
 * Holds one SceneRenderer layer change (action code, node and depth key) that was queued during
 * rendering and is replayed afterwards; instances are pooled and refilled through set.
 */
package com.solvelix.alphablitz;

class NodeCommand {
    int action = 0;
    SceneNode3 node = null;
    int depth = 0;

    public final int set(int action_, SceneNode3 node_, int depth_) {
        action = action_;
        node = node_;
        depth = depth_;
        return 0;
    }

    public final NodeCommand init(int action_, SceneNode3 node_, int depth_) {
        set(action_, node_, depth_);
        return this;
    }

    public final int reset() {
        action = 0;
        node = null;
        return 0;
    }
}
