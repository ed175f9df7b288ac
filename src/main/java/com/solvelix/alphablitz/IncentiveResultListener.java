/*
 * Forwards the incentive outcome to HeyzapBridge: onComplete reports true and onIncomplete reports
 * false, which records completion once and queues an action 2 event.
 */
package com.solvelix.alphablitz;

import com.heyzap.sdk.ads.HeyzapAds;

final class IncentiveResultListener implements HeyzapAds.OnIncentiveResultListener {
	@Override
	public void onComplete( String tag ) {
		HeyzapBridge.onIncentiveResult( true );
	}
	
	@Override
	public void onIncomplete( String tag ) {
		HeyzapBridge.onIncentiveResult( false );
	}
}
