package com.solvelix.alphablitz;

/**
 * The delegate that GameEngine drives. Each engine call reaches the matching on... hook, which
 * does nothing here; GameScreen overrides the hooks.
 */
class Scene {

    /** Starts the scene: calls onCreate. */
    public void start() {
        onCreate();
    }

    /** Pauses the scene: calls onPause. */
    public void pause() {
        onPause();
    }

    /** Resumes the scene: calls onResume. */
    public void resume() {
        onResume();
    }

    /** Runs one update: calls onUpdate. */
    public void update() {
        onUpdate();
    }

    /** Draws one frame: calls onDraw. */
    public void render() {
        onDraw();
    }

    /** Passes a key event (1 down, 2 up, 3 char) to onEvent. */
    public void sendEvent(int type, int id) {
        onEvent(type, id);
    }

    /** Passes a pointer event (7 down, 8 up, 9 move) to onPointer. */
    public void sendPointerEvent(int type, int id, float x, float y) {
        onPointer(type, id, x, y);
    }

    /** Passes a motion event (10 accelerometer) to onMotion. */
    public void sendTouchEvent(int type, int id, float x, float y, float z) {
        onMotion(type, id, x, y, z);
    }

    /** Drops the graphics: calls onDestroy. */
    public void dispose() {
        onDestroy();
    }

    /** Hook for start. */
    public void onCreate() {
    }

    /** Hook for pause. */
    public void onPause() {
    }

    /** Hook for resume. */
    public void onResume() {
    }

    /** Hook for update. */
    public void onUpdate() {
    }

    /** Hook for render. */
    public void onDraw() {
    }

    /** Hook for sendEvent. */
    public void onEvent(int type, int id) {
    }

    /** Hook for sendPointerEvent. */
    public void onPointer(int type, int id, float x, float y) {
    }

    /** Hook for sendTouchEvent. */
    public void onMotion(int type, int id, float x, float y, float z) {
    }

    /** Hook for dispose. */
    public void onDestroy() {
    }
}
