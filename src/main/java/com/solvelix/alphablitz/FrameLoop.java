/*
 * Drives the game on the view's message queue. Each run calls updateGame up to four times to catch
 * up, then reposts itself for the next frame and requests a render.
 */
package com.solvelix.alphablitz;

class FrameLoop implements Runnable {
    long frameNanos;
    long nextFrameTime;
    boolean stopped;
    
    public FrameLoop(int frameRate) {
        // Nanoseconds per frame, e.g. 60 gives 16666666; frameRate must be nonzero.
        this.frameNanos = 1000000000/frameRate;
        this.nextFrameTime = 0;
        BBAndroidGame.instance.view.postDelayed(this, 0);
    }
    
    public void stop() {
        stopped = true;
    }

    public void run() {
        if (stopped) return;

        if (nextFrameTime == 0) {
            nextFrameTime = System.nanoTime();
        } 
        
        // execute up to four frames before rendering
        for (int i=0 ; i < 4 ; ++ i) {
            BBAndroidGame.instance.updateGame();
            
            if (stopped) {
                return;
            }
            
            nextFrameTime += frameNanos;
        
            // Despite its name, ms holds nanoseconds; it is divided by 1000000 for postDelayed.
            long ms = nextFrameTime - System.nanoTime();
            if (ms > 0) {
                BBAndroidGame.instance.view.postDelayed(this, ms/1000000);
                BBAndroidGame.instance.view.requestRender();
                return;
            }
        }
        // Still behind after four updates: drop the backlog by restarting the schedule from now.
        nextFrameTime = 0;
        BBAndroidGame.instance.view.postDelayed(this,0);
        BBAndroidGame.instance.view.requestRender();
    }
}
