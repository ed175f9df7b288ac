/*
 * Called by MessageDispatcher for event 3, with true when the status is 0.
 */
package com.solvelix.alphablitz;

interface SoundListener {
    public int onSoundChanged(boolean newVolume);
}
