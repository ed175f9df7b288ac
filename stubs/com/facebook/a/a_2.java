// Stand-in for the Facebook SDK's app events logger under its shrunk name com.facebook.a.a_2 (the
// type of FacebookHelper.appEventsLogger): static a(activity, appId) = app activated, static
// b(activity, appId) = app deactivated, a(amount, currency) = log a purchase; the SDK can't be had
// here. There is no Facebook server on this machine: events are kept in memory.
package com.facebook.a;

import android.app.Activity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/** Logs app events for one app id. */
public class a_2
{
	/** The events logged so far, oldest first, as "name appId [value currency]". */
	static final List<String> events = new ArrayList<String>();

	final String appId;

	protected a_2(String appId)
	{
		this.appId = appId;
	}

	/** Records that the app was activated. */
	public static void a(Activity activity, String appId)
	{
		synchronized (events)
		{
			events.add("activate " + appId);
		}
	}

	/** Records that the app was deactivated. */
	public static void b(Activity activity, String appId)
	{
		synchronized (events)
		{
			events.add("deactivate " + appId);
		}
	}

	/** Records a purchase of the given amount. */
	public void a(BigDecimal amount, Currency currency)
	{
		synchronized (events)
		{
			events.add("purchase " + appId + " " + amount.toPlainString() + " " + currency.getCurrencyCode());
		}
	}
}
