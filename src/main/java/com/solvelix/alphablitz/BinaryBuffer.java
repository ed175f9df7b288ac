/*
 * Wraps a fixed-size heap ByteBuffer in the platform's native byte order and reads or writes it at
 * absolute offsets. The buffer is filled either empty by allocate or from a resource read through
 * GameEngine. It can be set up only once: after that, both allocate and loadResource do nothing
 * and return false.
 */
package com.solvelix.alphablitz;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class BinaryBuffer
{
    ByteBuffer buffer;
    int size;

    boolean allocate(int sz) {
        boolean success = false;
        if (this.buffer == null) {
            this.buffer = ByteBuffer.allocate(sz);
            this.buffer.order(ByteOrder.nativeOrder());
            this.size = sz;
            success = true;
        }

        return success;
    }

    boolean loadResource(String path) {
        boolean success = false;
        if (this.buffer == null) {
            byte[] bytes = GameEngine.getInstance().readBytes(path);
            // The buffer exists only if allocate succeeded, and allocate also records size as the
            // byte count of the resource.
            if (bytes != null && this.allocate(bytes.length)) {
                System.arraycopy(bytes, 0, this.buffer.array(), 0, bytes.length);
                success = true;
            }
        }

        return success;
    }

    /**
     * The task gets this buffer as its result only when loading succeeded; on failure the task is
     * left untouched.
     */
    void loadAndThen(String path, BackgroundTask bt) {
        boolean success = this.loadResource(path);
        if (success) {
            bt.setResult(this);
        }
    }

    int getSize() {
        return this.size;
    }

    void putByte(int index, int val) {
        this.buffer.put(index, (byte)val);
    }

    int getByte(int index) {
        return this.buffer.get(index);
    }

    int getInt(int offset) {
        return this.buffer.getInt(offset);
    }

    float getFloat(int offset) {
        return this.buffer.getFloat(offset);
    }
}
