package com.solvelix.alphablitz;

/**
 * A posed instance of SkeletonData: its bones and slots, the order the slots draw in, the current
 * skin, a tint and the time that slot attachment changes are stamped with.
 */
class Skeleton {
    SkeletonData data = null;
    Bone[] bones = new Bone[0];
    Slot[] slots = new Slot[0];
    Slot[] drawOrder = new Slot[0];
    Skin skin = null;
    float red = 1.0f;
    float green = 1.0f;
    float blue = 1.0f;
    float alpha = 1.0f;
    float time = 0.0f;

    /**
     * Builds a bone per bone data, parents first, and a slot per slot data with its setup
     * attachment; the slots draw in setup order.
     */
    public final Skeleton init(SkeletonData data) {
        if (data == null) {
            throw new SkeletonException().withMessage("data cannot be null.");
        }
        this.data = data;
        bones = new Bone[StringUtil.lengthOf(data.bones)];
        for (int i = 0; i < StringUtil.lengthOf(bones); i++) {
            BoneData boneData = data.bones[i];
            Bone parent = null;
            if (boneData.parent != null) {
                parent = bones[data.findBoneIndex(boneData.parent.name)];
            }
            bones[i] = new Bone().init(boneData, parent);
            bones[i].index = i;
        }
        slots = new Slot[StringUtil.lengthOf(data.slots)];
        drawOrder = new Slot[StringUtil.lengthOf(data.slots)];
        for (int i = 0; i < StringUtil.lengthOf(slots); i++) {
            SlotData slotData = data.slots[i];
            Bone bone = bones[data.findBoneIndex(slotData.boneData.name)];
            slots[i] = new Slot();
            slots[i].index = i;
            slots[i].init(slotData, this, bone);
            drawOrder[i] = slots[i];
        }
        return this;
    }

    /**
     * Looks in the current skin first, then in the default skin; null when neither has it.
     */
    public final Attachment getAttachment(int slotIndex, String attachmentName) {
        if (skin != null) {
            Attachment attachment = skin.getAttachment(slotIndex, attachmentName);
            if (attachment != null) {
                return attachment;
            }
        }
        if (data.defaultSkin != null) {
            return data.defaultSkin.getAttachment(slotIndex, attachmentName);
        }
        return null;
    }

    /**
     * Returns null when no bone has this name.
     */
    public final Bone findBone(String boneName) {
        for (int i = 0; i < StringUtil.lengthOf(bones); i++) {
            if (bones[i].data.name.compareTo(boneName) == 0) {
                return bones[i];
            }
        }
        return null;
    }

    /**
     * With a previous skin, the attachments shown from it are swapped for the new skin's; without
     * one, every slot takes its setup attachment from the new skin.
     */
    public final void setSkin(Skin newSkin) {
        Skin oldSkin = skin;
        skin = newSkin;
        if (oldSkin != null) {
            if (newSkin != null) {
                newSkin.applyAttachments(this, oldSkin);
            }
        } else {
            for (int i = 0; i < StringUtil.lengthOf(slots); i++) {
                slots[i].resolveIndex();
            }
        }
    }

    /**
     * Puts every bone back to its setup transform, the base the animations add to.
     */
    public final void setBonesToSetupPose() {
        for (int i = 0; i < StringUtil.lengthOf(bones); i++) {
            bones[i].setToSetupPose();
        }
    }

    /**
     * Bones are stored parents first, so each parent is updated before its children.
     */
    public final void updateWorldTransform() {
        for (int i = 0; i < StringUtil.lengthOf(bones); i++) {
            bones[i].updateWorldTransform();
        }
    }
}
