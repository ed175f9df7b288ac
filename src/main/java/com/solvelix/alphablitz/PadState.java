package com.solvelix.alphablitz;

/**
 * One joypad as GameEngine.hitTest fills it: x, y and z of the two sticks and 32 buttons.
 */
class PadState {
    float[] leftStick = new float[2];
    float[] rightStick = new float[2];
    float[] triggers = new float[2];
    boolean[] buttons = new boolean[32];

    /** Returns this, so a new pad can be stored in one expression. */
    public final PadState init() {
        return this;
    }
}
