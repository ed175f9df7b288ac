/*
 * Runs the game scene's lifecycle: onCreate builds the graphics, audio and input devices and
 * registers them with BoundsUpdater, AudioEngine and InputDriver. The later callbacks forward
 * pause, resume, update, draw and input to those devices and to Assets.app. The three fields stay
 * null until onCreate runs, and the other callbacks use them.
 */
package com.solvelix.alphablitz;

class GameScreen extends Scene {
    GraphicsDevice gameScene = null;
    AudioManager overlay = null;
    InputState hud = null;

    public final GameScreen getSelf() {
        return this;
    }

    @Override
    public final void onCreate() {
        gameScene = new GraphicsDevice();
        BoundsUpdater.setDevice(gameScene);
        BoundsUpdater.configure(null, 32);

        overlay = new AudioManager();
        AudioEngine.setManager(overlay);

        hud = new InputState().init();
        InputDriver.setDevice(hud);

        Assets.updateSize(false);
        Assets.updateDisplayModes();
        Assets.app.onResume();
    }

    @Override
    public final void onPause() {
        Assets.app.onPause();
        overlay.pauseAll();
    }

    @Override
    public final void onResume() {
        overlay.resumeAll();
        Assets.app.onDestroy();
    }

    @Override
    public final void onUpdate() {
        // Input is polled before Assets.app runs and cleared after it, so the app sees each
        // frame's changes once.
        Assets.updateSize(true);
        hud.poll();
        Assets.app.onBackPressed();
        hud.clearChanges();
    }

    @Override
    public final void onDraw() {
        Assets.updateSize(true);

        // A phase of 0 skips the BoundsUpdater begin and end pair. Phase 2 selects getDefaultMode,
        // and any other phase selects onLowMemory.
        int phase = gameScene.beginFrame();
        if (phase != 0) {
            BoundsUpdater.beginRender();
        }

        if (phase == 2) {
            Assets.app.getDefaultMode();
        } else {
            Assets.app.onLowMemory();
        }

        if (phase != 0) {
            BoundsUpdater.endRender();
        }

        gameScene.endFrame();
    }

    @Override
    public final void onEvent(int type, int id) {
        // hud receives every event before the type 1 ids are dispatched to Assets.app.
        hud.handleEvent(type, id);
        if (type == 1) {
            if (id == 432) {
                Assets.app.onUpdate();
            } else if (id == 416) {
                Assets.app.onFinish();
            }
        }
    }

    @Override
    public final void onPointer(int id, int index, float x, float y) {
        hud.handlePointer(id, index, x, y);
    }

    @Override
    public final void onMotion(int id, int index, float x, float y, float z) {
        hud.handleMotion(id, index, x, y, z);
    }

    @Override
    public final void onDestroy() {
        gameScene.discard();
    }
}
