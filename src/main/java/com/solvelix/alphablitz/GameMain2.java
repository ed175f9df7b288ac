package com.solvelix.alphablitz;

import android.app.Activity;

/**
 * The app's main module: launch creates the app and sets up every service with the values of
 * AppConfig, and one instance (eventBus) is pumped every frame through AsyncEvents and receives
 * the ad, decision and sound callbacks. The screens call its static functions for loading, ads,
 * moments, onboarding events and the blitz round.
 */
class GameMain2 implements Task, SoundListener, AudioListener, ToggleListener, NotifyListener, MessageHandler, ScoreService {
    /** The activity the game runs in. */
    static Activity activity;
    /** The instance that is pumped per frame and gets the callbacks. */
    static GameMain2 eventBus;
    /** The options kept in the save ("ao"): the ad rules. */
    static DataMap config;
    /** The last answer of the options decision. */
    static DataMap remoteConfig;
    /** The test group of that answer (its "ab" object). */
    static DataMap abConfig;
    /** True once the shop items are registered with the store. */
    static boolean storeRegistered;
    static boolean analyticsStarted;
    /** True once the Facebook session is started. */
    static boolean sessionStarted;
    /** True once the account has a user name and analytics knows it. */
    static boolean accountSynced;
    /** Seconds since the last ad. */
    static float adTimer;
    /** Seconds that must pass between two ads shown on the hub. */
    static float adDelay;
    /** Unix time at which analytics started. */
    static int sessionStartTime;
    /** Rewarded videos watched. */
    static int rewardIndex;
    /** An interstitial is being fetched. */
    static boolean adPending;
    /** An interstitial is fetched and can be shown. */
    static boolean adReady;
    /** An ad plays its sound, so the game's sound is paused. */
    static boolean paused;
    /** A rewarded video is being shown. */
    static boolean active2;
    /** An interstitial is on screen. */
    static boolean inBackground;
    /** The loading screen has been opened. */
    static boolean popupShown;
    /** The blitz round's score was sent. */
    static boolean blitzSubmitted;

    /**
     * Creates the app (GameMain, its GameScreen becomes the engine's scene), reads the device id,
     * sets 60 updates a second, and sets up paths, the game server, the shop, ads, Kiip,
     * HockeyApp, Facebook, the feedback form and the data lists. The save state loads on the first
     * update and the loading screen opens on the next.
     */
    public static int launch() {
        activity = BBAndroidGame.getGame().getActivity();
        QFacade.clear();
        GameMain.setInstance(null);
        Assets.setMode(60);
        SoundManager.setFilePrefix(AppConfig.soundPrefix);
        SoundManager.setBasePath(AppConfig.musicPath);
        Assets2.setPathPrefix(AppConfig.imagePrefix);
        JsonAnimation.setBasePath(AppConfig.particlePath);
        SpineResource.setDataPath(AppConfig.spinePath);
        ServerRequests.initialize(AppConfig.serverUrl, AppConfig.serverQuery, AppConfig.serverKey);
        adDelay = AppConfig.gamesPerAd * AppConfig.secondsPerGame;
        eventBus = new GameMain2();
        AsyncEvents.register(eventBus);
        ShopCatalog.initCatalog();
        for (int i = 0; i < ShopCatalog.items.size(); i++) {
            ShopItem item = ShopCatalog.items.get(i);
            // The coin packs and offers are used up when bought; "noads" is kept.
            int type = item.id.equals("noads") ? 2 : 1;
            BillingManager.registerItem(item.id, "", type, "", "", i);
        }
        BillingManager.initialize(eventBus, AppConfig.purchasePath, AppConfig.currency, "");
        storeRegistered = true;
        MessageDispatcher.start(AppConfig.heyzapId, true, false, false, eventBus);
        activate();
        KiipBridge.start(AppConfig.kiipKey, AppConfig.kiipSecret, false);
        Logger.logWithFlag(AppConfig.hockeyAppId, true);
        GameState.startSession(AppConfig.facebookAppId, "", 3, false);
        sessionStarted = true;
        ScoreReporter.setEvent(AppConfig.feedbackSite, "", "", "", "launch", 0);
        PowerDef.loadAll();
        PlayerNames.loadNameLists();
        TipManager.loadTips();
        return 0;
    }

