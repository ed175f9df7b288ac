/*
 * drain runs each task popped from the shared queue, including tasks added meanwhile, until it is
 * empty.
 */
package com.solvelix.alphablitz;

class TaskPump {
    static TaskQueue queue;

    public final int idle() {
        return 0;
    }

    public static int drain() {
        while (!TaskPump.queue.isEmpty()) {
            TaskPump.queue.pop().run2();
        }
        return 0;
    }
}
