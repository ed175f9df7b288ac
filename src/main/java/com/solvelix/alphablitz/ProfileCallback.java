/*
 * Turns the profile JSON into GameState pairs and writes empty or default values for absent
 * fields, so each key gets set whenever the object is present. It then updates the pending name
 * and token and clears FacebookHelper.profileLoading. That final step runs even when the JSON is
 * null.
 */
package com.solvelix.alphablitz;

/**
 * Copies the profile response into GameState, then records the id and access token.
 */
final class ProfileCallback implements com.facebook.ar
{
	/**
	 * Access token given at construction; only its b() result is used, as the pending name.
	 */
	final com.facebook.AccessToken token;
	
	@Override
	public void a(org.json.JSONObject v, com.facebook.ba r)
	{
		// Stays empty when v is null, so an empty id is what gets recorded.
		String id = "";
		
		if (v != null)
		{
			// optString yields an empty string for absent keys, so missing fields are stored as
			// empty.
			id = v.optString("id");
			String name = v.optString("name");
			String firstName = v.optString("first_name");
			String lastName = v.optString("last_name");
			String email = v.optString("email");
			String locale = v.optString("locale");
			String gender = v.optString("gender");
			org.json.JSONObject ageRange = v.optJSONObject("age_range");
			org.json.JSONObject picture = v.optJSONObject("picture");
			boolean pictureFound = false;
			
			GameState.storePair("name", name, true);
			GameState.storePair("first_name", firstName, true);
			GameState.storePair("last_name", lastName, true);
			GameState.storePair("email", email, true);
			GameState.storePair("locale", locale, true);
			GameState.storePair("gender", gender, true);
			
			if (picture != null)
			{
				org.json.JSONObject pictureData = picture.optJSONObject("data");
				
				if (pictureData != null)
				{
					pictureFound = true;
					
					String url = pictureData.optString("url");
					
					GameState.storePair("picture_url", url, true);
					
					if (pictureData.optBoolean("is_silhouette"))
					{
						GameState.storePair("is_silhouette", "1", true);
					}
					else
					{
						GameState.storePair("is_silhouette", "0", true);
					}
				}
			}
			
			// When there is no picture data, the url is stored as empty and is_silhouette as 1.
			if (!pictureFound)
			{
				GameState.storePair("picture_url", "", true);
				GameState.storePair("is_silhouette", "1", true);
			}
			
			if (ageRange != null)
			{
				// Example: min 18 with max 20 gives "18-20", only min 21 gives "21+", and neither
				// gives an empty value.
				if (ageRange.has("max") && ageRange.has("min"))
				{
					int minAge = ageRange.optInt("min");
					int maxAge = ageRange.optInt("max");
					
					GameState.storePair("age_range", String.valueOf(minAge) + "-" + String.valueOf(maxAge), true);
				}
				else if (ageRange.has("min"))
				{
					GameState.storePair("age_range", String.valueOf(ageRange.optInt("min")) + "+", true);
				}
				else
				{
					GameState.storePair("age_range", "", true);
				}
			}
			else
			{
				GameState.storePair("age_range", "", true);
			}
		}
		
		FacebookHelper.lastToken = id;
		GameState.setPendingName(this.token.b(), true);
		GameState.setFacebookToken(id, true);
		
		FacebookHelper.profileLoading = false;
	}
	
	ProfileCallback(com.facebook.AccessToken token)
	{
		this.token = token;
	}
}
