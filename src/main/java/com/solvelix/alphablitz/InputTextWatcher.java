/*
 * Reports user edits of the edit field as event code 2 with the new text.
 */
package com.solvelix.alphablitz;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final EditTextUpdater owner;
    
    InputTextWatcher(EditTextUpdater o) {
        owner = o;
    }
    
    public void afterTextChanged(Editable s) {
        String t = "";
        
        if (s != null) {
            t = s.toString();
        }
        
        // hint holds the last known text. Only a differing value is stored and reported, so edits
        // EditTextUpdater makes after updating hint raise no event.
        if (!t.equals(owner.owner.hint)) {
            owner.owner.hint = t;
            OverlayManager.pushEvent(owner.owner.originX,2,t);
        }
    }
    
    public void beforeTextChanged(CharSequence s,int start,int count,int after) {
    
    }
    
    public void onTextChanged(CharSequence s,int start,int before,int count) {
    
    }
}
