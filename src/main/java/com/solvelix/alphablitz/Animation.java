/*
 * Holds a named timeline array and a duration, and forwards each apply, event or reset request to
 * every timeline in array order. configure replaces the empty defaults set by the constructor.
 * findFrame is the shared key search that timelines use to find the keys around a time.
 */
package com.solvelix.alphablitz;

class Animation {
String name;
Timeline[] timelines;
float duration;
public Animation() {
super();
this.name = "";
this.timelines = new Timeline[0];
this.duration = 0.0F;
}
/**
 * Calls reset on each timeline with the same collector, then returns that collector so callers can
 * chain on it.
 */
public final EventCollector collectEvents(EventCollector events) {
for (int index = 0; index < StringUtil.lengthOf(timelines); index++) {
timelines[index].reset(events);
}
return events;
}
/**
 * Rejects an empty name, or a timeline array for which StringUtil.lengthOf gives zero; the array
 * reference is stored as passed.
 */
public final Animation configure(String name, Timeline[] timelines, float duration) {
if (name.length() == 0) {
throw new SkeletonException().withMessage("name cannot be empty.");
}
if (StringUtil.lengthOf(timelines) == 0) {
throw new SkeletonException().withMessage("timelines cannot be null.");
}
this.name = name;
this.timelines = timelines;
this.duration = duration;
return this;
}
/**
 * Applies every timeline at full weight, alpha 1, with setup-pose mode off.
 */
public final void applyTimelines(Skeleton skeleton, float lastTime, float time, boolean loop, EventCollector events) {
if (skeleton == null) {
throw new SkeletonException().withMessage("skeleton cannot be null.");
}
for (int index = 0; index < StringUtil.lengthOf(timelines); index++) {
timelines[index].apply(skeleton, lastTime, time, 1.0F, events, false);
}
}
public final void applyTimelines(Skeleton skeleton, float time, EventCollector events) {
if (skeleton == null) {
throw new SkeletonException().withMessage("skeleton cannot be null.");
}
for (int index = 0; index < StringUtil.lengthOf(timelines); index++) {
timelines[index].applyEvents(skeleton, time, events);
}
}
public final void applyTimelines(Skeleton skeleton, float lastTime, float time, boolean loop, EventCollector events, float alpha, boolean setupPose) {
if (skeleton == null) {
throw new SkeletonException().withMessage("skeleton cannot be null.");
}
for (int index = 0; index < StringUtil.lengthOf(timelines); index++) {
timelines[index].apply(skeleton, lastTime, time, alpha, events, setupPose);
}
}
// Binary search over frames laid out with the given stride; returns the index of the next frame.
public static int findFrame(float[] frames, float time, int frameStride) {
int low = 0;
// high is the key count minus 2, the last key that can precede time. Example with stride 1, key
// times 0, 1, 2, 3 and time 1.5: high is 2, and the probe at key 2 sets high to 1. The probe at
// key 1 then sets low to 1, and the result is 2, the offset of key time 2.
int high = StringUtil.lengthOf(frames) / frameStride - 2;
if (high != 0) {
int current = high >> 1;
while (true) {
if (frames[(current + 1) * frameStride] <= time) {
low = current + 1;
} else {
high = current;
}
if (low == high) {
// The result is an offset into frames, (low + 1) * stride, not a key number; callers step back
// from it to reach the previous key.
frameStride *= low + 1;
return frameStride;
}
current = low + high >> 1;
}
}
return frameStride;
}
}
