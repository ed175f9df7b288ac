/*
 * Overrides three hooks of the library base class: a always returns true, b returns
 * HockeyUpdateManager.urlString and c returns its secret. Both values are read at call time, so
 * later setUrlString calls take effect.
 */
package com.solvelix.alphablitz;

class UpdateListener extends net.hockeyapp.android.i {
	final UpdateCheckRunnable owner;
	
	UpdateListener( UpdateCheckRunnable owner ) {
		this.owner = owner;
	}
	
	@Override
	public boolean a() {
	    return true;
	}
	
	@Override
	public String b() {
		return HockeyUpdateManager.urlString;	
	}

	@Override
	public String c() {
		return HockeyUpdateManager.secret;		
	}
}
