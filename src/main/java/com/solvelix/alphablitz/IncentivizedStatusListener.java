/*
 * Forwards incentivized ad status to HeyzapBridge. Available and fetch-failure callbacks become
 * fetch results, and hide and show-failure callbacks become show results. Audio start and finish
 * queue audio events with true and false; onShow and onClick do nothing.
 */
package com.solvelix.alphablitz;

import com.heyzap.sdk.ads.HeyzapAds;

final class IncentivizedStatusListener implements HeyzapAds.OnStatusListener {
    @Override
    public void onAvailable( String tag ) {
    	HeyzapBridge.onIncentivizedFetchResult( true );
    }
    @Override
    public void onFailedToFetch( String tag ) {
    	HeyzapBridge.onIncentivizedFetchResult( false );
    }
    @Override
    public void onShow( String tag ) {
    }
    /**
     * A failure to show also settles the reward as incomplete, so the completion value that
     * showIncentivized reset to 0 does not stay pending.
     */
    @Override
    public void onFailedToShow( String tag ) {
    	HeyzapBridge.onIncentivizedShowResult(false);
    	HeyzapBridge.onIncentiveResult(false);
    }
    @Override
    public void onHide( String tag ) {
    	HeyzapBridge.onIncentivizedShowResult(true);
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
