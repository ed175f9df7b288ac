/*
 * Posted 250 ms after HideKeyboardTask disables the edit field; restores clickability and
 * focusability, and re-enables the field unless owner.bold marks it disabled.
 */
package com.solvelix.alphablitz;

class EnableViewTask implements Runnable {
    HideKeyboardTask owner;
    EnableViewTask(HideKeyboardTask o) {
        owner = o;
    }
    
    public void run() {
        if (!owner.owner.destroyed) {
            if (!owner.owner.bold) owner.owner.editText.setEnabled(true);
            owner.owner.editText.setClickable(true);
            owner.owner.editText.setFocusable(true);
            owner.owner.editText.setFocusableInTouchMode(true);
        }
    }
}
