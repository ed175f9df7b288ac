/*
 * One-shot callback that run2 fires for mode 2: on event 1 only with a false status, and on event
 * 2.
 */
package com.solvelix.alphablitz;

interface NotifyListener {
    public int onFlagC(boolean param);
}
