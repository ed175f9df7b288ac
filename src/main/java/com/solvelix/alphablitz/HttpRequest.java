/*
 * Wraps one HttpConnection per request and reports completion through a handler. open replaces the
 * connection and handler, and send or sendWithBody registers the request with AsyncEvents and
 * starts the transfer. run2 is polled while the request is registered; once the connection is no
 * longer busy, it unregisters and calls the handler. Status and body are then read from the
 * connection.
 */
package com.solvelix.alphablitz;

class HttpRequest implements Task
{
	HttpConnection connection = null;
    HttpResponseHandler callback = null;

	public final void open(String method, String url, HttpResponseHandler finisher)
	{
		// Reopening is refused through StringUtil.fail only while the current connection is still
		// busy.
		if (connection != null && connection.isBusy() == true) {
			StringUtil.fail("HttpRequest in progress");
		}

		connection = new HttpConnection();

		callback = finisher;

		connection.open(method, url);
	}

	public final HttpRequest openChained(String method, String url, HttpResponseHandler finisher) {
		open(method, url, finisher);
		return this;
	}

	public final void send()
	{
		if (connection == null) {
    		StringUtil.fail("HttpRequest not open");
    	}

		if (connection.isBusy() == true) {
			StringUtil.fail("HttpRequest in progress");
		}

		// Registered before sending, so polling covers the whole transfer.
		AsyncEvents.register(this);
        connection.send();
	}
	
	public final void sendWithBody(String body, String contentType, String encoding)
	{
		if (connection == null) {
    		StringUtil.fail("HttpRequest not open");
    	}
		
		if (connection.isBusy() == true) {
			StringUtil.fail("HttpRequest in progress");
		}
		
		// Content-Type is set only when a non-empty type is given.
		if (contentType.length() != 0) {
			 connection.setHeader("Content-Type", contentType);
		}
		
        AsyncEvents.register(this);
        connection.sendText(body, encoding);
	}

	// polled while the request runs; reports once the connection is done
	@Override
	public final void run2()
	{
		if (connection.isBusy() == false) {
			// Unregistered first, so the handler is not called again on later polls.
			AsyncEvents.unregister(this);
			callback.onResponse(this);
		}
	}

	public final int getStatusCode() {
		if (connection == null) {
			StringUtil.fail("HttpRequest not open");
		}
		return connection.getStatus();
	}

	public final String getBody() {
		if (connection == null) {
			StringUtil.fail("HttpRequest not open");
		}
		return connection.getResponseText();
	}
	
}
