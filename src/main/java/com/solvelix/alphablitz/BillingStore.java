/*
 * Connects the game to the Google Play in-app billing service through static state that the game
 * polls. initialize binds the service and starts a CreateStoreThread, which waits for
 * onServiceConnected and then loads product details and owned purchases. buyProduct starts a
 * purchase, and onActivityResult queues the result as a PendingTransaction. The game drains that
 * queue by calling hasPendingTransactions, then getPurchaseToken, then getProductId or
 * getPurchaseKey, then finishTransaction. The state ints use -1 for in progress, 0 for finished or
 * succeeded, and 1 for idle or failed.
 */
package com.solvelix.alphablitz;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

class BillingStore extends ActivityExtension implements ServiceConnection
{

	static Product[] products;
	static int initState = 1;
	static int queryState = 1;
	static int buyState = 1;
	static int giveState = 1;
	static int ownedState = 1;
	/**
	 * Separate monitor used only for the hand-off between onServiceConnected and a
	 * CreateStoreThread waiting for billingService.
	 */
	static Object initLock = new Object();
	/**
	 * Guards initState, queryState and pendingTransactions.
	 */
	static Boolean lock = new Boolean(true);
	static ArrayList<PendingTransaction> pendingTransactions = new ArrayList<PendingTransaction>();
	/**
	 * Head of the queue, chosen by getPurchaseToken and kept until finishTransaction removes it,
	 * so repeated accessor calls refer to the same purchase.
	 */
	static PendingTransaction currentTransaction = null;
	/**
	 * When non-null, this takes precedence over currentTransaction in every accessor and in
	 * finishTransaction.
	 */
	static Product currentProduct = null;

	static BillingStore instance;
	static Activity activity;
	static IInAppBillingService billingService;
	/**
	 * Allocated in onServiceConnected and compared in onActivityResult to pick out this class's
	 * purchase results.
	 */
	static int requestCode;
	
	public static void initialize(Product[] newProducts)
	{
		Log.d("NativeStore", "NativeStore.Create");
		
		products = newProducts;
		// Set before the worker starts, so getInitState reports busy and queryProducts refuses to
		// run until the thread writes 0.
		initState = -1;
		instance = new BillingStore();
		activity = BBAndroidGame.getGame().getActivity();
		Context context = activity.getApplicationContext();
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// Binding completes asynchronously; onServiceConnected later supplies billingService and
		// wakes the waiting thread.
		context.bindService(serviceIntent, instance, Context.BIND_AUTO_CREATE);
		
		new CreateStoreThread().start();
	}

	public static int getInitState()
	{ 
		synchronized(lock)
		{
			return initState;
		}
	}

	public static void dispose()
	{
	}

	public static void queryProducts()
	{
		Log.d("NativeStore", "NativeStore.QueryProducts");
		
		boolean busy;
		synchronized(lock)
		{
			// A query is skipped silently while initialization or an earlier query is still
			// running; callers poll getQueryState for the outcome.
			busy = (initState == -1) || (queryState == -1);
		}
		if(busy)
			return;
		
		synchronized(lock)
		{
			queryState = -1;
		}
		
		new CreateStoreThread().start();
	}


	public static int getQueryState()
	{
		return queryState;
	}

