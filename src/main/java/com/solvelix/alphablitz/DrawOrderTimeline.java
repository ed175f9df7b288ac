package com.solvelix.alphablitz;

/**
 * Keys the order slots are drawn in. Each frame holds, per draw position, the index of the slot
 * drawn there; there is no interpolation between keys.
 */
class DrawOrderTimeline implements Timeline {
    float[] times = StringUtil.emptyFloatArray;
    int[][] drawOrders = new int[0][];

    public final DrawOrderTimeline setFrameCount(int frameCount) {
        times = new float[frameCount];
        drawOrders = new int[frameCount][];
        return this;
    }

    public final void setFrame(int frameIndex, float time, int[] drawOrder) {
        times[frameIndex] = time;
        drawOrders[frameIndex] = drawOrder;
    }

    public final float[] getTimes() {
        return times;
    }

    public final int getFrameCount() {
        return StringUtil.lengthOf(times);
    }

    /**
     * Before the first key the order is left as it is; otherwise the key at or before time sets it.
     */
    @Override
    public final void apply(Skeleton skeleton, float lastTime, float time, float alpha, EventCollector events, boolean fastForward) {
        if (time < times[0]) {
            return;
        }
        int frameIndex = time >= times[StringUtil.lengthOf(times) - 1] ? StringUtil.lengthOf(times) - 1 : Animation.findFrame(times, time, 1) - 1;
        int[] drawOrder = drawOrders[frameIndex];
        for (int i = 0; i < StringUtil.lengthOf(drawOrder); i++) {
            skeleton.drawOrder[i] = skeleton.slots[drawOrder[i]];
        }
    }

    @Override
    public final void applyEvents(Skeleton skeleton, float lastTime, EventCollector events) {
    }

    @Override
    public final void reset(EventCollector events) {
    }
}
