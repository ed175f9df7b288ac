package com.solvelix.alphablitz;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * Web view that sends the back key to the game as overlay event 4, tagged with the holder's
 * originX.
 */
class BackKeyWebView extends WebView {
	
	final WebViewRunnable owner;
    
	BackKeyWebView( WebViewRunnable owner, Context context ) {
		super( context );
		this.owner = owner;
	}
    
    /**
     * onKeyPreIme sees the key before the keyboard does, and returning true consumes it.
     */
    @Override    
    public boolean onKeyPreIme( int keyCode, KeyEvent event ){
        if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            // Report the back key as an overlay event instead of letting the view handle it
        	OverlayManager.pushEvent( this.owner.owner.originX, 4, "" );
        	return true;
        }
        return super.onKeyPreIme( keyCode, event );
    }
}