    /**
     * Per frame: loads the save on the first update and opens the loading screen on the next,
     * then runs the account's timers, hands the user name to analytics and the store once it is
     * known (before the store is polled, so the purchases it restores at a start are checked for
     * the player), polls the store (the shop's offers are rebuilt when it has answered), shows a Kiip
     * reward that a moment brought, flushes the tracker and counts the time since the last ad.
     */
    @Override
    public final void run2() {
        float dt = GameMain.getDeltaTime();
        if (GameState2.instance == null) {
            // The save is loaded once the scene has made the audio device, which its volumes go to.
            GameState2.init();
        } else if (!popupShown) {
            popupShown = true;
            new LoadingScene().startLoading();
        }
        Account.update(dt);
        if (!accountSynced && Account.getUserName().length() != 0) {
            accountSynced = true;
            Analytics.setUserId(Account.getUserName());
            BillingManager.setUserKey(Account.getUserName());
        }
        boolean storeLoading = BillingManager.purchasePending || BillingManager.restorePending;
        BillingManager.update();
        if (storeLoading && !BillingManager.purchasePending && !BillingManager.restorePending) {
            ShopCatalog.refreshItems();
        }
        if (KiipEvents.momentReady) {
            KiipEvents.momentReady = false;
            KiipBridge.showPendingPoptart();
        }
        Tracker.flush();
        adTimer += dt;
    }

    /** Starts reading the word dictionary. */
    public static int loadWordTree() {
        WordDictionary.load(AppConfig.dictionaryFile);
        return 0;
    }

    /** Sounds are preloaded when first asked for and stay loaded. */
    public static int loadSounds() {
        SoundManager.enablePreloadMode();
        SoundManager.enableCacheAll();
        return 0;
    }

    /** Registers the four bitmap fonts of the UI (fonts/&lt;name&gt;.txt and .png). */
    public static int loadSpriteSheets() {
        TextRegistry.getOrCreate("hdr", 32.0f, AppConfig.fontPath + "hdr", 0.0f, 0.0f);
        TextRegistry.getOrCreate("txt", 32.0f, AppConfig.fontPath + "txt", 0.0f, 0.0f);
        TextRegistry.getOrCreate("points", 32.0f, AppConfig.fontPath + "points", 0.0f, 0.0f);
        TextRegistry.getOrCreate("score", 32.0f, AppConfig.fontPath + "score", 0.0f, 0.0f);
        return 0;
    }

    /** Takes the saved options (null when none were saved) and applies their ad rules. */
    public static int loadRemoteConfig(DataMap saved) {
        config = saved;
        applyOptions();
        return 0;
    }

    /** The options to save: the ad rules in force. */
    public static DataMap buildSaveConfig() {
        DataMap map = new DataMap().init();
        map.put("am", AppConfig.adMode);
        map.put("gpa", AppConfig.gamesPerAd);
        map.put("spg", AppConfig.secondsPerGame);
        map.put("ie", AppConfig.interstitialsEnabled);
        map.put("vc", AppConfig.videoCoins);
        return map;
    }

    /** Copies the ad rules of config into AppConfig; missing keys keep their value. */
    static int applyOptions() {
        if (config != null) {
            AppConfig.adMode = config.getInt("am", AppConfig.adMode);
            AppConfig.gamesPerAd = config.getInt("gpa", AppConfig.gamesPerAd);
            AppConfig.secondsPerGame = config.getInt("spg", AppConfig.secondsPerGame);
            AppConfig.interstitialsEnabled = config.getInt("ie", AppConfig.interstitialsEnabled);
            AppConfig.videoCoins = config.getInt("vc", AppConfig.videoCoins);
            adDelay = AppConfig.gamesPerAd * AppConfig.secondsPerGame;
        }
        return 0;
    }

