package com.solvelix.alphablitz;

/**
 * The app's settings: the ad rules, which moments are reported, the first hub tab, the server
 * addresses (all on this machine but the Graph one, which the launcher and the tests point here)
 * and the keys and paths that GameMain2.launch hands to the services. The ad rules can be
 * replaced by the saved options (GameMain2.loadRemoteConfig).
 */
class AppConfig {
    /** 2 reports tournament results as moments. */
    static int mode = 1;
    /** 0 shows interstitials; 1 and 2 report ad moments instead (2 also for high score and level up). */
    static int adMode = 0;
    /** Games between two ads. */
    static int gamesPerAd = 5;
    /** Seconds of play counted as one game for the ad rule. */
    static int secondsPerGame = 90;
    /** Non-zero when interstitials may be shown. */
    static int interstitialsEnabled = 1;
    /** Non-zero shows the tournament results screen for every placing. */
    static int forceResultsScreen = 0;
    /** 2 reports a sent invite as a moment. */
    static int inviteMode = 2;
    /** 2 reports a daily reward as a moment. */
    static int platform = 2;
    /** 2 reports a Facebook connect as a moment. */
    static int buildType = 2;
    /** Coins for watching a rewarded video. */
    static int videoCoins = 100;
    /** The hub tab shown first: 1 global, 2 friends. */
    static int defaultTab = 1;

    /** The game server (prefix of every command). */
    static String serverUrl = "http://127.0.0.1:8080/";
    /** Query sent with every game server command. */
    static String serverQuery = "g=alphablitz";
    /** Name of the signature parameter of game server commands. */
    static String serverKey = "sig";
    /** Game server command that checks a purchase. */
    static String purchasePath = "prch";
    /** The analytics server. */
    static String analyticsUrl = "http://127.0.0.1:8081";
    static String analyticsGameId = "alphablitz";
    /** The analytics decision service (RemoteAnalyticsProvider's third setting; decisions go to it + "/" + gameId). */
    static String analyticsDecisionUrl = "http://127.0.0.1:8081/decide";
    /** The Graph address that player pictures are asked of (base, ending in "/"). */
    static String graphUrl = "https://graph.facebook.com/";
    /** Decision asked of the analytics server for the options. */
    static String decisionName = "options";
    static String currency = "coins";
    static String facebookAppId = "0";
    static String kiipKey = "";
    static String kiipSecret = "";
    static String heyzapId = "";
    static String hockeyAppId = "";
    static String adjustToken = "";
    static String feedbackSite = "";
    /** Data paths, below monkey://data/. */
    static String soundPrefix = "sounds/";
    static String musicPath = "music/";
    static String imagePrefix = "";
    static String particlePath = "particles/";
    static String spinePath = "spine/";
    static String fontPath = "fonts/";
    static String dictionaryFile = "words.bin";
}
