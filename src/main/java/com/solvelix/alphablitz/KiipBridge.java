/*
 * Connects the game to the Kiip reward SDK. start registers this extension and posts SDK
 * initialisation to the UI thread; the lifecycle hooks open and close a session, and SDK callbacks
 * become KiipEvents pushes. A returned Poptart is parked in pendingPoptart by the session or
 * moment callbacks and shown later, once, by showPendingPoptart through the shared fragment. The
 * static setters do nothing until both instance and the SDK instance exist.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.util.Log;

import me.kiip.sdk.Kiip;
import me.kiip.sdk.KiipFragment;
import me.kiip.sdk.Modal;
import me.kiip.sdk.Poptart;

class KiipBridge extends ActivityExtension implements Kiip.OnContentListener, Modal.VideoListener {

	/**
	 * Set by start. The init runnable uses it as the content listener, and showPendingPoptart uses
	 * it as the video listener.
	 */
	public static KiipBridge instance = null;
	public static KiipFragment kiipFragment = null;
	/**
	 * Holds at most one parked Poptart; a newer callback result overwrites an older one that was
	 * not shown.
	 */
	public static Poptart pendingPoptart = null;
	
	static public void start( String kiipKey, String kiipSecret, boolean testMode ) {
		Log.d( "NATIVEKIIP", "Create" );
		KiipBridge.instance = new KiipBridge();
		BBAndroidGame.getGame().addExtension( KiipBridge.instance );

		Activity a = BBAndroidGame.getGame().getActivity();
		
		KiipInitRunnable kiipInitRunnable = new KiipInitRunnable( a, kiipKey, kiipSecret, testMode );
		a.runOnUiThread( kiipInitRunnable );
		
	}
	
	static public void setEmail2( String email ) {
		if ( KiipBridge.instance != null ) {
			final Kiip k = Kiip.getInstance();
			if ( k != null ) {
	        	k.setEmail( email );
	        }
		}
	}
	
	static public void setGender2( String gender ) {
		if ( KiipBridge.instance != null ) {
			final Kiip k = Kiip.getInstance();
			if ( k != null ) {
	        	k.setGender( gender );
	        }
		}
	}
	
	static public void setUserIdStub( String kiipKey ) {
	}
	
	static public void saveMoment2( String appId ) {
		if ( KiipBridge.instance != null ) {
			final Kiip k = Kiip.getInstance();
			if ( k != null ) {
		    	k.saveMoment( appId, new SaveMomentCallback() );		
			}
		}		
	}
	
	/**
	 * Takes the parked Poptart and clears the field first, so if the fragment does not exist yet
	 * the Poptart is dropped rather than retried.
	 */
	static public void showPendingPoptart() {
		if ( KiipBridge.pendingPoptart != null ) {
			
			final Poptart p = KiipBridge.pendingPoptart;
			KiipBridge.pendingPoptart = null;
			
			if( null != KiipBridge.kiipFragment) {
				final Modal modal = p.getModal();
				
				if ( modal != null ) {
					modal.setVideoListener( KiipBridge.instance );
				}
				
				KiipBridge.kiipFragment.showPoptart( p );
		    }

		}
	}

	/**
	 * Also called directly by KiipInitRunnable right after the SDK instance is set, so a session
	 * starts as soon as initialisation finishes.
	 */
	@Override
	public void onStart() {
		Log.d( "NATIVEKIIP", "onStart" );
		Kiip.getInstance().startSession( new StartSessionCallback( this ) );
	}
	
	@Override
	public void onStop() {

		Log.d( "NATIVEKIIP", "onStop" );
		Kiip.getInstance().endSession( new EndSessionCallback( this ) );
	}
	
	/**
	 * Only the transaction id and quantity are forwarded; name and signature are only received.
	 */
	@Override
	public void onContent( Kiip k, String transactionId, int quantity, String name, String signature ) {
		Log.d( "NATIVEKIIP", "onConetnt " + transactionId + ", quantity = " + quantity );
		KiipEvents.pushContent( transactionId, quantity, true );
	}

	@Override
	public void onVideoWillPlay() {
		Log.d( "NATIVEKIIP", "onVideoWillPlay" );
		KiipEvents.pushVideoWillPlay( true );
	}

	@Override
	public void onVideoStopped() {
		Log.d( "NATIVEKIIP", "onVideoStopped" );
		KiipEvents.pushVideoStopped( true );
	}

}