    /** 1 once analytics runs, else 0. */
    public static int getAttributionFlag() {
        return analyticsStarted ? 1 : 0;
    }

    /**
     * Starts analytics once: the analytics server as provider, the session, the app's version code
     * as the build, the player's id (the account name, else the device id), the install tracker,
     * the options decision, whose answer arrives in onMessage, and on a first start the onboarding
     * step FirstRun (logged when the save loaded, before analytics ran).
     */
    public static int startAnalytics() {
        if (!analyticsStarted) {
            analyticsStarted = true;
            sessionStartTime = FormatUtil.getUnixTime();
            Analytics.initialize(new RemoteAnalyticsProvider().configure(AppConfig.analyticsGameId, AppConfig.analyticsUrl, AppConfig.analyticsDecisionUrl, ""));
            Analytics.setSessionId(String.valueOf(sessionStartTime));
            Analytics.setBuild(FormatUtil.getAssetVersion());
            Analytics.setUserId(Account.getUserName().length() != 0 ? Account.getUserName() : GameState2.getDeviceId());
            Tracker.start(AppConfig.adjustToken, false, null);
            RemoteAnalyticsProvider.request(AppConfig.decisionName, buildSaveConfig(), eventBus);
            if (GameState2.isFirstRun()) {
                logOnboardingEvent("FirstRun", 0, 0);
            }
        }
        return 0;
    }

    /** The options decision answered: its options are applied and saved with the state. */
    @Override
    public final int onMessage(String subchannel, DataMap message) {
        if (message != null) {
            remoteConfig = message;
            abConfig = message.getMap("ab");
            config = message;
            applyOptions();
        }
        return 0;
    }

    /** Sends an onboarding step with its two values to analytics. */
    public static int logOnboardingEvent(String step, int value, int count) {
        Event event = Analytics.createEvent("onboarding");
        event.putString("step", step);
        event.putInt("value", value);
        event.putInt("count", count);
        Analytics.send(event);
        return 0;
    }

    /** Reports a Kiip moment (a reward chance) once Kiip runs. */
    public static int onRoundEnd(String moment) {
        if (KiipBridge.instance != null) {
            KiipBridge.saveMoment2(moment);
        }
        return 0;
    }

    /** The ad moment of adMode 1 and 2: reported as a Kiip moment; the ad counters restart. */
    public static int showAdFor(String reason) {
        onRoundEnd(reason);
        GameState2.resetSession();
        adTimer = 0;
        return 0;
    }

    /** Fetches an interstitial unless one is fetched or being fetched. */
    public static int preloadInterstitial() {
        if (!adPending && !adReady) {
            adPending = MessageDispatcher.registerAudioB(eventBus);
        }
        return 0;
    }

    /** The interstitial was fetched (or not). */
    @Override
    public final int onFlagA(boolean fetched) {
        adPending = false;
        adReady = fetched;
        return 0;
    }

    /** Shows the fetched interstitial; without one, fetches one for next time. */
    public static int showInterstitial() {
        if (adReady) {
            adReady = false;
            inBackground = MessageDispatcher.registerToggle(eventBus);
        } else {
            preloadInterstitial();
        }
        return 0;
    }

    /** The interstitial closed; when it was shown, the ad counters restart. */
    @Override
    public final int onFlagB(boolean shown) {
        inBackground = false;
        if (shown) {
            GameState2.resetSession();
            adTimer = 0;
        }
        return 0;
    }

    /** On the hub: shows an interstitial when they are enabled and adDelay seconds have passed. */
    public static int tryShowInterstitial() {
        if (AppConfig.adMode == 0 && AppConfig.interstitialsEnabled != 0 && adTimer >= adDelay) {
            showInterstitial();
        }
        return 0;
    }

    /** An interstitial is fetched and can be shown. */
    public static boolean isAdReady() {
        return adReady;
    }

