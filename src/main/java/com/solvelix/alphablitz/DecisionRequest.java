/*
 * Posts a decision-point request as JSON and passes the reply's parameters object to a
 * MessageHandler. send stores the decision point and handler on the instance, which is also the
 * response handler, so onResponse reads them back when the reply arrives.
 */
package com.solvelix.alphablitz;

class DecisionRequest implements HttpResponseHandler {
    String decisionPoint = "";
    MessageHandler callback = null;

    public final DecisionRequest send(RemoteAnalyticsProvider analytics, String decisionPoint, DataMap params, MessageHandler m) {
        this.decisionPoint = decisionPoint;
        callback = m;

        // A null params becomes an empty map; otherwise the caller's own map gains the keys below.
        if (params == null)
            params = new DataMap().init();

        params.put("platform", analytics.getPlatform());
        params.put("deviceName", FormatUtil.getDeviceModel());
        params.put("version",    analytics.getVersion());
        params.put("build",      analytics.getBuild());
        params.put("dev",        false);

        var data = new DataMap().init();
        data.put("decisionPoint", decisionPoint);
        data.put("userID",        analytics.getUserId());
        data.put("sessionID",     analytics.getSessionId());
        data.put("platform",      analytics.getPlatform());
        // A fixed value of 4, separate from the app version placed in params.
        data.put("version",       4);
        data.put("parameters",    params);

        var requestUrl = analytics.secretKey + "/" + analytics.gameId;
        var jsonRequestBody = data.toJson();
        var request = new HttpRequest();

        // Registering this instance as the handler routes the reply to onResponse.
        request.openChained("POST", requestUrl, this)
               .sendWithBody(jsonRequestBody,
                             "application/json",
                             "utf8");

        return this;
    }

    @Override
    public final void onResponse(HttpRequest response) {
        if (callback != null) {
            // Replies other than 200 still call back, with null parameters.
            if (response.getStatusCode() == 200) {
                var data = new DataMap().parse(response.getBody());
                var parameters = data.getObject("parameters");
                callback.onMessage(decisionPoint, parameters);
            }
            else {
                callback.onMessage(decisionPoint, null);
            }
        }
    }
}
