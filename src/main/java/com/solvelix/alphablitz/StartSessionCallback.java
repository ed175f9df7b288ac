/*
 * Receives the session-start result from KiipBridge.onStart. A returned Poptart is parked in
 * KiipBridge.pendingPoptart and reported with the same moment result that saveMoment2 uses, while
 * a missing Poptart or a failure is only logged.
 */
package com.solvelix.alphablitz;

import android.util.Log;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

class StartSessionCallback implements Kiip.Callback {

	final KiipBridge owner;
	
	StartSessionCallback( KiipBridge owner ) {
		this.owner = owner;
	}
	
	@Override
	public void onFinished( Kiip k, Poptart p ) {
		if ( p != null ) {
			Log.d( "NATIVEKIIP", "startSession onFinished, have poptart" );
			KiipBridge.pendingPoptart = p;
			KiipEvents.pushMomentResult( true, false, true );
		} else {
			Log.d( "NATIVEKIIP", "startSession onFinished, no poptart" );
		}
	}

	@Override
	final public void onFailed( Kiip k, Exception e ) {
		
		Log.d( "NATIVEKIIP", "startSession onFailed "+ e.getMessage() );
	}

}