	public static void buyProduct(Product product)
	{
		if(product == null)
		{
			buyState = 1;
			return;
		}
		
		// Stays -1 until onActivityResult fails the purchase or finishTransaction or
		// ConsumeProductThread settles it.
		buyState = -1;
		
		try 
		{
			Bundle buyIntentBundle = billingService.getBuyIntent(3, activity.getPackageName(), product.productId, "inapp", "NOP");
			if(buyIntentBundle != null)
			{
				int response = buyIntentBundle.getInt("RESPONSE_CODE");

				Log.d("NativeStore", "BuyProduct response=" + response);

				if(response == 0)
				{
					PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
					if(pendingIntent != null)
					{
						Integer zero = Integer.valueOf(0);
	
						Log.d("NativeStore", "calling startIntentSenderForResult");
	
						// Returning here leaves buyState at -1; the result comes back to
						// onActivityResult under requestCode.
						activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), zero.intValue(), zero.intValue(), zero.intValue());
						return;
					}
				}
			}
		}
		catch (Exception e)
		{ 
		}
		// Reached when the bundle is null, the response is non-zero, there is no intent, or
		// anything throws, including the call on a billingService that is still null before the
		// service connects.
		buyState = 1;
	}

	public static int getBuyState()
	{
		return buyState;
	}

	public static int getOwnedState()
	{
		return ownedState; 
	}

	public static Product findProduct(String productId)
	{
		// Requires initialize to have set products; returns the first match or null, and a null
		// productId throws.
		for(int i = 0; i < products.length; ++i)
		{
			if(productId.equals(products[i].productId))
				return products[i];
		}
		return null;
	}

	public static boolean hasPendingTransactions()
	{
		if(currentProduct != null)
			return true;
		
		if(lock == null)
			return false;
		
		synchronized(lock)
		{
			return pendingTransactions.size() > 0;
		}
	}

	/**
	 * Must run before getProductId and getPurchaseKey, because only this method moves the queue
	 * head into currentTransaction.
	 */
	public static String getPurchaseToken()
	{
		if(currentProduct != null)
			return "x";
		
		if(currentTransaction == null)
		{
			synchronized(lock)
			{
				if(pendingTransactions.size() > 0)
					currentTransaction = pendingTransactions.get(0);
			}
		}
		
		if(currentTransaction != null)
			return currentTransaction.getPurchaseToken();
		
		return "";
	}

	public static String getProductId()
	{
		if(currentProduct != null)
			return currentProduct.productId;
		
		if(currentTransaction != null)
			return currentTransaction.getProductId();
		
		return "";
	}

	public static String getPurchaseKey()
	{
		if(currentProduct != null)
			return "x";
		
		if(currentTransaction != null)
			return currentTransaction.getPurchaseKey();
		
		return "";
	}

	public static void finishTransaction(boolean complete, boolean pretendFailure)
	{
		if(currentProduct != null)
		{
			// giveState is settled only while it is -1; a complete result on a type 2 product also
			// marks it owned.
			if(giveState == -1)
			{
				if(complete)
				{
					giveState = 0;
					if(currentProduct.type == 2)
						currentProduct.owned = true;
				}
				else
					giveState = 1;
				
				Log.d("NativeStore", "FinishTransaction giveProductResult = " + giveState);
			}
			currentProduct = null;
		}
		else if(currentTransaction != null)
		{
			Product product = currentTransaction.getProduct();
			
			Log.d("NativeStore", "FinishTransaction " + product.type + " " + product.productId);
			
			// A type 1 product is consumed in the background unless pretendFailure is set; a type
			// 2 product is marked owned only if complete. The transaction leaves the queue in
			// every case.
			if(product.type == 1)
			{
				if(!pretendFailure)
				{
					Log.d("NativeStore", "FinishTransaction new ConsumeProductThread " + currentTransaction.getPurchaseToken());
					new ConsumeProductThread(currentTransaction.getPurchaseToken()).start();
				}
			}
			else if(product.type == 2)
			{
				if(complete)
				{
					Log.d("NativeStore", "FinishTransaction setting product owned " + product.title);
					product.owned = true;
				}
			}
			
			synchronized(lock)
			{
				pendingTransactions.remove(currentTransaction);
			}
			currentTransaction = null;
			
			// buyState is settled here only if a purchase is pending, and ConsumeProductThread
			// writes buyState only while it is still -1.
			if(buyState == -1)
			{
				if(complete)
					buyState = 0;
				else
					buyState = 1;
				Log.d("NativeStore", "FinishTransaction buyProductResult = " + buyState);
			}
			
		}
	}

	static boolean addPendingTransaction(String purchaseData, String signature)
	{
		PendingTransaction pendingTransaction = new PendingTransaction(purchaseData, signature);
		// An invalid transaction is never queued, and the false result lets callers mark the
		// purchase as failed.
		if(!pendingTransaction.isValid())
		{
			return false;
		}
		synchronized(lock)
		{
			pendingTransactions.add(pendingTransaction);
		}
		return true;
	}

	/**
	 * A null bundle gives -1, a missing RESPONSE_CODE gives 0, and an Integer or Long value is
	 * returned as an int. Any other type gives -1.
	 */
	public static int getResponseCode(Bundle b)
	{
		try
		{
			if(b != null)
			{
				Object obj = b.get("RESPONSE_CODE");
				if(obj == null)
					return 0;
				
				if(obj instanceof Integer)
					return ((Integer)obj).intValue();
				
				if(obj instanceof Long)
					return (int)((Long)obj).longValue();
			}
		}
		catch(Exception exception) 
		{ 
		}
		return -1;
	}

	/**
	 * Follows the same rules as the Bundle overload, and an intent with no extras gives 0.
	 */
	public static int getResponseCode(Intent i)
	{
		try
		{
			if(i != null)
			{
				if(i.getExtras() == null)
					return 0;

				Object obj = i.getExtras().get("RESPONSE_CODE");
				if(obj == null)
					return 0;
				
				if(obj instanceof Integer)
					return ((Integer)obj).intValue();
				
				if(obj instanceof Long)
					return (int)((Long)obj).longValue();
			}
		}
		catch(Exception exception) 
		{ 
		}
		return -1;
	}

	// implementation of ServiceConnection
	
	@Override
	public void onServiceDisconnected(ComponentName name) 
	{
		// Later billing calls then throw and are caught as failures, and a new CreateStoreThread
		// waits until the service reconnects.
		billingService = null;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) 
	{
		billingService = IInAppBillingService.Stub.asInterface(service);

		// Result routing and the request code are set up only once the service is available, so
		// buyProduct relies on a prior connection.
		BBAndroidGame.getGame().addActivityResultHandler(this);
		requestCode = BBAndroidGame.getGame().allocateRequestCode();
		
		synchronized(initLock)
		{
			try
			{ 
				// notify needs the initLock monitor, which the synchronized block provides, and it
				// wakes one thread waiting in CreateStoreThread.
				initLock.notify();
			}
			catch (IllegalMonitorStateException exception)
			{
			}
		}
	}
	
	// This is called to handle the response to addActivityResultHandler.
	
	@Override
	public void onActivityResult(int theRequestCode, int resultCode, Intent data)
	{
		// resultCode is not checked; the RESPONSE_CODE extra and the
		// INAPP_PURCHASE_DATA field decide the outcome.
		
		if(theRequestCode == requestCode)
		{
			int responseCode = getResponseCode(data);
			// Any code other than 0 or 7 fails the purchase, while both 0 and 7 go on to read
			// purchase data. On success buyState stays -1 until finishTransaction.
			if(responseCode != 0 && responseCode != 7)
				buyState = 1;
			else
			{
				// Missing extras give null here, which PendingTransaction treats as empty, so the
				// transaction is invalid and the purchase fails.
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
				if(!addPendingTransaction(purchaseData, dataSignature))
				{
					Log.d("NativeStore", "onActivityResult AddPendingTransaction failed " + dataSignature);
					Log.d("NativeStore", "onActivityResult buyProductResult = 1");
					buyState = 1;
				}
				else
					Log.d("NativeStore", "onActivityResult AddPendingTransaction success " + dataSignature);
			}
		}
	}
}
