/*
 * Switches one slot's attachment at keyed times. times and names are parallel arrays that
 * setFrameCount sizes and setFrame fills.
 */
package com.solvelix.alphablitz;

class AttachmentTimeline implements Timeline {
float[] times;
String[] names;
int slot;
public AttachmentTimeline() {
super();
this.times = StringUtil.emptyFloatArray;
this.names = StringUtil.emptyStringArray;
this.slot = 0;
}
public final AttachmentTimeline setFrameCount(int frameCount) {
times = new float[frameCount];
names = StringUtil.newStringArray(frameCount);
return this;
}
public final void setFrame(int frameIndex, float time, String attachmentName) {
times[frameIndex] = time;
names[frameIndex] = attachmentName;
}
public final int getFrameCount() {
return StringUtil.lengthOf(times);
}
@Override
public final void apply(Skeleton skeleton, float lastTime, float time, float alpha, EventCollector events, boolean setupPose) {
// Nothing happens before the first key or in setup-pose mode; at least one frame must exist,
// because times[0] is read.
if (!(time < times[0]) && !setupPose) {
// Past the last key the last name holds. Otherwise findFrame gives the next key, and subtracting 1
// gives the key at or before time; key times 0, 1, 2 at time 1.5 give key 1.
int frameIndex = time >= times[StringUtil.lengthOf(times) - 1] ? StringUtil.lengthOf(times) - 1 : Animation.findFrame(times, time, 1) - 1;
String attachmentName = names[frameIndex];
// An empty name clears the slot instead of looking up an attachment.
if (attachmentName.length() == 0) {
skeleton.slots[slot].setAttachment(null);
} else {
skeleton.slots[slot].setAttachment(skeleton.getAttachment(slot, attachmentName));
}
}
}
@Override
public final void applyEvents(Skeleton skeleton, float time, EventCollector events) {
}
@Override
public final void reset(EventCollector events) {
}
}
