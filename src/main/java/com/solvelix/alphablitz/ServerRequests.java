/*
 * Sends signed POST requests and, as their default response handler, stores what the server
 * returns. createPostRequest builds the URL from the prefix and query set by initialize. It adds a
 * SHA-1 signature when extra text is given, then starts the request. onResponse matches a finished
 * request first to pendingRequest, then to queue, then to retryQueue. It writes parsed values into
 * storage with status 3 for success or 4 for failure, and reports through the request's
 * RequestCallback. All state is static and shared.
 */
package com.solvelix.alphablitz;

class ServerRequests
    implements HttpResponseHandler
{
    /**
     * Prefix of every request URL; the path and query are appended to it directly.
     */
    static String gameId;
    /**
     * Held with its leading "?" for the URL; signing strips that character with substringFrom(...,
     * 1).
     */
    static String queryParams;
    /**
     * Used as the name of the signature parameter.
     */
    static String sessionKey;
    
    static ServerRequests instance;
    /**
     * Single tracked request, checked before the keyed queues and cleared when its response
     * arrives.
     */
    static PendingRequest pendingRequest;
    
    /**
     * Response values, keyed by store/key or, for retry entries, by the queue key.
     */
    static SortedStringListT storage;
    /**
     * Per-key status: 3 is success and 4 is failure; retry entries read 1 or 2 here to choose how
     * the reply is judged.
     */
    static SortedStringListG statusStore;
    /**
     * Outcome of the last pendingRequest response, either 3 or 4.
     */
    static int state;
    
    /**
     * Keyed requests whose outcome is recorded in retryStatusStore under the same key.
     */
    static SortedStringListL queue;
    static SortedStringListG retryStatusStore;
    static SortedStringListL retryQueue;
    
    public final ServerRequests self() {
        return this;
    }

 
    /**
     * Must run before createPostRequest, because it sets the URL prefix, the signature parameter
     * name and the default handler. An empty query input leaves queryParams unchanged.
     */
    public static int initialize(String gameIdParam, String queryParamsInput, String sessionKeyParam)
    {
        gameId = gameIdParam;
        
		if (queryParamsInput.length() != 0) {
			queryParams = "?" + queryParamsInput;
		}
        
        sessionKey = sessionKeyParam;

        instance = (new ServerRequests()).self();

        return 0;
    }
    
    public static HttpRequest createPostRequest(
        String path,
        String queryParamsInput,
        String body,
        String extra,
        HttpResponseHandler handler,
        boolean includeQueryParams
    )
    {
        // An empty body becomes "x" before signing and sending.
        if (body.length() == 0) {
            body = "x";
        }

        // sign the query (and the body, if asked) and append the digest as a parameter
        if (extra.length() != 0) {
            // Example: with queryParams "?g=1", input "&a=2", extra "s" and the flag false, the
            // hashed text is "g=1&a=2s". The input then becomes "&a=2&" plus sessionKey, "=" and
            // the 40-character hex digest. With the flag true, the body sits between the input and
            // extra. The extra text itself is never sent.
            String query;
            if (includeQueryParams == false) {
                query = StringUtil.substringFrom(queryParams, 1) + queryParamsInput + extra;
            } else {
                query = StringUtil.substringFrom(queryParams, 1) + queryParamsInput + body + extra;
            }

            final String hash = NativeUtils.sha1Hex(query);
            queryParamsInput = queryParamsInput +"&"+sessionKey+"="+hash;
        }

        // The URL is built after signing, so the signature parameter follows the signed ones.
        String url = gameId + path + queryParams + queryParamsInput;

        // A null handler falls back to the shared instance, so onResponse here handles the reply;
        // this needs initialize to have run.
        if (handler == null) {
            handler = instance;
        }

        HttpRequest request = new HttpRequest().openChained("POST", url, handler);

        if (body.length() != 0) {
            request.sendWithBody(body, "text/plain;charset=UTF-8", "utf8");
        } else {
            request.send();
        }

        return request;
    }
    
	/**
	 * Example: ("s", "k") gives "s/k", while an empty first part gives just "k".
	 */
	public static String joinPath(String a, String b) {
		if (a.length() != 0) {
			String result = a+"/"+b;
			return result;
		} else {
			return b;
		}
    }
    
    // Status values: 3 marks a successful request, 4 a failed one.
    @Override
    public final void onResponse(HttpRequest request)
    {
        String keyRef = null;

        // Requests are compared by identity, not by URL.
        if (pendingRequest != null && request == pendingRequest.request) {
        	PendingRequest reqObj = pendingRequest;
            // Cleared before the callback, so the callback can set a new pending request.
            pendingRequest = null;
            
            // A status of -1 or a body of exactly "error" counts as failure; any other body is
            // parsed.
            final boolean isError = (request.getStatusCode() == -1
            					|| request.getBody().compareTo("error") == 0) ? true : false;
			
			if (isError) {
				state = 4;
            } else {
				// the body holds store|key|value triples
				final String[] items = StringUtil.split(request.getBody(), "|");
                // Example: "s|k|v|t" splits into 4 items. At j=0, s/k = v is stored with status 3;
                // j=3 is skipped because its triple is incomplete.
                final int count = StringUtil.lengthOf(items);
				for (int j=0; j < count; j+=3) {
					if (j+2 < count) {
						final String store = items[j];
						final String key = items[j+1];
						final String value = items[j+2];
						final String actualKey = joinPath(store, key);
						storage.put(actualKey, value);
						statusStore.put(actualKey, 3);
					}
				}
				state = 3;
			}

            // The pending request reports an empty key and message.
            if (reqObj.callback != null) {
            	reqObj.callback.onRequestComplete(reqObj, isError == false, "", "");
            }
        } else {	


            // Reached only when the request is not the pending one.
            KeyEnumerator q = queue.keys();
            while (q.hasNext())
            {
                keyRef = q.nextKey();

                PendingRequest prefix = queue.get(keyRef);
                if (prefix.request == request) {
                    // The loop returns right after this removal, so the enumerator is not advanced
                    // again.
                    queue.remove(keyRef);
                    PendingRequest reqObj = prefix;

                    final boolean isError = (request.getStatusCode() == -1
                    					|| request.getBody().compareTo("error") == 0) ? true : false;
                    
					if (isError) {
						// Failure is recorded only in retryStatusStore, and storage is left
						// untouched.
						retryStatusStore.put(keyRef, 4);
					} else {
						final String[] items = StringUtil.split(request.getBody(), "|");
                        final int count = StringUtil.lengthOf(items);
						for (int j=0; j < count; j+=3) {
							if (j+2 < count) {
								final String store = items[j];
								final String key = items[j+1];
                                final String value = items[j+2];
                                final String actualKey = joinPath(store, key);
								storage.put(actualKey, value);
								statusStore.put(actualKey, 3);
							}
						}
						retryStatusStore.put(keyRef, 3);
					}

                    if (reqObj.callback != null) {
                        reqObj.callback.onRequestComplete(reqObj, isError == false, keyRef, "");
                    }

                    // A match in queue ends the search, so retryQueue is not checked.
                    return;
                }
            }

            KeyEnumerator q2 = retryQueue.keys();
            while (q2.hasNext())
            {
                keyRef = q2.nextKey();

                PendingRequest prefix = retryQueue.get(keyRef);
                if (prefix.request == request) {
                    retryQueue.remove(keyRef);
                    PendingRequest reqObj = prefix;

                    // The key's status in statusStore decides how the reply is judged. With any
                    // value other than 1 or 2, the entry is dropped with no callback and no status
                    // change.
                    int prev_status = statusStore.get(keyRef);
                    // Status 1: the whole body is stored under the key itself, not split into
                    // triples.
                    if (prev_status == 1)
                    {
                        final boolean isError = (request.getStatusCode() == -1
                        					|| request.getBody().compareTo("error") == 0) ? true : false;

						if (isError == false) {
							String requestBody = request.getBody();
	                        storage.put(keyRef, requestBody);
	                        statusStore.put(keyRef, 3);

	                        if (reqObj.callback != null) {
	                            reqObj.callback.onRequestComplete(reqObj, true, keyRef, requestBody);
	                        }
						} else {
	                        statusStore.put(keyRef, 4);

	                        if (reqObj.callback != null) {
	                            reqObj.callback.onRequestComplete(reqObj, false, keyRef, "");
	                        }
						}

                    }
                    else if (prev_status == 2)
                    {
                        // Status 2: success requires a body of exactly "ok"; a -1 status or any
                        // other body marks the key 4.
                        final boolean isError = (request.getStatusCode() == -1
                        					|| request.getBody().compareTo("ok") != 0) ? true : false;

						if (isError == false) {
	                        statusStore.put(keyRef, 3);

	                        if (reqObj.callback != null) {
	                            reqObj.callback.onRequestComplete(reqObj, true, keyRef, "");
	                        }
						} else {
	                        statusStore.put(keyRef, 4);

	                        if (reqObj.callback != null) {
	                            reqObj.callback.onRequestComplete(reqObj, false, keyRef, "");
	                        }
						}

                    }

                    // Only the first matching entry is handled; a request matching no entry has no
                    // effect.
                    break;
                }
            }
        }
    }
    
}
