/*
 * Holds the static Facebook session state: the token, the friend, neighbor and app-request message
 * lists, stored strings, launch arguments and mode. Most set* methods change state only when their
 * flag is true. reset(flag) calls each setter with empty values and then clears the collections
 * unconditionally. setFacebookToken latches login changes in notifyPending, and flushNotify
 * delivers each one once as render-queue layer 500 or 501. The remaining methods forward to
 * FacebookHelper, some after setting a loaded flag.
 */
package com.solvelix.alphablitz;

class GameState {
    /**
     * Stores the three slots and the label only when ready is true.
     */
    public static int setSlots(int slotA, int slotB, int slotC, String label, boolean ready) {
        if (ready) {
            GameState.slotA = slotA;
            GameState.slotB = slotB;
            GameState.slotC = slotC;
            labelA = label;
        }
        return 0;
    }

    /**
     * True for any non-empty token.
     */
    public static boolean hasFacebookToken() {
        return facebookToken.compareTo("") != 0;
    }

    /**
     * A false flag leaves everything untouched, including connecting. Going from an empty token to
     * a non-empty one sets loggedIn true and notifyPending. Swapping one non-empty token for
     * another changes nothing else.
     */
    public static int setFacebookToken(String s, boolean flag) {
        if (flag) {
            boolean flag1 = hasFacebookToken();
            facebookToken = s;
            connecting = false;
            boolean flag2 = hasFacebookToken();
            // Notify only when the login state actually changed
            if (flag1 != flag2) {
                loggedIn = flag2;
                notifyPending = true;
            }
        }
        return 0;
    }

    public static int setPendingName(String s, boolean flag) {
        if (flag) {
            pendingName = s;
        }
        return 0;
    }

    /**
     * Replaces the messages with the JSON array in s and skips entries for which getObject returns
     * null. An empty string simply empties the list.
     */
    public static int setMessages(String s, boolean flag) {
        if (flag) {
            messages.clear();
            if (s.length() != 0) {
                JsonArray dmlist = new JsonArray().initFromString(s);
                int i = dmlist.size();
                for (int j = 0; j < i; j++) {
                    DataMap dm = dmlist.getObject(j);
                    if (dm != null) {
                        messages.add(new ChatMessage().load(dm));
                    }
                }

            }
            // Cleared when data arrives, so hasMessages turns false again. showMessages sets it
            // true when it sends a request.
            messagesLoaded = false;
        }
        return 0;
    }

    /**
     * Parses the same way as setMessages, builds UserProfile entries into friends, then clears
     * friendsLoaded.
     */
    public static int setFriends(String s, boolean flag) {
        if (flag) {
            friends.clear();
            if (s.length() != 0) {
                JsonArray dmlist = new JsonArray().initFromString(s);
                int i = dmlist.size();
                for (int j = 0; j < i; j++) {
                    DataMap dm = dmlist.getObject(j);
                    if (dm != null) {
                        UserProfile user = new UserProfile().load(dm);
                        friends.add(user);
                    }
                }

            }
            friendsLoaded = false;
        }
        return 0;
    }

    /**
     * Parses the same way as setFriends, but into the neighbors list.
     */
    public static int setNeighbors(String s, boolean flag) {
        if (flag) {
            neighbors.clear();
            if (s.length() != 0) {
                JsonArray dmlist = new JsonArray().initFromString(s);
                int i = dmlist.size();
                for (int j = 0; j < i; j++) {
                    DataMap dm = dmlist.getObject(j);
                    if (dm != null) {
                        UserProfile user = new UserProfile().load(dm);
                        neighbors.add(user);
                    }
                }

            }
            neighborsLoaded = false;
        }
        return 0;
    }

    public static int setPendingUrl(String s, boolean flag) {
        if (flag) {
            pendingUrl = s;
            urlLoaded = false;
        }
        return 0;
    }

    /**
     * Puts s1 under key s, and getStored reads it back.
     */
    public static int storePair(String s, String s1, boolean flag) {
        if (flag) {
            sortedStrings.put(s, s1);
        }
        return 0;
    }

    /**
     * An empty string sets dataMap to null, and anything else is parsed into a new DataMap.
     */
    public static void setDataMap(String s, boolean flag) {
        if (flag) {
            if (s.compareTo("") != 0) {
                dataMap = new DataMap().initFromString(s);
            } else {
                dataMap = null;
            }
        }
    }

    public static void setPendingText(String s, boolean flag) {
        if (flag) {
            pendingText = s;
        }
    }

    /**
     * Ignores flag, unlike most setters, and always returns an empty string.
     */
    public static String setNotice(String s, boolean flag) {
        pendingNotice = s;
        return "";
    }

    public static void setPendingCode(int i) {
        pendingCode = i;
    }

    public static int setMode(int i) {
        mode = i;
        return 0;
    }

    /**
     * Mode becomes 2 when a launch URL is given and 3 otherwise. Because reset passes an empty
     * URL, reset(true) leaves mode at 3.
     */
    public static void setLaunchArgs(String s, String as[], int i, String s1, boolean flag) {
        if (flag) {
            launchUrl = s;
            launchParams = as;
            launchCount = i;
            // '+' in the launch arguments stands for a space
            launchArgs = StringUtil.replaceAll(s1, "+", " ");
            if (launchUrl.length() != 0) {
                setMode(2);
            } else {
                setMode(3);
            }
        }
    }

