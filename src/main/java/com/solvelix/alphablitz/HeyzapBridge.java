/*
 * Bridges the game to the Heyzap ad SDK through static state. start registers the extension,
 * starts the SDK and installs the status listeners; the game then calls the fetch and show
 * methods. Listener callbacks write results back here and queue JSON events, which the game drains
 * with pollEvent. Each ad type keeps a state (-1 idle, 0 request pending, 1 success, 2 failure), a
 * shown value with the same codes for display, and a fetching flag that is true only between a
 * successful fetch and the next show or fetch. Every field is read and written under one shared
 * lock, so game calls and SDK callbacks are serialized.
 */
package com.solvelix.alphablitz;

import android.app.Activity;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;

import java.util.ArrayList;

class HeyzapBridge extends ActivityExtension {
	
	/**
	 * Monitor for every getter, every setter and the event queue; because it is one object, all of
	 * those sections exclude each other.
	 */
	static Boolean lock = new Boolean(true);
	
	static HeyzapBridge instance = null;
	
	/**
	 * Fetch result per ad type: -1 before any fetch, 0 while a fetch is pending, then 1 or 2 when
	 * the listener reports success or failure.
	 */
	static int interstitialState = -1;
	static int videoState = -1;
	static int incentivizedState = -1;
	
	/**
	 * True only from a successful fetch result until the next fetch or show call; the show methods
	 * refuse unless it is true.
	 */
	static boolean interstitialFetching = false;
	static boolean videoFetching = false;
	static boolean incentivizedFetching = false;
	
	/**
	 * Display result per ad type, using the same codes: 0 while a display is pending, then 1 when
	 * the ad hides or 2 when it fails to show. incentivizedCompleted uses the same codes for the
	 * reward outcome.
	 */
	static int interstitialShown = -1;
	static int videoShown = -1;
	static int incentivizedShown = -1;
	static int incentivizedCompleted = -1;
	
	/**
	 * FIFO of JSON event strings: enqueueEvent appends at the end and pollEvent removes from the
	 * front.
	 */
	static ArrayList<String> pendingEvents = new ArrayList<String>();
	
	/**
	 * Must run before any fetch or show, since it creates the instance, starts the SDK and
	 * installs the listeners that move the states out of 0.
	 */
	static public void start(String gameId, boolean debug, boolean dryRun, boolean incentivized) {
		
		instance = new HeyzapBridge();
		BBAndroidGame.getGame().addExtension( instance );
		
		Activity activity = BBAndroidGame.getGame().getActivity();
		
		// Heyzap start flags
		int flags = 0;
		// debug adds bit value 1 and dryRun adds bit value 4, so setting both gives flags 5.
		if ( debug ) {
			flags |= 1;
		}
		if ( dryRun ) {
			flags |= 4;
		}
		
		HeyzapAds.start( gameId, activity, flags );
		
		// Installed after the SDK starts, so the results of later fetches and displays reach the
		// static handlers below.
		setInterstitialListener();
		setVideoListener();
		setIncentivizedListeners();
		
	}
	
	static public void showTestActivity() {
	    HeyzapAds.startTestActivity(BBAndroidGame.getGame().getActivity());
	}
	
	/**
	 * Returns false while a fetch or a display is pending, or while a fetched ad is still waiting
	 * to be shown. Otherwise it marks the state pending and clears the ready flag before
	 * requesting, so the listener's result will be accepted. Example from idle: state -1, shown -1
	 * and fetching false pass the check and state becomes 0; onAvailable then sets state 1 and
	 * fetching true and queues {"a":0,"o":0,"s":1}.
	 */
	static public boolean fetchInterstitial() {
		
		if ( HeyzapBridge.getInterstitialState() == 0 || HeyzapBridge.getInterstitialShown() == 0 || HeyzapBridge.isInterstitialFetching() ) {
			return false;
		}
		HeyzapBridge.setInterstitialState(0);
		HeyzapBridge.setInterstitialFetching( false );
		InterstitialAd.fetch();
		return true;
	}
	
	/**
	 * Same gate and pending marks as fetchInterstitial, applied to the incentivized ad.
	 */
	static public boolean fetchIncentivized() {
		if ( HeyzapBridge.getIncentivizedState() == 0 || HeyzapBridge.getIncentivizedShown() == 0 || HeyzapBridge.isIncentivizedFetching() ) {
			return false;
		}
		HeyzapBridge.setIncentivizedState(0);
		HeyzapBridge.setIncentivizedFetching(false);
		
		IncentivizedAd.fetch();
		return true;
	}
	
