/*
 * Setup values for one bone. init sets the name and parent and a scale of 1, and leaves position,
 * rotation, length and both inherit flags at 0 or false.
 */
package com.solvelix.alphablitz;

class BoneData {
BoneData parent;
float x;
float y;
float rotation;
float scaleX;
float scaleY;
boolean inheritScale;
boolean inheritRotation;
String name;
float length;
public BoneData() {
super();
this.parent = null;
this.x = 0.0F;
this.y = 0.0F;
this.rotation = 0.0F;
this.scaleX = 0.0F;
this.scaleY = 0.0F;
this.inheritScale = false;
this.inheritRotation = false;
this.name = "";
this.length = 0.0F;
}
public final BoneData init(String boneName, BoneData parent) {
// Only an empty name is rejected.
if (boneName.length() == 0) {
throw new SkeletonException().withMessage("name cannot be null.");
}
this.name = boneName;
this.parent = parent;
this.scaleX = 1.0F;
this.scaleY = 1.0F;
return this;
}
}
