/*
 * Reports an editor action on the edit field as event code 3 with the field's current text, which
 * is also stored in the holder's hint.
 */
package com.solvelix.alphablitz;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final EditTextUpdater owner;
    
    EditorActionListener(EditTextUpdater o) {
        owner = o;
    }
    
    public boolean onEditorAction(final TextView v,final int actionId,final KeyEvent event) {
   
        // A null event means an IME action button, and only Done, Go, Next, Send and Search count.
        // A key event counts only as IME_NULL, and its key-up is consumed unreported so one press
        // sends one event.
        if (event == null) {
            if (actionId != EditorInfo.IME_ACTION_DONE&&actionId != EditorInfo.IME_ACTION_GO&&actionId != EditorInfo.IME_ACTION_NEXT&&actionId != EditorInfo.IME_ACTION_SEND&&actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
        }
        else if (actionId != EditorInfo.IME_NULL) {
            return false;
        }
        else {
            if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
        }
        owner.owner.hint = v.getText().toString();
        OverlayManager.pushEvent(owner.owner.originX,3,owner.owner.hint);
        return true;
    }
}
