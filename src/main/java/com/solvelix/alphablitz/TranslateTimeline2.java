/*
 * Bone translation track that stores time, x and y for each keyframe in curves. apply adds the
 * interpolated offset, scaled by alpha, to the bone's current x and y, while applyEvents and reset
 * do nothing.
 */
package com.solvelix.alphablitz;

class TranslateTimeline2 extends CurveTimeline
{
  float[] curves = StringUtil.emptyFloatArray;
  int boneIndex = 0;

  public final TranslateTimeline2 setFrameCount(int frameCount)
  {
    super.allocateCurves(frameCount);
    // Three floats per frame, so frame 2 occupies indices 6, 7 and 8.
    curves = new float[frameCount * 3];
    return this;
  }

  // Each frame holds time, x and y.
  public final void setFrame(int frameIndex, float time, float x, float y)
  {
    frameIndex *= 3;
    curves[frameIndex] = time;
    curves[frameIndex + 1] = x;
    curves[frameIndex + 2] = y;
  }

  @Override
  public void apply(Skeleton skeleton, float lastTime, float time, float alpha, EventCollector events, boolean fastForward)
  {
    // Before the first keyframe time the bone is left untouched.
    if (time < curves[0])
    {
      return;
    }
    Bone bone = skeleton.bones[boneIndex];
    // At or after the last keyframe time, the last x and y are added without interpolation.
    if (time >= curves[StringUtil.lengthOf(curves) - 3])
    {
      bone.x += (curves[StringUtil.lengthOf(curves) - 2]) * alpha;
      bone.y += (curves[StringUtil.lengthOf(curves) - 1]) * alpha;
      return;
    }
    int frame = Animation.findFrame(curves, time, 3);
    float prevX = curves[frame - 2];
    float prevY = curves[frame - 1];
    float prevTime = curves[frame];
    float percent = 1 - (time - prevTime) / (curves[frame - 3] - prevTime);
    // Clamped to 0..1 before the segment's curve shapes it.
    float myPercent = Interpolation.max(0, Interpolation.min(1, percent));
    percent = getCurvePercent((frame / 3) - 1, myPercent);
    bone.x += (prevX + (curves[frame + 1] - prevX) * percent) * alpha;
    bone.y += (prevY + (curves[frame + 2] - prevY) * percent) * alpha;
  }

  @Override
  public void applyEvents(Skeleton skeleton, float lastTime, EventCollector events)
  {
  }

  @Override
  public void reset(EventCollector events)
  {
  }
}
