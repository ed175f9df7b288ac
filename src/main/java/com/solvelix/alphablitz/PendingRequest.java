/*
 * Pairs an HttpRequest with the RequestCallback that ServerRequests calls when it completes.
 */
package com.solvelix.alphablitz;

class PendingRequest
{
	HttpRequest request;
	RequestCallback callback;
}
