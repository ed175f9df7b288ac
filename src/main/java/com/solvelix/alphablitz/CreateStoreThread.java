/*
 * Background worker started by BillingStore.initialize and queryProducts. It waits until the
 * billing service is connected, fills in Product details from the store, and queues every owned
 * purchase as a PendingTransaction. Finally it marks the initialization or query as finished. It
 * reads and writes BillingStore's static fields and uses BillingStore.lock for the shared state.
 */
package com.solvelix.alphablitz;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class CreateStoreThread extends Thread 
{
	@Override
	public void run()
	{
		// Obtain the billing service... it might already be obtained, if so we will
		// not wait. If the billing service has not been obtained this will wait
		// until it is obtained.
		
		synchronized(BillingStore.initLock)
		{
			// The loop re-checks the condition after each wake-up or interrupt, and it skips
			// waiting entirely when the service is already connected.
			while(BillingStore.billingService == null)
			{
				try
				{ 
					BillingStore.initLock.wait(); 
				}
				catch (InterruptedException exception)
				{
				} 
				catch (IllegalMonitorStateException exception)
				{
				}
			}
		}
		
		try
		{
			// Get product details for all of the products, at most 20 per request.
			int i = 0;
			// Ids are sent in batches of at most 20; for example, 45 products give batches of 20,
			// 20 and 5.
			while(i < BillingStore.products.length)
			{
				ArrayList<String> productList;
				productList = new ArrayList<String>();
				
				while(i < BillingStore.products.length)
				{
					productList.add(BillingStore.products[i].productId);
					Log.d("NativeStore", "CreateStoreThread query product " + BillingStore.products[i].productId);
					++i;
					if(productList.size() >= 20)
						break;
				}
				
				// Call the Google API Service
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", productList);
				Log.d("NativeStore", "CreateStoreThread package name " + BillingStore.activity.getPackageName());
				Bundle skuDetails = BillingStore.billingService.getSkuDetails(3, BillingStore.activity.getPackageName(), "inapp", querySkus);
				if(skuDetails == null)
				{
					// fail
					Log.d("NativeStore", "CreateStoreThread failed get details");
					// i has already advanced past this batch, so continue moves on to the next
					// batch and leaves these products as they were.
					continue;
				}
								
				ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
				if(detailsList == null)
				{
					// fail
					Log.d("NativeStore", "CreateStoreThread failed get details list");
					continue;
				}
				
				// the detailsList will contain one entry for every supported product
				for(int j = 0; j < detailsList.size(); ++j)
				{
					String responseDetails = detailsList.get(j);
					
					// A malformed entry throws JSONException, which ends the whole run, including
					// the owned-purchase pass, and jumps to the final state update.
					JSONObject details = new JSONObject(responseDetails); 
					String productId = details.getString("productId");
					Product product = BillingStore.findProduct(productId);
					if(product != null)
					{
						String title = details.getString("title");
						// Trims a trailing parenthesised suffix, so "Gold Pack (My Game)" becomes
						// "Gold Pack"; a title ending in ")" with no " (" is kept whole.
						if(title.endsWith(")"))
						{
							int index = title.lastIndexOf(" (");
							if(index != -1)
								title = title.substring(0, index);
						}
						// Returned ids that match no entry in products are ignored.
						product.valid = true;
						product.title = title;
						product.description = details.getString("description");
						product.price = details.getString("price");
						Log.d("NativeStore", "CreateStoreThread got product " + product.productId + " " + product.price);
					}
				}
			}
			
			// Get the currently owned products
			String continueToken = null;
			for(;;)
			{
				// Call the Google API Service
				Bundle ownedItems = BillingStore.billingService.getPurchases(3, BillingStore.activity.getPackageName(), "inapp", continueToken);
				// A missing RESPONSE_CODE counts as 0, while a null bundle gives -1 and stops the
				// paging.
				if(BillingStore.getResponseCode(ownedItems) != 0)
				{
					// failed.. 
					Log.d("NativeStore", "CreateStoreThread failed get ownedItems");
					break;
				}
				
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> dataSignatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				
				if(purchaseDataList == null || dataSignatureList == null)
				{
					// failed..
					Log.d("NativeStore", "CreateStoreThread failed purchaseDataList or dataSignatureList");
					break;
				}

				int numDatas = purchaseDataList.size();
				int numSignatures = dataSignatureList.size();
				
				Log.d("NativeStore", "CreateStoreThread numDatas=" + numDatas + ", numSignatures=" + numSignatures);
				
				// the dataList and signatureList are parallel arrays
				for(int i2 = 0; i2 < numDatas && i2 < numSignatures; ++i2)
				{
					// The two lists are paired by index only up to the length of the shorter one.
					String purchaseData = purchaseDataList.get(i2);
					String dataSignature = dataSignatureList.get(i2);
					if(BillingStore.addPendingTransaction(purchaseData, dataSignature))
						Log.d("NativeStore", "CreateStoreThread AddPendingTransaction success " + dataSignature);
					else
						Log.d("NativeStore", "CreateStoreThread AddPendingTransaction failed " + dataSignature);
				}
				
				// Results are paged; the loop requests the next page with this token until it is
				// null or empty.
				continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
				if(continueToken == null || continueToken.isEmpty())
					break;
				
			}
		}
		catch (RemoteException e)
		{ 
			// fail
		} 
		catch (JSONException e)
		{ 
			// fail
		}
		
		// done
		synchronized(BillingStore.lock)
		{
			// 0 means the run finished, even after a failed call or exception; initialization
			// takes precedence over a query.
			if(BillingStore.initState == -1)
				BillingStore.initState = 0;
			else if(BillingStore.queryState == -1)
				BillingStore.queryState = 0;
		}
	}
}
