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
        Renderer.setDevice(gameScene);
        Renderer.configure(null, 32);

        overlay = new AudioManager();
        AudioDriver.setDevice(overlay);

        hud = new InputState().init();
        InputDriver.setDevice(hud);

        Assets.setActive(false);
        Assets.initialize();
        Assets.game.start();
    }

    @Override
    public final void onPause() {
        // The game is suspended before audio pauses. onResume reverses this order.
        Assets.game.suspend();
        overlay.pauseAll();
    }

    @Override
    public final void onResume() {
        overlay.resumeAll();
        Assets.game.resume();
    }

    @Override
    public final void onUpdate() {
        Assets.setActive(true);
        // Input is polled before the update and its changes cleared after, so each change is seen
        // by exactly one update.
        hud.poll();
        Assets.game.update();
        hud.clearChanges();
    }

    @Override
    public final void onDraw() {
        Assets.setActive(true);

        // Phase 0 skips beginRender and endRender but the game still renders. Phase 2 asks for a
        // full render. endFrame runs in every case.
        int phase = gameScene.beginFrame();
        if (phase != 0) {
            Renderer.beginRender();
        }

        if (phase == 2) {
            Assets.game.renderFull();
        } else {
            Assets.game.render();
        }

        if (phase != 0) {
            Renderer.endRender();
        }

        gameScene.endFrame();
    }

    @Override
    public final void onEvent(int type, int id) {
        // The input state sees every event before the key handlers do.
        hud.handleEvent(type, id);
        if (type == 1) {
            if (id == 432) {
                Assets.game.onCloseKey();
            } else if (id == 416) {
                Assets.game.onBackKey();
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
