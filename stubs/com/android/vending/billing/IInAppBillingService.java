// Stand-in for the Play Store's in-app billing service interface (AIDL, API 3)
// com.android.vending.billing.IInAppBillingService and its Stub; the Play Store can't be had here.
// Stub.asInterface answers with a store that is never paid: it lists the game's products from its
// product table, owns nothing and refuses every purchase (billing unavailable). Only a test's own
// call of Stub.grantForTest puts a purchase into it, and Stub.clearForTest takes them all back; no
// main code calls either.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/** The Play Store's in-app billing service. */
public interface IInAppBillingService extends IInterface
{
	/** Returns a bundle with RESPONSE_CODE and, on 0, the BUY_INTENT that starts the purchase. */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	/** Returns a bundle with RESPONSE_CODE and DETAILS_LIST (one JSON string per known sku of ITEM_ID_LIST). */
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	/** Returns a bundle with RESPONSE_CODE, INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST. */
	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	/** Consumes the purchase with the token; returns 0, or 8 when nothing owned has that token. */
	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/** The local service side. */
	abstract class Stub extends Binder implements IInAppBillingService
	{
		static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		/** Billing response: billing unavailable. */
		static final int BILLING_UNAVAILABLE = 3;
		/** Billing response: item not owned. */
		static final int ITEM_NOT_OWNED = 8;

		/** Purchases a test has granted: purchase data JSON, signature and purchase token, in step. */
		static final ArrayList<String> purchaseData = new ArrayList<String>();
		static final ArrayList<String> signatures = new ArrayList<String>();
		static final ArrayList<String> tokens = new ArrayList<String>();

		public Stub()
		{
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns the service behind the binder: the binder's own local service if it has one,
		 * else the unpaid store (also for a null binder, which is what a test host's bindService
		 * hands over in place of the Play Store).
		 */
		public static IInAppBillingService asInterface(IBinder binder)
		{
			if (binder == null)
			{
				return new Unpaid();
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService)
			{
				return (IInAppBillingService) local;
			}
			return new Unpaid();
		}

		/** Test hook: makes the store own a purchase. No main code calls it. */
		public static void grantForTest(String purchaseDataJson, String signature, String purchaseToken)
		{
			synchronized (purchaseData)
			{
				purchaseData.add(purchaseDataJson);
				signatures.add(signature);
				tokens.add(purchaseToken);
			}
		}

		/** Test hook: takes back every purchase a test granted. No main code calls it. */
		public static void clearForTest()
		{
			synchronized (purchaseData)
			{
				purchaseData.clear();
				signatures.clear();
				tokens.clear();
			}
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		/** The store that is never paid. */
		static final class Unpaid extends Stub
		{
			/** The store's product table: product id, title, description and price. */
			static final String[][] PRODUCTS = {
				{"coins0", "4,000 Coins", "A pack of 4,000 coins", "$0.99"},
				{"coins1", "9,000 Coins", "A pack of 9,000 coins", "$1.99"},
				{"coins2", "25,000 Coins", "A pack of 25,000 coins", "$4.99"},
				{"coins3", "57,000 Coins", "A pack of 57,000 coins", "$9.99"},
				{"coins4", "166,000 Coins", "A pack of 166,000 coins", "$24.99"},
				{"coins5", "400,000 Coins", "A pack of 400,000 coins", "$49.99"},
				{"coins6", "1,000,000 Coins", "A pack of 1,000,000 coins", "$99.99"},
				{"offer1", "Special Offer", "Twice the coins of the 9,000 pack", "$1.99"},
				{"offer2", "Special Offer", "Twice the coins of the 57,000 pack", "$9.99"},
				{"offer3", "Special Offer", "Twice the coins of the 166,000 pack", "$24.99"},
				{"offer4", "Special Offer", "Twice the coins of the 400,000 pack", "$49.99"},
				{"noads", "Remove Ads", "No more ads, and 10,000 coins", "$4.99"},
			};

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			{
				Bundle b = new Bundle();
				b.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
				return b;
			}

			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
			{
				ArrayList<String> details = new ArrayList<String>();
				for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
				{
					for (String[] p : PRODUCTS)
					{
						if (p[0].equals(sku))
						{
							details.add("{\"productId\":\"" + p[0] + "\",\"title\":\"" + p[1] + "\",\"description\":\"" + p[2] + "\",\"price\":\"" + p[3] + "\"}");
						}
					}
				}
				Bundle b = new Bundle();
				b.putInt("RESPONSE_CODE", 0);
				b.putStringArrayList("DETAILS_LIST", details);
				return b;
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			{
				Bundle b = new Bundle();
				b.putInt("RESPONSE_CODE", 0);
				synchronized (purchaseData)
				{
					b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(purchaseData));
					b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(signatures));
				}
				return b;
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
			{
				synchronized (purchaseData)
				{
					int i = tokens.indexOf(purchaseToken);
					if (i < 0)
					{
						return ITEM_NOT_OWNED;
					}
					purchaseData.remove(i);
					signatures.remove(i);
					tokens.remove(i);
					return 0;
				}
			}
		}
	}
}