    /**
     * With flag false, the setters change nothing except setNotice and setPendingCode, which
     * ignore the flag. The direct assignments below still clear the token, the stored strings and
     * every list.
     */
    public static int reset(boolean flag) {
        GameState.setSlots(0, 0, 0, "", flag);
        GameState.setFacebookToken("", flag);
        GameState.setPendingName("", flag);
        GameState.setMessages("", flag);
        GameState.setFriends("", flag);
        GameState.setNeighbors("", flag);
        GameState.setPendingUrl("", flag);
        GameState.storePair("name", "", flag);
        GameState.setDataMap("", flag);
        GameState.setPendingText("declined", flag);
        GameState.setNotice("", flag);
        GameState.setPendingCode(0);
        GameState.setLaunchArgs("", StringUtil.emptyStringArray, -1, "", flag);
        // This runs whatever the flag. With flag false the token is therefore dropped without
        // raising a login notification.
        facebookToken = "";
        sortedStrings.clear();
        messages.clear();
        messagesLoaded = false;
        friends.clear();
        friendsLoaded = false;
        neighbors.clear();
        neighborsLoaded = false;
        pendingUrl = "";
        urlLoaded = false;
        return 0;
    }

    /**
     * Records the app id, resets state without the flagged setters, and passes the same arguments
     * to FacebookHelper.init.
     */
    public static int startSession(String s, String s1, int i, boolean flag) {
        appId = s;
        reset(false);
        FormatUtil.identity("");
        FormatUtil.decode("");
        FacebookHelper.init(s, s1, i, Boolean.valueOf(flag));
        return 0;
    }

    /**
     * Delivers at most one pending login change per call: layer 500 when logged in and 501 when
     * logged out.
     */
    public static int flushNotify() {
        if (notifyPending) {
            notifyPending = false;
            if (loggedIn) {
                RenderQueue.executeLayer(500, null, null, null);
            } else {
                RenderQueue.executeLayer(501, null, null, null);
            }
        }
        return 0;
    }

    public static int pauseFacebook() {
        FacebookHelper.deactivateApp();
        return 0;
    }

    public static int resumeFacebook() {
        FacebookHelper.activateApp();
        return 0;
    }

    public static boolean isFacebookInitialized() {
        return FacebookHelper.isInitialized();
    }

    public static boolean isLoginRequested() {
        return FacebookHelper.isLoginRequested();
    }

    public static int markLoginRequested() {
        FacebookHelper.markLoginRequested();
        return 0;
    }

    public static boolean isLoggedIn() {
        return FacebookHelper.isLoggedIn();
    }

    /**
     * Does nothing while a token is held. Otherwise connecting stays true until a flagged
     * setFacebookToken clears it.
     */
    public static int loginFacebook(boolean flag) {
        if (!hasFacebookToken()) {
            connecting = true;
            FacebookHelper.login(flag);
        }
        return 0;
    }

    /**
     * reset(true) runs the flagged setters, so a held token produces a logged-out notification for
     * flushNotify.
     */
    public static int logoutFacebook() {
        reset(true);
        FacebookHelper.logout();
        return 0;
    }

    public static boolean isConnecting() {
        return connecting;
    }

    public static String getFacebookToken() {
        return facebookToken;
    }

    public static String getStored(String s) {
        return sortedStrings.get(s);
    }

    /**
     * friendsLoaded is set before the request and cleared when setFriends receives data, so
     * hasFriends reads true between the two.
     */
    public static void requestFriends(int i) {
        friendsLoaded = true;
        FacebookHelper.requestFriends(i);
    }

    public static boolean hasMessages() {
        return messagesLoaded;
    }

    public static void showMessages() {
        messagesLoaded = true;
        FacebookHelper.requestAppRequests();
    }

    public static int messageCount() {
        return messages.getSize();
    }

    /**
     * Returns null for any index outside 0 to count minus 1.
     */
    public static ChatMessage getMessage(int i) {
        if (i >= 0 && i < messages.getSize()) {
            return messages.get(i);
        } else {
            return null;
        }
    }

    /**
     * Removes only the first message whose rid matches, then calls requestGraph with s whether or
     * not a message matched.
     */
    public static int removeMessage(String s) {
        int i = messages.getSize();
        for (int j = 0; j < i; j++) {
            ChatMessage msg = messages.get(j);
            if (msg.getRid().compareTo(s) == 0) {
                messages.removeAt(j);
                break;
            }
        }

        FacebookHelper.requestGraph(s);
        return 0;
    }

    public static boolean hasFriends() {
        return friendsLoaded;
    }

    public static int friendCount() {
        return friends.getSize();
    }

    public static UserProfile getFriend(int i) {
        if (i >= 0 && i < friends.getSize()) {
            return friends.get(i);
        } else {
            return null;
        }
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Sets mode 1 before sending the request.
     */
    public static int sendAppRequest(String s, String s1) {
        mode = 1;
        FacebookHelper.sendAppRequest(s, s1);
        return 0;
    }

    public static int logPurchase(float f) {
        FacebookHelper.logPurchase(f);
        return 0;
    }

    static String appId;
    static int slotA;
    static int slotB;
    static int slotC;
    static String labelA;
    static String facebookToken;
    static boolean connecting;
    static boolean loggedIn;
    static boolean notifyPending;
    static String pendingName;
    static ChatMessageList messages;
    static boolean messagesLoaded;
    static UserProfileList friends;
    static boolean friendsLoaded;
    static UserProfileList neighbors;
    static boolean neighborsLoaded;
    static String pendingUrl;
    static boolean urlLoaded;
    static SortedStringListT sortedStrings;
    static DataMap dataMap;
    static String pendingText;
    static String pendingNotice;
    static int pendingCode;
    static String launchUrl;
    static String launchParams[];
    static int launchCount;
    static int mode;
    static String launchArgs;
}
