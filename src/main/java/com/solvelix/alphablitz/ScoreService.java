/*
 * Submits a score with three IntEqualList arguments, and looks up slots and ranks by integer.
 */
package com.solvelix.alphablitz;

interface ScoreService
{
    public int submitScore(String board, String label, int score, int flags, IntEqualList first, IntEqualList second, IntEqualList third);
    public int getSlot(int variantIndex);
    public int queryRank(int promoID);
}
