/*
 * One timeline step: start time, duration, an action type held in alpha, target x/y, a scalar
 * value and flag bits. readFrom reads short keys with 0 defaults, and copyFrom duplicates every
 * field for deep copies.
 */
package com.solvelix.alphablitz;

class Keyframe
{
  float time = 0.0F;
  float duration = 0.0F;
  int alpha = 0;
  float x = 0.0F;
  float y = 0.0F;
  float value = 0.0F;
  int flags = 0;

  public final Keyframe copyFrom(Keyframe paramKeyframe)
  {
    this.time = paramKeyframe.time;
    this.alpha = paramKeyframe.alpha;
    this.duration = paramKeyframe.duration;
    this.x = paramKeyframe.x;
    this.y = paramKeyframe.y;
    this.value = paramKeyframe.value;
    this.flags = paramKeyframe.flags;
    return this;
  }

  public final Keyframe readFrom(DataMap paramDataMap)
  {
    this.time = paramDataMap.getFloat("t", 0.0F);
    this.alpha = paramDataMap.getInt("a", 0);
    this.duration = paramDataMap.getFloat("d", 0.0F);
    this.x = paramDataMap.getFloat("x", 0.0F);
    this.y = paramDataMap.getFloat("y", 0.0F);
    this.value = paramDataMap.getFloat("v", 0.0F);
    this.flags = paramDataMap.getInt("f", 0);
    return this;
  }

  /**
   * True when any bit of paramInt is set; for example, flags 6 with mask 2 gives true.
   */
  public final boolean hasFlag(int paramInt)
  {
    return (this.flags & paramInt) != 0;
  }
}
