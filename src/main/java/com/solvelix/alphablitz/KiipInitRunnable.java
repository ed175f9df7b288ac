/*
 * Runs SDK initialisation on the UI thread. It builds the SDK instance from the key and secret,
 * enables test mode when asked, routes content callbacks to KiipBridge.instance, publishes the
 * instance and starts a session, then attaches the fragment used to show Poptarts.
 */
package com.solvelix.alphablitz;

import android.app.Activity;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.KiipFragment;

final class KiipInitRunnable implements java.lang.Runnable {

	final Activity activity;
	final String kiipKey;
	final String kiipSecret;
	final boolean testMode;
	
	KiipInitRunnable( Activity activity, String kiipKey, String kiipSecret, boolean testMode ) {
		this.activity = activity;
		this.kiipKey = kiipKey;
		this.kiipSecret = kiipSecret;
		this.testMode = testMode;
		
	}
	
    @Override
    public void run() {

    	final Kiip k = Kiip.init( this.activity.getApplication(), this.kiipKey, this.kiipSecret );
    	if ( this.testMode ) {
			k.setTestMode( true );
		}
    	
    	k.setOnContentListener( KiipBridge.instance );
    	Kiip.setInstance( k );
    	// Requires KiipBridge.instance, which start assigns before posting this runnable.
    	KiipBridge.instance.onStart();
    	
        // When the activity is being restored, a fragment added earlier under the same tag is
        // reused instead of adding a second one.
        if ( AndroidGame.savedState != null ) {
        	KiipBridge.kiipFragment = (KiipFragment)activity.getFragmentManager().findFragmentByTag( "kiip_fragment_tag" );
        }
        // Adds a new fragment under the same tag the lookup above searches for.
        if ( null == KiipBridge.kiipFragment ) {
	    	KiipBridge.kiipFragment = new KiipFragment();
	    	activity.getFragmentManager().beginTransaction().add( KiipBridge.kiipFragment, "kiip_fragment_tag" ).commit();
        }
	}
	
}
