/*
 * Keeps a named, growable list of image slots with a reference count. The first dispose call shows
 * every slot, and setLinear counts back down, hiding all slots when the count reaches zero or when
 * asked to hide at once. Between load and reset, findRegion creates a slot for each name it is
 * asked for instead of searching, and reset then trims the array to the slots made.
 */
package com.solvelix.alphablitz;

class ImageSlotList implements TextureAtlas {
    String name = "";
    int refCount = 0;
    ImageSlot[] slots = new ImageSlot[0];
    boolean pendingRebuild = false;
    int slotCount = 0;

    public final ImageSlotList asGroup() {
        return this;
    }

    @Override
    public final void dispose() {
        refCount++;
        // Only the step from 0 to 1 shows the slots; later calls just count.
        if (refCount == 1) {
            for (int i = 0; i < StringUtil.lengthOf(slots); i++) {
                slots[i].show();
            }
        }
    }

    @Override
    public final void setLinear(boolean immediate) {
        if (refCount == 0) {
            return;
        }
        refCount--;
        // Hiding forces the count to zero, so an immediate call drops every outstanding reference.
        if (immediate || refCount <= 0) {
            refCount = 0;
            for (int i = 0; i < StringUtil.lengthOf(slots); i++) {
                slots[i].hide();
            }
        }
    }

    @Override
    public final void load() {
        pendingRebuild = true;
        slotCount = 0;
    }

    @Override
    public final void reset() {
        if (slotCount < StringUtil.lengthOf(slots)) {
            slots = (ImageSlot[]) StringUtil.resizeArray(slots, slotCount, ImageSlot.class);
        }
        pendingRebuild = false;
    }

    public final TextureRegion addSlot(Marker page, String slotName, int x, int y, int width, int height, int offsetX, int offsetY, int originalWidth, int originalHeight) {
        String path = CoreUtil.combinePath(this.name, slotName);
        ImageSlot region = new ImageSlot().load(slotName, path);
        if (slotCount >= StringUtil.lengthOf(slots)) {
            // Capacity grows to twice plus ten: 0 becomes 10, then 30, then 70.
            slots = (ImageSlot[]) StringUtil.resizeArray(slots, StringUtil.lengthOf(slots) * 2 + 10, ImageSlot.class);
        }
        slots[slotCount] = region;
        slotCount++;
        return region;
    }

    @Override
    public final TextureRegion findRegion(String slot) {
        TextureRegion region = null;
        if (!pendingRebuild) {
            for (int i = 0; i < StringUtil.lengthOf(slots); i++) {
                if (slots[i].slotName.compareTo(slot) == 0) {
                    return slots[i];
                }
            }
        } else {
            region = addSlot(null, slot, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        return region;
    }
}
