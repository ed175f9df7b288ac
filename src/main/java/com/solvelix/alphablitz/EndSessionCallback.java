/*
 * Kiip.Callback that KiipBridge.onStop passes when it ends a session: onFinished only logs whether
 * a Poptart came back, and onFailed logs the exception message. Neither path changes any state or
 * pushes an event.
 */
package com.solvelix.alphablitz;

import android.util.Log;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

class EndSessionCallback implements Kiip.Callback {

	final KiipBridge owner;
	
	EndSessionCallback( KiipBridge owner ) {
		this.owner = owner;
	}
	
	@Override
	public void onFinished( Kiip k, Poptart p ) {
		if ( p != null ) {
			Log.d( "NATIVEKIIP", "endSession onFinished, have poptart" );
		} else {
			Log.d( "NATIVEKIIP", "endSession onFinished, no poptart" );
		}
	}

	@Override
	final public void onFailed( Kiip k, Exception e ) {
		
		Log.d( "NATIVEKIIP", "endSession onFailed "+ e.getMessage() );
	}

}
