/*
 * Runs work() on a new thread, one run at a time. start() clears the result, sets busy and starts
 * the thread, and run() clears busy after work() returns. work() does nothing in this class, and
 * setResult stores output for getResult.
 */
package com.solvelix.alphablitz;

class BackgroundTask implements Runnable {

    BackgroundTask() {
        busy = false;
    }

    boolean isBusy() {
        return busy;
    }

    void start() {
        // A call while busy is ignored, so no second thread is started.
        if(busy == false) {
            result = null;
            busy = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    void setResult(Object obj) {
        result = obj;
    }

    Object getResult() {
        return result;
    }

    void work() {
    }

    @Override
    public void run() {
        work();
        busy = false;
    }

    boolean busy;
    Thread thread;
    Object result;
}
