/*
 * Dismisses the keyboard for an overlay's edit field and briefly disables the field, handing off
 * to EnableViewTask to restore it after 250 ms.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable {
    final OverlayViewHolder owner;
    final Activity activity;
    
    HideKeyboardTask(OverlayViewHolder o,Activity a) {
        owner = o;
        activity = a;
    }
    
    public void run() {
        // Cleared first, even when there is no view, so a pending focus request is not honored
        // later.
        owner.webLoaded = false;
        if (owner.destroyed||owner.editText == null) return;
        
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.editText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        owner.editText.setEnabled(false);

        owner.editText.setClickable(false);
        owner.editText.setFocusable(false);
        
        owner.editText.postDelayed(new EnableViewTask(this),250);
    }
}
