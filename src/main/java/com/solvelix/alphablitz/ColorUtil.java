/*
 * Static helpers that split a packed 0xRRGGBB integer into float channels from 0 to 255, pack
 * floats back into one, and tint one colour by another.
 */
package com.solvelix.alphablitz;

class ColorUtil {

    public static float red(int color) {
        // Example: 0x336699 gives red 51, green 102 and blue 153.
        return (float)(color >> 16 & 255);
    }

    public static float green(int color) {
        return (float)(color >> 8 & 255);
    }

    public static float blue(int color) {
        return (float)(color & 255);
    }

    public static float[] toRgbArray(int color) {
        return new float[]{red(color), green(color), blue(color)};
    }

    public static int fromRgb(float r, float g, float b) {
        // Each channel is truncated to an int and is neither clamped nor masked, so inputs must
        // already lie in 0–255.
        return (int)r << 16 | (int)g << 8 | (int)b;
    }

    public static float[] multiplyColors(float[] colorA, float[] colorB) {
        // Each channel is scaled by the other colour's channel over 255, so 255 leaves a channel
        // unchanged and 0 blacks it out.
        return new float[]{colorA[0] * colorB[0] / 255.0F, colorA[1] * colorB[1] / 255.0F, colorA[2] * colorB[2] / 255.0F};
    }
}
