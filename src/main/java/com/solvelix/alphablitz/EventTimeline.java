package com.solvelix.alphablitz;

/**
 * Fires keyed events. An event fires when the play head passes its time: after lastTime and at or
 * before time.
 */
class EventTimeline implements Timeline {
    float[] times = StringUtil.emptyFloatArray;
    AnimationEvent[] frameEvents = new AnimationEvent[0];

    public final EventTimeline setFrameCount(int frameCount) {
        times = new float[frameCount];
        frameEvents = new AnimationEvent[frameCount];
        return this;
    }

    public final void setFrame(int frameIndex, float time, AnimationEvent event) {
        times[frameIndex] = time;
        frameEvents[frameIndex] = event;
    }

    public final float[] getTimes() {
        return times;
    }

    public final int getFrameCount() {
        return StringUtil.lengthOf(times);
    }

    /**
     * Adds the events passed between lastTime and time. A lastTime after time means the animation
     * looped: the events to the end fire, then those from the start.
     */
    @Override
    public final void apply(Skeleton skeleton, float lastTime, float time, float alpha, EventCollector events, boolean fastForward) {
        int frameCount = StringUtil.lengthOf(times);
        if (lastTime > time) {
            apply(skeleton, lastTime, Float.MAX_VALUE, alpha, events, fastForward);
            lastTime = -1.0f;
        } else if (lastTime >= times[frameCount - 1]) {
            return;
        }
        if (time < times[0]) {
            return;
        }
        int frameIndex = 0;
        if (!(lastTime < times[0])) {
            frameIndex = Animation.findFrame(times, lastTime, 1);
            // Several events keyed at the same time all fire.
            float frameTime = times[frameIndex];
            while (frameIndex > 0 && times[frameIndex - 1] == frameTime) {
                frameIndex--;
            }
        }
        for (; frameIndex < frameCount && time >= times[frameIndex]; frameIndex++) {
            events.add(frameEvents[frameIndex]);
        }
    }

    /**
     * Adds the events after lastTime up to the end.
     */
    @Override
    public final void applyEvents(Skeleton skeleton, float lastTime, EventCollector events) {
        apply(skeleton, lastTime, Float.MAX_VALUE, 1.0f, events, false);
    }

    /**
     * Adds every event of the timeline.
     */
    @Override
    public final void reset(EventCollector events) {
        for (int i = 0; i < StringUtil.lengthOf(frameEvents); i++) {
            events.add(frameEvents[i]);
        }
    }
}
