package com.solvelix.alphablitz;

/**
 * Static I/O state of the data requests: a mode and the bytes last written. DataRequest.resetState
 * sets mode -1 and no bytes.
 */
class Storage {
    static int mode = -1;
    static byte[] data = null;
    static int offset = 0;
    static int count = 0;

    public static int setMode(int mode) {
        Storage.mode = mode;
        return 0;
    }

    /**
     * Keeps count bytes of data from offset; null data clears them.
     */
    public static int write(byte[] data, int offset, int count) {
        Storage.data = data;
        Storage.offset = offset;
        Storage.count = count;
        return 0;
    }
}
