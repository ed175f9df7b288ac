/*
 * Static registry mapping layer numbers to DrawBatch instances. Batches are created on demand by
 * getOrCreateLayer and run by the execute helpers. flushLayer removes a batch and recycles it.
 * drainParams returns all DrawParams handed out since the previous drain, so it belongs after any
 * frame work that uses them.
 */
package com.solvelix.alphablitz;

class RenderQueue {
    static IntSubtractComparator batches;

    public static int flushLayer(int layer) {
        // Removing before recycling keeps the map from pointing at a batch that may be reissued
        // for another layer.
        DrawBatch batch = batches.remove(layer);
        if (batch != null) {
            batch.recycle();
        }
        return 0;
    }

    public static int executeLayer(int layer,DrawParams a,DrawParams b,DrawParams c) {
        DrawBatch batch = batches.get(layer);
        if (batch != null) {
            batch.execute(a,b,c);
        }
        return 0;
    }

    /**
     * Despite the name, this draws the existing batch at once with a pooled bool in the first slot
     * and null in the other two. A missing layer does nothing; addInt and addString behave alike.
     */
    public static int addBool(int layer,boolean val) {
        DrawBatch batch = batches.get(layer);
        if (batch != null) {
            batch.execute(DrawParams.withBool(val),null,null);
        }
        return 0;
    }

    public static int addInt(int layer,int val) {
        DrawBatch batch = batches.get(layer);
        if (batch != null) {
            batch.execute(DrawParams.withInt(val),null,null);
        }
        return 0;
    }

    public static int addString(int layer,String val) {
        DrawBatch batch = batches.get(layer);
        if (batch != null) {
            batch.execute(DrawParams.withString(val),null,null);
        }
        return 0;
    }

    public static int drainParams(float dt) {
        DrawParams.releaseAll(dt);
        return 0;
    }

    /**
     * Passing false makes this a plain lookup that may return null; true also registers the new
     * batch under its layer.
     */
    public static DrawBatch getOrCreateLayer(int layer,boolean createIfMissing) {
        DrawBatch batch = batches.get(layer);
        if (createIfMissing && batch == null) {
            batch = DrawBatch.obtain(layer);
            batches.put(layer,batch);
        }
        return batch;
    }

    public static boolean hasLayer(int layer) {
        return batches.contains(layer);
    }
}
