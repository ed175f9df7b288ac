/*
 * Holds the Renderable targets for one layer and draws them all in execute, passing the layer and
 * up to three DrawParams. While execute runs, targets from add and addDeferred go into side lists.
 * After drawing, those lists are replayed into primary. Batches and their side lists are reused
 * through two static pools. obtain takes a batch from the pool, and recycle returns it.
 */
package com.solvelix.alphablitz;

class DrawBatch {
    /**
     * Spare RenderableLists shared by all batches; obtainList pops one or allocates, releaseList
     * clears a list before pushing it back.
     */
    static RenderableListPool listPool;

    /**
     * Idle batches: recycle pushes onto it and obtain pops from it before allocating a new one.
     */
    static DrawBatchPool batchPool;

    /** Set-up flag of the batch list module; only resetStatics writes it. */
    static boolean listSetup;

    RenderableList primary = new RenderableList().self();

    /**
     * Set to 1 only while execute's draw loop runs; add and addDeferred check it to divert targets
     * into overflow or deferred.
     */
    int executing = 0;

    RenderableList overflow = null;

    int layer = 0;

    RenderableList deferred = null;

    public final RenderableList obtainList() {
        return listPool.isEmpty() ? new RenderableList().self() : listPool.pop();
    }

    public final void releaseList(RenderableList list) {
        if (list != null) {
            list.clear();
            listPool.push(list);
        }
    }

    /**
     * Returns both side lists to listPool and resets layer to 0; obtain assigns the layer again
     * when the batch is reused.
     */
    public final int recycle() {
        if (overflow != null) {
            releaseList(overflow);
            overflow = null;
        }
        if (deferred != null) {
            releaseList(deferred);
            deferred = null;
        }
        layer = 0;
        batchPool.push(this);
        return 0;
    }

    public final int add(Renderable target) {
        // A full primary drops the target silently; if this offer fills primary, flushLayer
        // removes this batch from RenderQueue and recycles it.
        if (!primary.isFull()) {
            // While executing, changes are queued and applied afterwards.
            if (executing != 0) {
                if (overflow == null) {
                    overflow = obtainList();
                }
                overflow.append(target);
            }else {
                primary.offer(target);
                if (primary.isFull()) {
                    RenderQueue.flushLayer(layer);
                }
            }
        }
        return 0;
    }

    /**
     * Unlike add, this uses append with no fullness check, so deferred targets reach primary even
     * when it is full.
     */
    public final int addDeferred(Renderable target) {
        if (executing != 0) {
            if (deferred == null) {
                deferred = obtainList();
            }
            deferred.append(target);
        }else {
            primary.append(target);
        }
        return 0;
    }

    public final int execute(DrawParams a,DrawParams b,DrawParams c) {
        executing = 1;
        // The size is read once; the executing flag keeps draw callbacks from changing primary
        // inside the loop.
        int d = primary.size();
        for (int i = 0;i < d;i++) {
            primary.get(i).draw(layer,a,b,c);
        }
        executing = 0;
        if (overflow != null) {
            int d1 = overflow.size();
            // The null check is repeated because a replayed add that fills primary can recycle
            // this batch, which releases overflow and sets it to null mid-loop.
            for (int i = 0;i < d1 && overflow != null;i++) {
                add(overflow.get(i));
            }
            releaseList(overflow);
            overflow = null;
        }
        if (deferred != null) {
            // executing is already 0 here, so each replayed addDeferred appends straight to
            // primary.
            int d1 = deferred.size();
            for (int i = 0;i < d1;i++) {
                addDeferred(deferred.get(i));
            }
            releaseList(deferred);
            deferred = null;
        }
        return 0;
    }

    public final DrawBatch self() {
        return this;
    }

    public static DrawBatch obtain(int layer) {
        DrawBatch batch;
        if (batchPool.isEmpty()) {
            batch = new DrawBatch().self();
        }else {
            batch = batchPool.pop();
        }
        batch.layer = layer;
        return batch;
    }
}
