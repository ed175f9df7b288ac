package com.solvelix.alphablitz;

/**
 * Touch, mouse, accelerometer and character functions over the current input device
 * (InputState.instance). Touch i is button slot 384 + i.
 */
class Input {

    /** 1 while touch i is down, else 0. */
    public static int touchDown(int i) {
        return InputState.instance.isPressed(384 + i) ? 1 : 0;
    }

    /** How often touch i went down since the last update. */
    public static int touchHit(int i) {
        return InputState.instance.getPressCount(384 + i);
    }

    /** Last x of touch i. */
    public static float touchX(int i) {
        return InputState.instance.getPointerX(i);
    }

    /** Last y of touch i. */
    public static float touchY(int i) {
        return InputState.instance.getPointerY(i);
    }

    /** Last x of the first touch. */
    public static float mouseX() {
        return InputState.instance.getTouchX();
    }

    /** Last y of the first touch. */
    public static float mouseY() {
        return InputState.instance.getTouchY();
    }

    /** Accelerometer x. */
    public static float accelX() {
        return InputState.instance.getTiltX();
    }

    /** Accelerometer y. */
    public static float accelY() {
        return InputState.instance.getTiltY();
    }

    /** Next queued character, or 0 when none is queued. */
    public static int nextChar() {
        return InputState.instance.nextEvent();
    }
}