    /** The free coins button: shows the fetched interstitial. */
    public static int tryShowInterstitialAd() {
        if (adReady) {
            showInterstitial();
        }
        return 0;
    }

    /** A rewarded video is fetched and can be shown. */
    public static boolean isReady() {
        return MessageDispatcher.isNetworkReady();
    }

    /** A rewarded video is fetched and can be shown (the video button is enabled). */
    public static boolean isLoading() {
        return MessageDispatcher.isNetworkReady();
    }

    /** An ad plays its sound. */
    public static boolean isPaused() {
        return paused;
    }

    /** A rewarded video is being shown. */
    public static boolean isActive() {
        return active2;
    }

    /**
     * Fetches a rewarded video unless one is fetched or being fetched; isLoading tells when it has
     * come (the fetch answer has no listener, onFlagA is the interstitial's).
     */
    public static int activate() {
        MessageDispatcher.registerAudioA(null);
        return 0;
    }

    /** The video button was touched at x, y: mode 2 shows the rewarded video. */
    public static int onTouch(float x, float y, int mode) {
        if (mode == 2) {
            active2 = MessageDispatcher.registerNotifier(eventBus);
        }
        return 0;
    }

    /** The rewarded video ended; when it was watched, the coin popup opens. */
    @Override
    public final int onFlagC(boolean watched) {
        active2 = false;
        if (watched) {
            rewardIndex++;
            new VideoCoinsScreen().show(AppConfig.videoCoins);
        }
        return 0;
    }

    /**
     * The game server confirmed a purchase (order id, sku): the coins of its catalog item are
     * credited to the account, unless the server credited it before (uc not 0: a kept purchase
     * the store restores at a start), and its price in dollars is kept as the player's highest
     * purchase, which sets the daily reward's tier. A "noads" purchase is owned through the store.
     */
    @Override
    public final int submitScore(String orderId, String sku, int uc, int pc, IntEqualList itemIds, IntEqualList itemB, IntEqualList itemCounts) {
        ShopItem item = ShopCatalog.findItemById(sku);
        if (item != null && item.price > 0 && uc == 0) {
            Account.adjustItem(0, item.price, true);
        }
        if (item != null && uc == 0) {
            GameState2.setMaxProgress(item.priceCents / 100.0f);
        }
        return 0;
    }

    /** The store finished starting (state 0 when it answered); run2 rebuilds the shop's offers. */
    @Override
    public final int getSlot(int state) {
        return 0;
    }

    /** The store finished a product query (state 0 when it answered); run2 rebuilds the shop's offers. */
    @Override
    public final int queryRank(int state) {
        return 0;
    }

    /** An ad's sound starts (false) or ends (true): the game's sound pauses meanwhile. */
    @Override
    public final int onSoundChanged(boolean soundOn) {
        if (!soundOn && !paused) {
            paused = true;
            SoundManager.pushPause();
        } else if (soundOn && paused) {
            paused = false;
            SoundManager.popPause();
        }
        return 0;
    }

    /** The blitz round is offered when the options' test group has it. */
    public static boolean isBlitzAvailable() {
        return abConfig != null && abConfig.getInt("blitz", 0) != 0;
    }

    /** A blitz round starts. */
    public static int startBlitz() {
        blitzSubmitted = false;
        logOnboardingEvent("StartBlitz", 0, 0);
        return 0;
    }

    /** The blitz round is skipped. */
    public static int skipBlitz() {
        logOnboardingEvent("SkipBlitz", 0, 0);
        return 0;
    }

    /** Sends the blitz score to analytics. */
    public static int submitBlitzScore(int score) {
        blitzSubmitted = true;
        Event event = Analytics.createEvent("blitz");
        event.putInt("score", score);
        Analytics.send(event);
        return 0;
    }

    /** The blitz score was sent. */
    public static boolean isBlitzSubmitted() {
        return blitzSubmitted;
    }
}
