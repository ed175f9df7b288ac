/*
 * Pooled argument holder with one slot each for int, float, string and bool, plus a Vec2 field.
 * Bits in flags record which slots are set: 1 for int, 2 for float, 4 for string and 16 for bool.
 * obtain hands out an instance and also records it in usedPool. releaseAll later moves every
 * recorded instance back to freePool.
 */
package com.solvelix.alphablitz;

class DrawParams {
    static DrawParamsStack freePool;

    static DrawParamsStack usedPool;

    /**
     * Bit mask of set slots; releaseAll zeroes it but leaves the values in place, so reads must go
     * through the has and get pairs.
     */
    int flags = 0;
    int intValue = 0;
    float floatValue = 0.0F;
    String stringValue = "";

    boolean boolValue = false;

    Vec2 objectValue = null;

    public final DrawParams self() {
        return this;
    }

    public static DrawParams obtain() {
        DrawParams params;
        if (freePool.isEmpty()) {
            params = new DrawParams().self();
        }else {
            params = freePool.pop();
        }
        // Recording every handed-out instance lets releaseAll reclaim them all in one sweep
        // without callers returning each one.
        usedPool.push(params);
        return params;
    }

    public final int setStringValue(String val) {
        stringValue = val;
        flags |= 4;
        return 0;
    }

    public final int setBoolValue(boolean val) {
        boolValue = val;
        flags |= 16;
        return 0;
    }

    public static DrawParams withBool(boolean val) {
        DrawParams params = DrawParams.obtain();
        params.setBoolValue(val);
        return params;
    }

    public final int setIntValue(int val) {
        intValue = val;
        flags |= 1;
        return 0;
    }

    public static DrawParams withInt(int val) {
        DrawParams params = DrawParams.obtain();
        params.setIntValue(val);
        return params;
    }

    public final int setFloatValue(float val) {
        floatValue = val;
        flags |= 2;
        return 0;
    }

    public static DrawParams withFloat(float val) {
        DrawParams params = DrawParams.obtain();
        params.setFloatValue(val);
        return params;
    }

    public static DrawParams withString(String val) {
        DrawParams params = DrawParams.obtain();
        params.setStringValue(val);
        return params;
    }

    /**
     * Sets three bits, so flags on a freshly obtained instance becomes 1 | 2 | 4 = 7.
     */
    public static DrawParams create(int val1,float val2,String val3) {
        DrawParams params = DrawParams.obtain();
        params.setIntValue(val1);
        params.setFloatValue(val2);
        params.setStringValue(val3);
        return params;
    }

    /**
     * Every instance obtained since the last call returns to freePool with flags cleared; a
     * reference still held afterwards can be handed out again by obtain.
     */
    public static int releaseAll(float dt) {
        while(!usedPool.isEmpty()) {
            DrawParams params = usedPool.pop();
            params.flags = 0;
            freePool.push(params);
        }
        return 0;
    }

    public final boolean hasInt() {
        return (flags & 1) != 0;
    }

    /**
     * Gives 0 instead of a stale intValue when bit 1 is clear; getFloat and getBool follow the
     * same rule with 0.0F and false.
     */
    public final int getInt() {
        return hasInt() ? intValue : 0;
    }

    public final boolean hasFloat() {
        return (flags & 2) != 0;
    }

    public final float getFloat() {
        return hasFloat() ? floatValue : 0.0F;
    }

    public final boolean hasBool() {
        return (flags & 16) != 0;
    }

    public final boolean getBool() {
        return hasBool() ? boolValue : false;
    }
}
