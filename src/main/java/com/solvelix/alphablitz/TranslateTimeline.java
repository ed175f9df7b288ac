/*
 * Adds keyframed scale changes to one bone's scaleX and scaleY. Frames sit in curves as (time, x,
 * y) triples sized by setFrameCount2, and each value is applied as alpha times its difference from
 * 1.
 */
package com.solvelix.alphablitz;

class TranslateTimeline extends TranslateTimeline2 {

    @Override
    public final void applyEvents(Skeleton skeleton, float lastTime, EventCollector pEvents) {
    }

    @Override
    public final void apply(Skeleton skeleton, float lastTime, float time, float alpha, EventCollector pEvents, boolean additive) {
        float prevX;
        float prevY;
        float curve;
        if (time < this.curves[0]) {
            return;
        }
        Bone bone = skeleton.bones[this.boneIndex];
        if (time >= this.curves[StringUtil.lengthOf(this.curves) - 3]) { // time >= last frametime
            // Past the last key, a last x of 1.5 with alpha 0.5 adds 0.25 to scaleX.
            bone.scaleX += alpha * (this.curves[StringUtil.lengthOf(this.curves) - 2] - 1.0f);
            bone.scaleY += alpha * (this.curves[StringUtil.lengthOf(this.curves) - 1] - 1.0f);
            return;
        }
        // Between keys the value is interpolated from the earlier triple (frame - 3) to the later
        // one (frame), using curve entry frame / 3 - 1.
        int frame = Animation.findFrame(this.curves, time, 3);
        prevX = this.curves[frame - 2];
        prevY = this.curves[frame - 1];
        float prev_time = this.curves[frame];
        float percent = 1.0f - (time - prev_time) / (this.curves[frame - 3] - prev_time);
        int frame2 = (frame / 3) - 1;
        curve = getCurvePercent(frame2, Interpolation.max(0.0f, Interpolation.min(1.0f, percent)));
        bone.scaleX += (((this.curves[frame + 1] - prevX) * curve) + (prevX - 1.0f)) * alpha;
        bone.scaleY += (((this.curves[frame + 2] - prevY) * curve) + (prevY - 1.0f)) * alpha;
    }

    @Override
    public final void reset(EventCollector pEvents) {
    }

    public final TranslateTimeline setFrameCount2(int frameCount) {
        super.allocateCurves(frameCount);
        this.curves = new float[(frameCount * 3)];
        return this;
    }
}
