/*
 * Polling contract for loading work: a readiness flag plus a progress value.
 */
package com.solvelix.alphablitz;

interface Loadable
{
    boolean isReady();
    int getProgress();
}
