package com.solvelix.alphablitz;

/**
 * The soft keyboard over the current input device (InputState.instance).
 */
class Keyboard {

    /** Shows the soft keyboard. */
    public static int show() {
        InputState.instance.setEnabled(true);
        return 0;
    }

    /** Hides the soft keyboard. */
    public static int hide() {
        InputState.instance.setEnabled(false);
        return 0;
    }

    /** Next typed character, or 0 when none is queued. */
    public static int nextKey() {
        return InputState.instance.nextEvent();
    }
}
