package com.solvelix.alphablitz;

/**
 * Setup data of a skeleton: its bones, slots, skins, events and animations. The add methods grow
 * their arrays with spare room; resolve() trims every array to its count once loading is done.
 */
class SkeletonData {
    String name = "";
    /** Empty skeleton value, null; only resetStatics writes it. */
    static SkeletonData instance;
    /** Shared set of animation names of the spine module, empty after resetStatics. */
    static SortedStringListI names;
    BoneData[] bones = new BoneData[0];
    int boneCount = 0;
    SlotData[] slots = new SlotData[0];
    int slotCount = 0;
    Skin[] skins = new Skin[0];
    int skinCount = 0;
    EventData[] events = new EventData[0];
    int eventCount = 0;
    Animation[] animations = new Animation[0];
    int animationCount = 0;
    Skin defaultSkin = null;

    public final SkeletonData init() {
        return this;
    }

    public final void addBone(BoneData bone) {
        if (bone == null) {
            throw new SkeletonException().withMessage("bone cannot be null.");
        }
        if (boneCount == StringUtil.lengthOf(bones)) {
            bones = (BoneData[]) StringUtil.resizeArray(bones, boneCount * 2 + 10, BoneData.class);
        }
        bones[boneCount++] = bone;
    }

    public final void addSlot(SlotData slot) {
        if (slot == null) {
            throw new SkeletonException().withMessage("slot cannot be null.");
        }
        if (slotCount == StringUtil.lengthOf(slots)) {
            slots = (SlotData[]) StringUtil.resizeArray(slots, slotCount * 2 + 10, SlotData.class);
        }
        slots[slotCount++] = slot;
    }

    public final void addSkin(Skin skin) {
        if (skin == null) {
            throw new SkeletonException().withMessage("skin cannot be null.");
        }
        if (skinCount == StringUtil.lengthOf(skins)) {
            skins = (Skin[]) StringUtil.resizeArray(skins, skinCount * 2 + 10, Skin.class);
        }
        skins[skinCount++] = skin;
    }

    public final void addEvent(EventData event) {
        if (event == null) {
            throw new SkeletonException().withMessage("event cannot be null.");
        }
        if (eventCount == StringUtil.lengthOf(events)) {
            events = (EventData[]) StringUtil.resizeArray(events, eventCount * 2 + 10, EventData.class);
        }
        events[eventCount++] = event;
    }

    public final void addAnimation(Animation animation) {
        if (animation == null) {
            throw new SkeletonException().withMessage("animation cannot be null.");
        }
        if (animationCount == StringUtil.lengthOf(animations)) {
            animations = (Animation[]) StringUtil.resizeArray(animations, animationCount * 2 + 10, Animation.class);
        }
        animations[animationCount++] = animation;
    }

    /**
     * Returns null when no bone has this name.
     */
    public final BoneData findBone(String boneName) {
        int index = findBoneIndex(boneName);
        return index == -1 ? null : bones[index];
    }

    /**
     * Returns -1 when no bone has this name.
     */
    public final int findBoneIndex(String boneName) {
        for (int i = 0; i < boneCount; i++) {
            if (bones[i].name.compareTo(boneName) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns -1 when no slot has this name.
     */
    public final int findSlotIndex(String slotName) {
        for (int i = 0; i < slotCount; i++) {
            if (slots[i].name.compareTo(slotName) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns -1 when no event has this name.
     */
    public final int findEventIndex(String eventName) {
        for (int i = 0; i < eventCount; i++) {
            if (events[i].name.compareTo(eventName) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null when no skin has this name.
     */
    public final Skin findSkin(String skinName) {
        for (int i = 0; i < skinCount; i++) {
            if (skins[i].name.compareTo(skinName) == 0) {
                return skins[i];
            }
        }
        return null;
    }

    /**
     * Returns null when no animation has this name.
     */
    public final Animation findAnimation(String animationName) {
        for (int i = 0; i < animationCount; i++) {
            if (animations[i].name.compareTo(animationName) == 0) {
                return animations[i];
            }
        }
        return null;
    }

    /**
     * Adds every keyed event of the animations whose names are in the set.
     */
    public final EventCollector collectEvents(EventCollector events, SortedStringListI animationNames) {
        for (int i = 0; i < animationCount; i++) {
            if (animationNames.contains(animations[i].name)) {
                animations[i].collectEvents(events);
            }
        }
        return events;
    }

    /**
     * Trims every array to its count, so their lengths are the counts.
     */
    public final void resolve() {
        bones = (BoneData[]) StringUtil.resizeArray(bones, boneCount, BoneData.class);
        slots = (SlotData[]) StringUtil.resizeArray(slots, slotCount, SlotData.class);
        skins = (Skin[]) StringUtil.resizeArray(skins, skinCount, Skin.class);
        events = (EventData[]) StringUtil.resizeArray(events, eventCount, EventData.class);
        animations = (Animation[]) StringUtil.resizeArray(animations, animationCount, Animation.class);
    }
}
