/*
 * Called by HttpRequest.run2 with the request once its connection is no longer busy.
 */
package com.solvelix.alphablitz;

interface HttpResponseHandler
{
	public
	void onResponse(HttpRequest request);

}
