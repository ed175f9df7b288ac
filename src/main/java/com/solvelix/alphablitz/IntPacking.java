/*
 * Packs two 16-bit halves into one int and splits them apart again.
 */
package com.solvelix.alphablitz;

class IntPacking {

    public static int getLow16(final int value) {
        return 0xFFFF & value;
    }

    public static int pack(final int low, final int high) {
        // low must fit in 16 bits, or its bits overlap the high half; pack(3, 2) gives 0x20003.
        return high << 16 | low;
    }

    public static int getHigh16(final int value) {
        // Arithmetic shift, so a packed value with the top bit set gives a negative high half.
        return value >> 16;
    }
}