	/**
	 * Shows only when no display or fetch is pending and a fetched ad is ready. Clearing the ready
	 * flag and setting shown to 0 before display lets onHide or onFailedToShow record the outcome,
	 * and means each fetched ad is shown at most once. Continuing the example, shown goes to 0,
	 * then to 1 on hide, which queues {"a":0,"o":1,"s":1}.
	 */
	static public boolean showInterstitial() {
		if ( HeyzapBridge.getInterstitialShown() == 0 || HeyzapBridge.getInterstitialState() == 0 || !HeyzapBridge.isInterstitialFetching() ) {
			return false;
		}
		HeyzapBridge.setInterstitialFetching(false);
		HeyzapBridge.setInterstitialShown(0);
		
		InterstitialAd.display(BBAndroidGame.getGame().getActivity());
		return true;
	}
	
	static public boolean showIncentivized() {
		
		
		if ( HeyzapBridge.getIncentivizedShown() == 0 || HeyzapBridge.getIncentivizedState() == 0 || !HeyzapBridge.isIncentivizedFetching() ) {
			return false;
		}
		HeyzapBridge.setIncentivizedFetching(false);
		HeyzapBridge.setIncentivizedShown(0);
		// Completion is also reset to 0, so the incentive listener's outcome for this display is
		// accepted.
		HeyzapBridge.setIncentivizedCompleted(0);
		
		IncentivizedAd.display(BBAndroidGame.getGame().getActivity());
		
		return true;
	}
	
	/**
	 * Each accessor below reads or writes a single field under the shared lock.
	 */
	static public int getInterstitialState() {
		synchronized(lock) {
			return HeyzapBridge.interstitialState;
		}
	}
	static public int getVideoState() {
		synchronized(lock) {
			return HeyzapBridge.videoState;
		}
	}
	
	static public int getIncentivizedState() {
		synchronized(lock) {
			return HeyzapBridge.incentivizedState;
		}
	}
	
	static public boolean isInterstitialFetching() {
		synchronized(lock) {
			return HeyzapBridge.interstitialFetching;
		}
	}
	
	static public boolean isIncentivizedFetching() {
		synchronized(lock) {
			return HeyzapBridge.incentivizedFetching;
		}
	}
	
	static public int getInterstitialShown() {
		synchronized(lock) {
			return HeyzapBridge.interstitialShown;
		}
	}
	
	static public int getVideoShown() {
		synchronized(lock) {
			return HeyzapBridge.videoShown;
		}
	}
	
	static public int getIncentivizedShown() {
		synchronized(lock) {
			return HeyzapBridge.incentivizedShown;
		}
	}
	
	static public int getIncentivizedCompleted() {
		synchronized(lock) {
			return HeyzapBridge.incentivizedCompleted;
		}
	}
	
	static public void setInterstitialState( int state ) {
		synchronized(lock) {
			HeyzapBridge.interstitialState = state;
		}
	}
	
	static public void setVideoState( int state ) {
		synchronized(lock) {
			HeyzapBridge.videoState = state;
		}
	}
	
	static public void setIncentivizedState( int state ) {
		synchronized(lock) {
			HeyzapBridge.incentivizedState = state;
		}
	}
	
	static public void setInterstitialFetching( boolean state ) {
		synchronized(lock) {
			HeyzapBridge.interstitialFetching = state;
		}
	}
	
	static public void setVideoFetching( boolean state ) {
		synchronized(lock) {
			HeyzapBridge.videoFetching = state;
		}
	}
	
	static public void setIncentivizedFetching( boolean state ) {
		synchronized(lock){
			HeyzapBridge.incentivizedFetching = state;
		}
	}
	
	static public void setInterstitialShown( int state ) {
		synchronized(lock) {
			HeyzapBridge.interstitialShown = state;
		}
	}
	static public void setVideoShown( int state ) {
		synchronized(lock) {
			HeyzapBridge.videoShown = state;
		}
	}
	static public void setIncentivizedShown( int state ) {
		synchronized(lock) {
			HeyzapBridge.incentivizedShown = state;
		}
	}
	static public void setIncentivizedCompleted( int state ) {
		synchronized(lock) {
			HeyzapBridge.incentivizedCompleted = state;
		}
	}
	
	// Queues an event as JSON: ad type, action, state.
	static public void enqueueEvent( int adType, int action, int state ) {
		// Example: adType 2, action 1 and state 2 give {"a":2,"o":1,"s":2}. The callers here use
		// action 0 for fetch, 1 for show, 2 for incentive and 3 for audio, and adType 0 for
		// interstitial, 1 for video, 2 for incentivized and -1 for audio.
		String s = "{\"a\":" + adType + ",\"o\":" + action + ",\"s\":" + state + "}";
		synchronized(lock) {
			HeyzapBridge.pendingEvents.add( s );
		}
	}
	
