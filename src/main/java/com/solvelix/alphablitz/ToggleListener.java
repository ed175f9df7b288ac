/*
 * One-shot callback that MessageDispatcher.run2 fires for event 1 in modes 0 and 1.
 */
package com.solvelix.alphablitz;

interface ToggleListener {
    public int onFlagB(boolean param);
}
