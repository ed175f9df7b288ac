package com.solvelix.alphablitz;

import com.adjust.sdk.ac;
import com.adjust.sdk.l;

final class AdjustAttributionListener implements ac
{
	@Override
	public void a(l attr)
	{
		// A null attr reports nothing. Null fields become empty strings, so Tracker.track
		// never receives null.
		if (attr != null)
		{
			String trackerToken = (attr.c != null) ? attr.c : "";
			String trackerName = (attr.d != null) ? attr.d : "";
			String network = (attr.e != null) ? attr.e : "";
			String campaign = (attr.f != null) ? attr.f : "";
			String adGroup = (attr.b != null) ? attr.b : "";
			String creative = (attr.a != null) ? attr.a : "";

			Tracker.track(trackerToken, trackerName, network, campaign, adGroup, creative, true);
		}
	}
}