	/**
	 * Returns the oldest queued event and removes it, or an empty string when the queue is empty,
	 * so callers keep polling until they get an empty string.
	 */
	static public String pollEvent() {
		String s = "";
		synchronized(lock) {
			if ( HeyzapBridge.pendingEvents.size() > 0 ) {
				s = HeyzapBridge.pendingEvents.get(0);
				HeyzapBridge.pendingEvents.remove(0);
			}
		}
		return s;
	}
	
	/**
	 * Lets the SDK handle the back key and passes its return value back unchanged.
	 */
	@Override
	public boolean onBackPressed() {
		
		
		return HeyzapAds.onBackPressed();
	}
	
	/**
	 * Applied only while a fetch is pending (state 0), so duplicate or unsolicited callbacks
	 * change nothing and queue no event. Success maps to 1 and also marks the ad ready; failure
	 * maps to 2 and leaves the ad not ready.
	 */
	static public void onInterstitialFetchResult( boolean fetchResult ) {
	    int state = fetchResult ? 1 : 2;
		if ( HeyzapBridge.getInterstitialState() == 0 ) { 
			HeyzapBridge.setInterstitialFetching(fetchResult);
			HeyzapBridge.setInterstitialState(state);
			HeyzapBridge.enqueueEvent(0, 0, state );
		}
    }
	
	/**
	 * Video counterpart of the interstitial handler; its events carry adType 1.
	 */
	static public void onVideoFetchResult( boolean fetchResult ) {
		int state = fetchResult ? 1 : 2;
		if ( HeyzapBridge.getVideoState() == 0 ) { 
			HeyzapBridge.setVideoFetching(fetchResult);
			HeyzapBridge.setVideoState(state);
			HeyzapBridge.enqueueEvent(1, 0, state );
		}
    }
	
	static public void onIncentivizedFetchResult( boolean fetchResult ) {
		int state = fetchResult ? 1 : 2;
		if ( HeyzapBridge.getIncentivizedState() == 0 ) { 
			HeyzapBridge.setIncentivizedFetching(fetchResult);
			HeyzapBridge.setIncentivizedState(state);
			HeyzapBridge.enqueueEvent(2, 0, state );
		}
    }
	
	/**
	 * Accepted only while a display is pending (shown 0); true maps to 1 and false to 2, and the
	 * event is queued with action 1.
	 */
	static public void onInterstitialShowResult( boolean showResult ) {
		int state = showResult ? 1 : 2;
		if ( HeyzapBridge.getInterstitialShown() == 0 ) { 
			HeyzapBridge.setInterstitialShown(state);
			HeyzapBridge.enqueueEvent(0, 1, state );
		}
    }
	
	static public void onVideoShowResult( boolean showResult ) {
		int state = showResult ? 1 : 2;
		if ( HeyzapBridge.getVideoShown() == 0 ) { 
			HeyzapBridge.setVideoShown(state);
			HeyzapBridge.enqueueEvent(1, 1, state);
		}
    }
	
	static public void onIncentivizedShowResult( boolean showResult ) {
		int state = showResult ? 1 : 2;
		if ( HeyzapBridge.getIncentivizedShown() == 0 ) { 
			HeyzapBridge.setIncentivizedShown(state);
			HeyzapBridge.enqueueEvent(2, 1, state);
		}
    }
	
	/**
	 * Records the reward outcome once per display, because showIncentivized resets the value to 0;
	 * later calls are ignored until the next show.
	 */
	static public void onIncentiveResult(  boolean incentiveResult ) {
		int state = incentiveResult ? 1 : 2;
		if ( HeyzapBridge.getIncentivizedCompleted() == 0 ) { 
			HeyzapBridge.setIncentivizedCompleted(state);
			HeyzapBridge.enqueueEvent(2, 2, state);
		}
    }
	
	/**
	 * Audio events are queued every time, with no state guard: muted true gives s 0 and false
	 * gives s 1.
	 */
	static public void onAudioState( boolean muted ) {
		enqueueEvent( -1, 3, muted ? 0 : 1 );
    }
	
	
	/**
	 * Each listener object holds no state and only forwards to the static handlers above.
	 */
	static private void setInterstitialListener() {

		final HeyzapAds.OnStatusListener myListener = new InterstitialStatusListener();

		InterstitialAd.setOnStatusListener(myListener);
	}
	static private void setVideoListener() {

		final HeyzapAds.OnStatusListener myListener = new VideoStatusListener();

		VideoAd.setOnStatusListener(myListener);
	}
	static private void setIncentivizedListeners() {

		final HeyzapAds.OnStatusListener myListener = new IncentivizedStatusListener();
		
		IncentivizedAd.setOnStatusListener(myListener);
		
		final HeyzapAds.OnIncentiveResultListener myIncentiveListener = new IncentiveResultListener(); 
		
		IncentivizedAd.setOnIncentiveResultListener( myIncentiveListener );
		
	}
	
}
