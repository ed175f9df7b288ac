/*
 * Holds one recorded DrawList edit (action code, node, optional target, side flag and order) for
 * DrawList.flushCommands to replay; instances are pooled and refilled through set.
 */
package com.solvelix.alphablitz;

class ListCommand {
    int action = 0;
    SceneNode3 node = null;
    SceneNode3 target = null;
    boolean before = false;
    int order = 0;
    int extra = 0;

    public final int set(int action_, SceneNode3 node_, SceneNode3 target_, boolean before_, int order_, int extra_) {
        action = action_;
        node = node_;
        target = target_;
        before = before_;
        order = order_;
        extra = extra_;
        return 0;
    }

    public final ListCommand init(int action_, SceneNode3 node_, SceneNode3 target_, boolean before_, int order_, int extra_) {
        set(action_, node_, target_, before_, order_, extra_);
        return this;
    }

    /**
     * Drops the node references so a pooled command does not hold nodes; set overwrites the rest
     * on reuse.
     */
    public final int reset() {
        action = 0;
        node = null;
        target = null;
        return 0;
    }
}
