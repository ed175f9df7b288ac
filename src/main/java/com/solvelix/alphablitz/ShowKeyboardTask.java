/*
 * Gives an overlay's edit field focus and the soft keyboard. If the field has not been built, it
 * leaves a request that EditTextUpdater honors on creation.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final OverlayViewHolder owner;
    final Activity activity;
    
    ShowKeyboardTask(OverlayViewHolder o,Activity a) {
        owner = o;
        activity = a;
    }
    
    public void run() {
        if (!owner.destroyed) {
            if (owner.editText != null) {
                if (owner.webLoaded&&owner.editText.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(owner.editText,InputMethodManager.SHOW_IMPLICIT);
                }
            }
            else if (owner.imageLoaded) {
                owner.webLoaded = true;
            }
        }
    }
}
