/*
 * Reports focus gain as event 1 and loss as event 5, with the field's last known text, while the
 * overlay is not destroyed.
 */
package com.solvelix.alphablitz;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final EditTextUpdater owner;
    
    FocusChangeListener(EditTextUpdater o) {
        owner = o;
    }
    
    public void onFocusChange(View v,boolean hasFocus) {
        if (!owner.owner.destroyed) {
            OverlayManager.pushEvent(owner.owner.originX,hasFocus?1:5,owner.owner.hint);
        }
    }
}
