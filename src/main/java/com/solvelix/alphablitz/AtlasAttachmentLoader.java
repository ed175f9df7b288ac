/*
 * Turns an attachment name into a QuadMesh that carries the atlas region of the same name.
 * setAtlas must run first, because atlas starts null.
 */
package com.solvelix.alphablitz;

class AtlasAttachmentLoader implements AttachmentLoader {
TextureAtlas atlas;
public AtlasAttachmentLoader() {
super();
this.atlas = null;
}
public final AtlasAttachmentLoader setAtlas(TextureAtlas atlas) {
if (atlas == null) {
throw new SkeletonException().withMessage("atlas cannot be null.");
}
this.atlas = atlas;
return this;
}
@Override
public final Attachment newAttachment(Skin skin, int type, String name) {
// Only type 0 is accepted, which AttachmentTypeParser returns for region.
if (type != 0) {
throw new BaseException().withMessage("Unknown attachment type: " + String.valueOf(type));
}
TextureRegion region = atlas.findRegion(name);
if (region == null) {
throw new BaseException().withMessage("Region not found in atlas: " + name + " (" + String.valueOf(type) + ")");
}
QuadMesh attachment = new QuadMesh().setup(name, 0);
attachment.slot = region;
return attachment;
}
}
