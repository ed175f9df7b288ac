/*
 * Edit field that catches the Back key before the input method handles it, queues event code 4
 * with empty text for its overlay's id, and consumes the key.
 */
package com.solvelix.alphablitz;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

class BackKeyEditText extends EditText {
    final EditTextUpdater owner;
    BackKeyEditText(EditTextUpdater o,Context c) {
        super(c);
        owner = o;
    }
    
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            OverlayManager.pushEvent(owner.owner.originX,4,"");
            return true;
        }
    
        return super.onKeyPreIme(keyCode,event);
    }
}
