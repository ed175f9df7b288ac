/*
 * Holds the latest event (category, action, label, target, value) and user/game record in static
 * fields; submit passes both to FeedbackLauncher.showFeedback. setEvent logs its message at once,
 * each call overwrites earlier state, and fields never set go out as null or 0.
 */
package com.solvelix.alphablitz;

class ScoreReporter
{
    static String eventCategory;
    static String eventAction;
    static String eventLabel;
    static String eventTarget;
    static int eventValue;
    static String userId;
    static String userName;
    static String gameId;
    static String gameName;

    public static int setEvent(String category, String target, String action, String label, String message, int value) {
        eventCategory = category;
        eventAction = action;
        eventLabel = label;
        eventTarget = target;
        eventValue = value;
        FeedbackLauncher.logMessage(message);
        return 0;
    }

    public static int setUser(String id, String name, String game, String title) {
        userId = id;
        userName = name;
        gameId = game;
        gameName = title;
        return 0;
    }

    public static int submit() {
        FeedbackLauncher.showFeedback(false, eventCategory, eventAction, eventLabel, eventValue, eventTarget, userId, userName, gameId, gameName);
        return 0;
    }
}
