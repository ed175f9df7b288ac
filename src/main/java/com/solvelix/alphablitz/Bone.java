/*
 * Runtime pose of one bone. Local x, y, rotation and scale start from its BoneData, and
 * updateWorldTransform combines them with the parent's world values into a world position and a
 * 2x2 matrix. A parent must be updated before its children, because they read its matrix and world
 * values.
 */
package com.solvelix.alphablitz;

class Bone {
/** Empty bone value, null; only resetStatics writes it. */
static Bone instance;
BoneData data;
Bone parent;
float x;
float y;
float rotation;
float scaleX;
float scaleY;
/**
 * m00, m01, m10 and m11 form the world matrix that child bones use to place their local x and y.
 */
float m00;
float m01;
float worldX;
float m10;
float m11;
float worldY;
float worldScaleX;
float worldScaleY;
float worldRotation;
int index;
public Bone() {
super();
this.data = null;
this.parent = null;
this.x = 0.0F;
this.y = 0.0F;
this.rotation = 0.0F;
this.scaleX = 0.0F;
this.scaleY = 0.0F;
this.m00 = 0.0F;
this.m01 = 0.0F;
this.worldX = 0.0F;
this.m10 = 0.0F;
this.m11 = 0.0F;
this.worldY = 0.0F;
this.worldScaleX = 0.0F;
this.worldScaleY = 0.0F;
this.worldRotation = 0.0F;
this.index = 0;
}
public final void setToSetupPose() {
BoneData data = this.data;
x = data.x;
y = data.y;
rotation = data.rotation;
scaleX = data.scaleX;
scaleY = data.scaleY;
}
public final void updateWorldTransform() {
// With a parent, the local position goes through the parent matrix; scale and rotation are
// inherited only when the BoneData flags are set.
if (parent != null) {
worldX = x * parent.m00 + y * parent.m01 + parent.worldX;
worldY = x * parent.m10 + y * parent.m11 + parent.worldY;
if (data.inheritScale) {
worldScaleX = parent.worldScaleX * scaleX;
worldScaleY = parent.worldScaleY * scaleY;
} else {
worldScaleX = scaleX;
worldScaleY = scaleY;
}
if (data.inheritRotation) {
worldRotation = parent.worldRotation + rotation;
} else {
worldRotation = rotation;
}
} else {
worldX = x;
worldY = y;
worldScaleX = scaleX;
worldScaleY = scaleY;
worldRotation = rotation;
}
// Rotation is in degrees. Example: 90 degrees at scale 1 gives m00 0 and m01 -1, and after the
// flip m10 is -1 and m11 is 0.
float cos = (float) Math.cos(worldRotation * StringUtil.degToRad);
float sin = (float) Math.sin(worldRotation * StringUtil.degToRad);
m00 = worldScaleX * cos;
m10 = worldScaleX * sin;
m01 = -sin * worldScaleY;
m11 = cos * worldScaleY;
// Flip the Y axis.
m10 = -m10;
m11 = -m11;
}
public final Bone init(BoneData data, Bone parent) {
if (data == null) {
throw new SkeletonException().withMessage("data cannot be null.");
}
this.data = data;
this.parent = parent;
setToSetupPose();
updateWorldTransform();
return this;
}
}
