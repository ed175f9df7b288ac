/*
 * Forwards video ad status to HeyzapBridge. Available and fetch failure become fetch results with
 * adType 1, hide and show failure become show results, and audio start and finish queue audio
 * events; onShow and onClick do nothing.
 */
package com.solvelix.alphablitz;

import com.heyzap.sdk.ads.HeyzapAds;

final class VideoStatusListener implements HeyzapAds.OnStatusListener {
    @Override
    public void onAvailable( String tag ) {
    	HeyzapBridge.onVideoFetchResult( true );
    }
    @Override
    public void onFailedToFetch( String tag ) {
    	HeyzapBridge.onVideoFetchResult( false );
    }
    @Override
    public void onShow( String tag ) {
    }
    @Override
    public void onFailedToShow( String tag ) {
    	HeyzapBridge.onVideoShowResult(false);
    }
    @Override
    public void onHide( String tag ) {
    	HeyzapBridge.onVideoShowResult(true);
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
