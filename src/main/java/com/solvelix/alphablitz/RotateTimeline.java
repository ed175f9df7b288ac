/*
 * Animates one bone's rotation from keyframes stored as (time, angle) pairs. setFrameCount sizes
 * the array and the curve table, setKeyframe fills pair i at offset 2i, and apply adds an
 * alpha-weighted angle to the bone's rotation. Times before the first key leave the bone alone,
 * and times at or past the last key use the last angle.
 */
package com.solvelix.alphablitz;

class RotateTimeline extends CurveTimeline {
    float[] keyframes = StringUtil.emptyFloatArray;
    int boneIndex = 0;

    @Override
    public final void applyEvents(Skeleton skeleton, float lastTime, EventCollector pEvents) {
    }

    @Override
    public final void apply(Skeleton skeleton, float lastTime, float time, float alpha, EventCollector pEvents, boolean additive) {
        float prev_rotation;
        float curve;
        if (time < this.keyframes[0]) {
            return;
        }
        Bone bone = skeleton.bones[this.boneIndex];
        if (time >= this.keyframes[StringUtil.lengthOf(this.keyframes) - 2]) { // time >= last frametime
            // wrap the angle into [-180, 180]
            for (prev_rotation = this.keyframes[StringUtil.lengthOf(this.keyframes) - 1]; prev_rotation > 180.0f; prev_rotation -= 360.0f) {
            }
            for (; prev_rotation < -180.0f; prev_rotation += 360.0f) {
            }
            bone.rotation += prev_rotation * alpha;
            return;
        }
        // frame is used as the index of the later key's time, with frame - 2 as the earlier key.
        // For keys at 0 s and 1 s and time 0.25, percent is 1 - (0.25 - 1) / (0 - 1) = 0.25, and
        // the curve for that segment is entry frame / 2 - 1.
        int frame = Animation.findFrame(this.keyframes, time, 2);
        float prevRot = this.keyframes[frame - 1];
        float prev_time = this.keyframes[frame];
        float percent = 1.0f - (time - prev_time) / (this.keyframes[frame - 2] - prev_time);
        int frame2 = frame / 2 - 1;
        curve = getCurvePercent(frame2, Interpolation.max(0.0f, Interpolation.min(1.0f, percent)));
        // Wrapping the difference takes the short way round: from 170 to -170 the raw -340 becomes
        // 20, so the angle passes through 180 rather than 0.
        for (prev_rotation = this.keyframes[frame + 1] - prevRot; prev_rotation > 180.0f; prev_rotation -= 360.0f) {
        }
        while (prev_rotation < -180.0f) {
            prev_rotation += 360.0f;
        }
        prev_rotation = (prev_rotation * curve) + prevRot;
        while (prev_rotation > 180.0f) {
            prev_rotation -= 360.0f;
        }
        while (prev_rotation < -180.0f) {
            prev_rotation += 360.0f;
        }
        bone.rotation += prev_rotation * alpha;
    }

    @Override
    public final void reset(EventCollector pEvents) {
    }

    public final RotateTimeline setFrameCount(int frameCount) {
        super.allocateCurves(frameCount);
        this.keyframes = new float[(frameCount * 2)];
        return this;
    }

    public final void setKeyframe(int frameIndex, float time, float angle) {
        int offset = frameIndex * 2;
        this.keyframes[offset] = time;
        this.keyframes[offset + 1] = angle;
    }
}
