/*
 * Holds a rectangular attachment. computeCorners builds its four local corners from size, scale,
 * rotation, origin and the texture region. For a given slot, update maps those corners through the
 * slot's bone matrix, derives world position, rotation and scale, multiplies skeleton and slot
 * colours, and copies the mapped corners into uvCoords. computeCorners must run before update
 * whenever size, scale, rotation, origin or region change, because update only reads the stored
 * corners.
 */
package com.solvelix.alphablitz;

class QuadMesh extends Attachment {
    float originX = 0.0f;
    float originY = 0.0f;
    float scaleX = 0.0f;
    float scaleY = 0.0f;
    float rotation = 0.0f;
    float width = 0.0f;
    float height = 0.0f;
    TextureRegion slot = null;
    float[] corners = new float[8];
    float[] transformedCorners = new float[8];
    float worldY = 0.0f;
    float worldRotation = 0.0f;
    float worldScaleX = 0.0f;
    float worldScaleY = 0.0f;
    float colorR = 0.0f;
    float colorG = 0.0f;
    float colorB = 0.0f;
    float colorA = 0.0f;
    float[] uvCoords = new float[8];
    float worldX = 0f;

    /**
     * Copies the bone-mapped corners, so it must follow transformCorners.
     */
    public final void computeUVs() {
        CoreUtil.copyFloats(this.transformedCorners, this.uvCoords);
    }

    /**
     * Region pixels are scaled to attachment units by width over image width, and the region must
     * be set first. With an ImageSlot region (offsets 0, region size equal to image size), width
     * 100, height 50, scale 1, rotation 0 and origin 0, the corners are (-50, -25), (-50, 25),
     * (50, 25), (50, -25). Each corner is the local point rotated by rotation degrees and shifted
     * by the origin.
     */
    public final void computeCorners() {
        float scaleX2 = this.width / this.slot.getImageWidth() * this.scaleX;
        float scaleY2 = this.height / this.slot.getImageHeight() * this.scaleY;
        float localX = ((-this.width) / 2.0f) * this.scaleX + this.slot.getOffsetX() * scaleX2;
        float localY = ((-this.height) / 2.0f) * this.scaleY + this.slot.getOffsetY() * scaleY2;
        float localX2 = localX + this.slot.getWidth() * scaleX2;
        float localY2 = localY + this.slot.getHeight() * scaleY2;
        float cos = (float) Math.cos(this.rotation * StringUtil.degToRad);
        float sin = (float) Math.sin(this.rotation * StringUtil.degToRad);
        float localX3 = localX * cos + this.originX;
        float localY3 = localX * sin;
        float localX4 = localY * cos + this.originY;
        float f = localY * sin;
        float localX5 = localX2 * cos + this.originX;
        float f2 = localX2 * sin;
        float localX6 = localY2 * cos + this.originY;
        float f3 = localY2 * sin;
        this.corners[0] = localX3 - f;
        this.corners[1] = localX4 + localY3;
        this.corners[2] = localX3 - f3;
        this.corners[3] = localX6 + localY3;
        this.corners[4] = localX5 - f3;
        this.corners[5] = localX6 + f2;
        this.corners[6] = localX5 - f;
        this.corners[7] = localX4 + f2;
    }

    /**
     * The type field is set to 0 after the parent set-up, whatever type was passed. Scale starts
     * at 1, so computeCorners gives the plain size.
     */
    public final QuadMesh setup(String name, int type) {
        super.withNameAndType(name, type);
        this.type = 0;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        return this;
    }

    /**
     * Applies the bone's 2×2 matrix and world translation to each of the four corner points.
     */
    public final void transformCorners(Slot slot) {
        this.transformedCorners[0] = this.corners[0] * slot.bone.m00 + this.corners[1] * slot.bone.m01 + slot.bone.worldX;
        this.transformedCorners[1] = this.corners[0] * slot.bone.m10 + this.corners[1] * slot.bone.m11 + slot.bone.worldY;
        this.transformedCorners[2] = this.corners[2] * slot.bone.m00 + this.corners[3] * slot.bone.m01 + slot.bone.worldX;
        this.transformedCorners[3] = this.corners[2] * slot.bone.m10 + this.corners[3] * slot.bone.m11 + slot.bone.worldY;
        this.transformedCorners[4] = this.corners[4] * slot.bone.m00 + this.corners[5] * slot.bone.m01 + slot.bone.worldX;
        this.transformedCorners[5] = this.corners[4] * slot.bone.m10 + this.corners[5] * slot.bone.m11 + slot.bone.worldY;
        this.transformedCorners[6] = this.corners[6] * slot.bone.m00 + this.corners[7] * slot.bone.m01 + slot.bone.worldX;
        this.transformedCorners[7] = this.corners[6] * slot.bone.m10 + this.corners[7] * slot.bone.m11 + slot.bone.worldY;
    }

    public final void updateWorldPosition(Slot slot) {
        this.worldX = slot.bone.worldX + this.originX * slot.bone.m00 + this.originY * slot.bone.m01;
        this.worldY = slot.bone.worldY + this.originX * slot.bone.m10 + this.originY * slot.bone.m11;
        this.worldRotation = slot.bone.worldRotation + this.rotation;
        // Scales combine additively around 1: bone 1.2 with attachment 1.0 gives 1.2, and bone 1.2
        // with attachment 0.5 gives 0.7.
        this.worldScaleX = (slot.bone.worldScaleX + this.scaleX) - 1.0f;
        this.worldScaleY = (slot.bone.worldScaleY + this.scaleY) - 1.0f;
    }

    public final void updateColor(Slot slot) {
        // Each channel is the product of the two sources, for example skeleton 0.5 times slot 0.8
        // gives 0.4.
        this.colorR = slot.skeleton.red * slot.red;
        this.colorG = slot.skeleton.green * slot.green;
        this.colorB = slot.skeleton.blue * slot.blue;
        this.colorA = slot.skeleton.alpha * slot.alpha;
    }

    public final void update(Slot slot) {
        transformCorners(slot);
        updateWorldPosition(slot);
        updateColor(slot);
        computeUVs();
    }
}
