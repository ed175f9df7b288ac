/*
 * Subclass of BBAndroidGame that only hands both constructor arguments to its superclass.
 */
package com.solvelix.alphablitz;

class AlphaBlitzGame extends BBAndroidGame {
    public AlphaBlitzGame(AndroidGame t,AndroidGame$GameView v){
        super(t,v);
    }
}
