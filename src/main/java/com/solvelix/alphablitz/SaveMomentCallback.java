/*
 * Handles the result of KiipBridge.saveMoment2. A returned Poptart is parked in
 * KiipBridge.pendingPoptart for showPendingPoptart, and each outcome pushes exactly one moment
 * result. The first flag is true only when a Poptart came back, and the second only on failure.
 */
package com.solvelix.alphablitz;

import android.util.Log;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.Poptart;

final class SaveMomentCallback implements Kiip.Callback {
	@Override
	final public void onFinished( Kiip k, Poptart p ) {
		
		if ( p != null ) {
			
			Log.d( "NATIVEKIIP", "saveMoment onFinished have poptart" );
			KiipBridge.pendingPoptart = p;
			KiipEvents.pushMomentResult( true, false, true );
		} else {
			Log.d( "NATIVEKIIP", "saveMoment onFinished no poptart" );
			KiipEvents.pushMomentResult( false, false, true );
		}
	}

	@Override
	final public void onFailed( Kiip k, Exception e ) {
		Log.d( "NATIVEKIIP", "saveMoment onFailed "+ e.getMessage() );
		KiipEvents.pushMomentResult( false, true, true );
	}
}
