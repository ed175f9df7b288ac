/*
 * Keys a slot's red, green, blue and alpha over time, using five floats per key: the time, then
 * the four channels. Curve data is allocated per key by the base class. apply either takes the
 * last key directly or interpolates between the two keys around time.
 */
package com.solvelix.alphablitz;

class ColorTimeline extends CurveTimeline {
float[] frames;
int slot;
public ColorTimeline() {
super();
this.frames = StringUtil.emptyFloatArray;
this.slot = 0;
}
public final ColorTimeline setFrameCount(int frameCount) {
super.allocateCurves(frameCount);
frames = new float[frameCount * 5];
return this;
}
public final void setFrame(int frameIndex, float time, float r, float g, float b, float a) {
int index = frameIndex * 5;
frames[index] = time;
frames[index + 1] = r;
frames[index + 2] = g;
frames[index + 3] = b;
frames[index + 4] = a;
}
@Override
public final void apply(Skeleton skeleton, float lastTime, float time, float alpha, EventCollector events, boolean setupPose) {
// Before the first key the slot colour is left unchanged.
if (!(time < frames[0])) {
Slot slotRef = skeleton.slots[slot];
// At or past the last key, the final colour is used without interpolation between keys.
if (time >= frames[StringUtil.lengthOf(frames) - 5]) {
// i points at the last key's alpha, so i - 3 through i hold its four channels.
int i = StringUtil.lengthOf(frames) - 1;
slotRef.red = alpha < 1.0F ? slotRef.red + (frames[i - 3] - slotRef.red) * alpha : frames[i - 3];
slotRef.green = alpha < 1.0F ? slotRef.green + (frames[i - 2] - slotRef.green) * alpha : frames[i - 2];
slotRef.blue = alpha < 1.0F ? slotRef.blue + (frames[i - 1] - slotRef.blue) * alpha : frames[i - 1];
slotRef.alpha = alpha < 1.0F ? slotRef.alpha + (frames[i] - slotRef.alpha) * alpha : frames[i];
} else {
// findFrame returns the offset of the next key; the previous key's channels sit at offsets -4 to
// -1 and its time at -5.
int frameIndex = Animation.findFrame(frames, time, 5);
float prevR = frames[frameIndex - 4];
float prevG = frames[frameIndex - 3];
float prevB = frames[frameIndex - 2];
float prevA = frames[frameIndex - 1];
float frameTime = frames[frameIndex];
// linear is the fraction of the way from the previous key to the next. With keys at 1 and 2 and
// time 1.25 it is 1 - (-0.75 / -1) = 0.25. It is then bounded to 0..1 and shaped by the curve of
// key frameIndex / 5 - 1, the previous key.
float linear = 1.0F - (time - frameTime) / (frames[frameIndex - 5] - frameTime);
float percent = getCurvePercent(frameIndex / 5 - 1, Interpolation.max(0.0F, Interpolation.min(1.0F, linear)));
float r = prevR + (frames[frameIndex + 1] - prevR) * percent;
float g = prevG + (frames[frameIndex + 2] - prevG) * percent;
float b = prevB + (frames[frameIndex + 3] - prevB) * percent;
float a = (frames[frameIndex + 4] - prevA) * percent + prevA;
// Below full weight, the channels are blended from the current colour toward the keyed colour by alpha.
if (alpha < 1.0F) {
slotRef.red += (r - slotRef.red) * alpha;
slotRef.green += (g - slotRef.green) * alpha;
slotRef.blue += (b - slotRef.blue) * alpha;
slotRef.alpha += (a - slotRef.alpha) * alpha;
} else {
slotRef.red = r;
slotRef.green = g;
slotRef.blue = b;
slotRef.alpha = a;
}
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
