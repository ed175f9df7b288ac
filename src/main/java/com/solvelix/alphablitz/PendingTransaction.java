/*
 * Parses one purchase record from its JSON data and signature and links it to the matching Product
 * through BillingStore.findProduct, so products must already be set. Fields default to empty
 * strings, so null inputs, missing keys or malformed JSON leave them empty and make isValid false.
 */
package com.solvelix.alphablitz;

import org.json.JSONException;
import org.json.JSONObject;

class PendingTransaction
{ 
	String purchaseData = "";
	String signature = "";
	String productId = "";
	String purchaseToken = "";
	Product product = null;
	
	public PendingTransaction(String newPurchaseData, String newSignature)
	{
		if(newPurchaseData != null)
			purchaseData = newPurchaseData;
		if(newSignature != null)
			signature = newSignature;
		
		if(!purchaseData.isEmpty())
		{
			try
			{
				JSONObject json = new JSONObject(purchaseData);
				if(json.has("purchaseToken") && !json.isNull("purchaseToken"))
					purchaseToken = json.getString("purchaseToken");

				if(json.has("productId") && !json.isNull("productId"))
					productId = json.getString("productId");

				if(!productId.isEmpty())
					product = BillingStore.findProduct(productId);
			}
			catch(JSONException exception)
			{}
		}
	}
	
	public boolean isValid()
	{
	   return product != null && !purchaseData.isEmpty() && !signature.isEmpty() && !productId.isEmpty() && !purchaseToken.isEmpty();
	}
	
	public Product getProduct()
	{
		return product;
	}
	
	public String getPurchaseToken()
	{
		return purchaseToken;
	}

	public String getProductId()
	{
		return productId;
	}

	public String getPurchaseKey()
	{
		// Length-prefixed, so the fields can be split even if they contain "|": signature "ab" and
		// data "{}" give "GP|2:ab|2:{}". Lengths count UTF-16 chars.
		return "GP|" + signature.length() + ":" + signature + "|" + purchaseData.length() + ":" + purchaseData;
	}
}
