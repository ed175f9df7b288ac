package com.solvelix.alphablitz;

/**
 * Installs the input device that Input and Keyboard read.
 */
class InputDriver {

    /** Makes device the current input device. */
    public static int setDevice(InputState device) {
        InputState.instance = device;
        return 0;
    }
}
