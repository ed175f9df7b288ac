package com.solvelix.alphablitz;

/**
 * Registered with AsyncEvents.register and called through run2 until it is removed.
 */
interface Task
{
    public void run2();
}
