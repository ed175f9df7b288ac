/*
 * Sends analytics events as JSON over HTTP POST and builds purchase events in the shape that body
 * expects. configure must run first: it stores the endpoint settings, sets the platform and
 * registers this object in the static instance that request relies on. send flattens an Event into
 * a body holding the name, user, session and a timestamp, plus an eventParams object that merges
 * device and build details with the event's own parameters, and posts it to baseUrl/gameId/.
 */
package com.solvelix.alphablitz;

class RemoteAnalyticsProvider extends AnalyticsProvider implements HttpResponseHandler {
    /**
     * Set by configure; while it is null, request does nothing.
     */
    static RemoteAnalyticsProvider instance = null;
    String gameId = "";
    String baseUrl = "";
    String secretKey = "";
    String customKey = "";

    /**
     * Builds a transaction event with productsSpent and productsReceived objects. realSpend true
     * writes the spent side as a virtual currency entry, false as a real currency amount;
     * isVirtual chooses between a virtual currency entry and an item entry for the received side.
     * For example realSpend false with currencyAmount 99 gives productsSpent with realCurrency
     * holding realCurrencyAmount 99 and the currency type.
     */
    public static Event createPurchaseEvent(String name, String itemName, String itemType,
            int itemAmount, boolean isVirtual, String currencyName, String currencyType,
            int currencyAmount, boolean realSpend) {
        Event e = new Event().init("transaction");
        // The transactor id is added only after Analytics.initialize; before that currentProvider
        // returns null and the key is left out.
        AnalyticsProvider provider = Analytics.currentProvider();
        if (provider != null) {
            e.putString("transactorID", provider.getCustomValue());
        }

        JsonArray vcArr;
        DataMap wrapper;
        DataMap vcDetails;
        DataMap realObj;
        JsonArray itemsArr;
        DataMap itemDetails;
        DataMap itemObj;

        DataMap dm = new DataMap().init();
        if (realSpend) {
            vcArr = new JsonArray().initEmpty();
            vcDetails = new DataMap().init();
            vcDetails.putString("virtualCurrencyName", currencyName);
            vcDetails.putInt("virtualCurrencyAmount", currencyAmount);
            vcDetails.putString("virtualCurrencyType", currencyType);
            wrapper = new DataMap().init();
            wrapper.putObject("virtualCurrency", vcDetails);
            vcArr.add(wrapper);
            dm.putArray("virtualCurrencies", vcArr);
        } else {
            realObj = new DataMap().init();
            realObj.putInt("realCurrencyAmount", currencyAmount);
            realObj.putString("realCurrencyType", currencyType);
            dm.putObject("realCurrency", realObj);
        }

        DataMap dm2 = new DataMap().init();
        if (isVirtual) {
            itemsArr = new JsonArray().initEmpty();
            itemDetails = new DataMap().init();
            itemDetails.putString("virtualCurrencyName", itemName);
            itemDetails.putInt("virtualCurrencyAmount", itemAmount);
            itemDetails.putString("virtualCurrencyType", itemType);
            itemObj = new DataMap().init();
            itemObj.putObject("virtualCurrency", itemDetails);
            itemsArr.add(itemObj);
            dm2.putArray("virtualCurrencies", itemsArr);
        } else {
            itemsArr = new JsonArray().initEmpty();
            DataMap mainObj = new DataMap().init();
            mainObj.putInt("itemAmount", itemAmount);
            mainObj.putString("itemType", itemType);
            mainObj.putString("itemName", itemName);
            itemObj = new DataMap().init();
            itemObj.putObject("item", mainObj);
            itemsArr.add(itemObj);
            dm2.putArray("items", itemsArr);
        }

        e.putObject("productsSpent", dm);
        e.putObject("productsReceived", dm2);
        e.putString("transactionType", "PURCHASE");
        e.putString("transactionName", name);
        return e;
    }

    public final RemoteAnalyticsProvider configure(String gameId, String baseUrl, String secretKey, String customKey) {
        super.init();
        RemoteAnalyticsProvider.instance = this;
        this.gameId = gameId;
        this.baseUrl = baseUrl;
        this.secretKey = secretKey;
        this.customKey = customKey;
        this.setPlatform("ANDROID");
        return this;
    }

    public static int request(String ruleName, DataMap payload, MessageHandler handler) {
        if (RemoteAnalyticsProvider.instance != null) {
            // Each call creates a new DecisionRequest and passes it the configured instance
            // together with the rule name, payload and handler.
            new DecisionRequest().send(RemoteAnalyticsProvider.instance, ruleName, payload, handler);
        }
        return 0;
    }

    /**
     * Formats the current UTC time as year-month-day hour:minute:second.millis, taking the parts
     * from indexes 0 to 6 of the array. Each part except the year gets zeros in front and is then
     * cut back with StringUtil.substringFrom using -2 or -3, so day 7 is written as 07 and 45
     * milliseconds as 045.
     */
    public static String getTimestamp() {
        int[] dt = FormatUtil.getUtcDateTime();
        int day = dt[2];
        String dayStr = "0" + String.valueOf(day);
        dayStr = StringUtil.substringFrom(dayStr, -2);
        int month = dt[1];
        String monthStr = "0" + String.valueOf(month);
        monthStr = StringUtil.substringFrom(monthStr, -2);
        int year = dt[0];
        int hour = dt[3];
        String hourStr = "0" + String.valueOf(hour);
        hourStr = StringUtil.substringFrom(hourStr, -2);
        int minute = dt[4];
        String minStr = "0" + String.valueOf(minute);
        minStr = StringUtil.substringFrom(minStr, -2);
        int second = dt[5];
        String secStr = "0" + String.valueOf(second);
        secStr = StringUtil.substringFrom(secStr, -2);
        int millis = dt[6];
        String msStr = "00" + String.valueOf(millis);
        msStr = StringUtil.substringFrom(msStr, -3);
        return String.valueOf(year) + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minStr + ":" + secStr + "." + msStr;
    }

    @Override
    public final void onResponse(HttpRequest response) {
    }

    @Override
    public final int send(Event event) {
        DataMap obj = new DataMap().init();
        obj.putString("eventName", event.getName());
        obj.putString("userID", this.getUserId());
        obj.putString("sessionID", this.getSessionId());
        obj.putString("eventTimestamp", getTimestamp());

        DataMap params = new DataMap().init();
        params.putString("platform", this.getPlatform());
        params.putString("deviceName", FormatUtil.getDeviceModel());
        params.putString("version", this.getVersion());
        params.putInt("build", this.getBuild());
        params.putBool("dev", false);

        String cv;
        // The custom value goes into eventParams under customKey only when both are non-empty, so
        // an empty key never adds an entry.
        if (this.customKey.length() != 0 && this.getCustomValue().length() != 0) {
            cv = this.getCustomValue();
            params.putString(this.customKey, cv);
        }

        SortedStringListF eventParams = event.getParams();
        // Each EventParam is converted with toValue and stored under its own key, after the fixed
        // device and build fields.
        if (eventParams != null) {
            ItemQueue iterator = eventParams.values();
            while (iterator.hasNext()) {
                EventParam ep = iterator.pop();
                params.putValue(ep.getKey(), ep.toValue());
            }
        }

        obj.putObject("eventParams", params);

        String url = this.baseUrl + "/" + this.gameId + "/";
        String body = obj.toJsonString();
        // This provider is passed as the response handler, and send returns 0 whatever the outcome
        // of the request.
        new HttpRequest().openChained("POST", url, this).sendWithBody(body, "application/json", "utf8");
        return 0;
    }
}
