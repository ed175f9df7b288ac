/*
 * Forwards interstitial ad status to HeyzapBridge. Available and fetch failure become fetch
 * results, hide and show failure become show results, and audio start and finish queue audio
 * events; onShow and onClick do nothing.
 */
package com.solvelix.alphablitz;

import com.heyzap.sdk.ads.HeyzapAds;

final class InterstitialStatusListener implements HeyzapAds.OnStatusListener {
    @Override
    public void onAvailable( String tag ) {
    	HeyzapBridge.onInterstitialFetchResult( true );
    }
    @Override
    public void onFailedToFetch( String tag ) {
    	HeyzapBridge.onInterstitialFetchResult( false );
    }
    @Override
    public void onShow( String tag ) {
    }
    @Override
    public void onFailedToShow( String tag ) {
    	HeyzapBridge.onInterstitialShowResult(false);
    }
    /**
     * Hiding is what records a successful display (shown 1), so the game's show event arrives
     * after the ad closes.
     */
    @Override
    public void onHide( String tag ) {
    	HeyzapBridge.onInterstitialShowResult(true);
    }
    @Override
    public void onClick( String tag ) {
    }
    @Override
    public void onAudioStarted() {
    	HeyzapBridge.onAudioState(true);
    }
    @Override
	public void onAudioFinished() {
    	HeyzapBridge.onAudioState(false);
	}
    
}
