/*
 * Tracks one target Renderable across layers with a reference count per DrawBatch. The first
 * retain on a layer queues the target with addDeferred. When a count falls to zero, the target is
 * handed to that batch's add. flush does the same for all remaining entries and returns the
 * tracker to its pool.
 */
package com.solvelix.alphablitz;

class LayerRefTracker {
    static LayerRefTrackerStack pool;

    Renderable target = null;
    LayerComparator entries = new LayerComparator().reset();

    /**
     * The target null check makes a second flush a no-op, so the tracker is not pushed onto the
     * pool twice.
     */
    public final int flush() {
        if (target != null) {
            while(!entries.isEmpty()) {
                LayerRef ref = entries.pop();
                ref.key().add(target);
                entries.release(ref);
            }
            target = null;
            entries.reset();
            pool.push(this);
        }
        return 0;
    }

    public final LayerRefTracker self() {
        return this;
    }

    public static LayerRefTracker obtain(Renderable target) {
        LayerRefTracker tracker;
        if (pool.isEmpty()) {
            tracker = new LayerRefTracker().self();
        }else {
            tracker = pool.pop();
        }
        tracker.target = target;
        return tracker;
    }

    /**
     * Creates the layer's batch if needed. For example, retain(3) twice leaves a count of 2 with
     * only one addDeferred call.
     */
    public final int retain(int layer) {
        DrawBatch batch = RenderQueue.getOrCreateLayer(layer,true);
        LayerRef ref = entries.get(batch);
        if (ref != null) {
            ref.setCount(ref.count() + 1);
        }else {
            entries.put(batch,1);
            batch.addDeferred(target);
        }
        return 0;
    }

    /**
     * Never creates a batch; a missing batch or entry is ignored. Two release(3) calls after two
     * retains reach 0 and call add once.
     */
    public final int release(int layer) {
        DrawBatch batch = RenderQueue.getOrCreateLayer(layer,false);
        if (batch != null) {
            LayerRef ref = entries.get(batch);
            if (ref != null) {
                ref.setCount(ref.count() - 1);
                if (ref.count() == 0) {
                    ref.key().add(target);
                    entries.release(ref);
                }
            }
        }
        return 0;
    }
}
