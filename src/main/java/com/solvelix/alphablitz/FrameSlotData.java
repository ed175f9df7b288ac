/*
 * Holds a movie shape's image index, slot id and drawing offsets.
 */
package com.solvelix.alphablitz;

class FrameSlotData {
    int imageIndex = 0;
    int slotId = 0;
    int originX = 0;
    int offsetX = 0;
    int offsetY = 0;

    public final FrameSlotData copy() {return this;}
}
