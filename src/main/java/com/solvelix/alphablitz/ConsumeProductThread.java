package com.solvelix.alphablitz;

import android.os.RemoteException;
import android.util.Log;

/**
 * Consumes one purchase token off the calling thread so the item can be bought again.
 */
class ConsumeProductThread extends Thread  
{
	String purchaseToken;
	
	ConsumeProductThread(String token)
	{ 
		purchaseToken = token;
	}
	
	@Override
	public void run()
	{
		boolean success;

		try
		{
			// Call the Google API Service to consume the product
			int response = BillingStore.billingService.consumePurchase(3, BillingStore.activity.getPackageName(), purchaseToken);
			
			Log.d("NativeStore", "ConsumeProductThread response = " + response);
			
			// if response == 0 then success
			success = response == 0;
		}
		catch(RemoteException e)
		{ 
			Log.d("NativeStore", "ConsumeProductThread exception");
			success = false;
		}

		// this status finally tells the game that the consumption was finished
		if( BillingStore.buyState == -1)
		{
			if(success)
			{
				Log.d("NativeStore", "ConsumeProductThread buyProductResult  = 0");
				BillingStore.buyState = 0;
			}
			else
			{
				BillingStore.buyState = 1;
				Log.d("NativeStore", "ConsumeProductThread buyProductResult  = 1");
			}
		}
	}
}
