/*
 * Keeps one social-network login session in static fields. update() is polled and moves it along:
 * it waits for GameState to initialize and request login, then starts a login through
 * GameState.loginFacebook or falls back to login(). It waits for the connection for up to 30
 * seconds and then copies profile fields from GameState through updateProfile. init must run
 * first, because it creates the shared instance that login() uses and registers it with Account.
 * save and load persist the profile in a versioned DataMap, and update also throttles message
 * checks and tracks a friend request through the adRequested and completed flags.
 */
package com.solvelix.alphablitz;

class FacebookSession implements LoginListener {

    /**
     * The single object created by init and registered with Account; login() calls logout on it,
     * so login() depends on init having run.
     */
    static FacebookSession instance;
    /**
     * When false, isReady and isAvailable report true, and login() logs out instead of doing
     * nothing.
     */
    static boolean active;
    /**
     * Saved bundles whose "v" is below this are ignored by load and flag needsUpdate.
     */
    static int minVersion;
    static boolean busy;
    static String userId;
    static String name;
    static String email;
    static String firstName;
    static String gender;
    static String locale;
    static String ageRange;
    /**
     * Set only by updateProfile; isReady waits on it while active is true.
     */
    static boolean profileLoaded;
    static boolean initialized;
    static boolean loaded;
    static boolean checked;
    static boolean restart;
    static boolean forced;
    /**
     * Unix seconds when update started waiting on GameState.loginFacebook; busy is cleared once
     * more than 30 seconds have passed.
     */
    static int waitStart;
    static boolean requesting;
    static boolean clearing;
    static boolean completed;
    static boolean adRequested;
    /**
     * Unix seconds of the latest friend request made by requestAd.
     */
    static int rewardTime;
    static int lastCheckTime;
    /**
     * Lowest check level asked for while checks were throttled; update passes it back to
     * scheduleCheck on later calls.
     */
    static int pendingLevel;
    static boolean needsUpdate;
    static boolean needsRetry;

    public final FacebookSession self() {
       return this;
    }

    public static int init(boolean active, int minVersion) {
       FacebookSession.instance = new FacebookSession().self();
       // The primary account is always treated as active, whatever the argument says.
       FacebookSession.active = active || Account.isPrimary();
       FacebookSession.minVersion = minVersion;
       // A nonzero minVersion forces a refresh before any bundle is loaded; load then recomputes
       // the flag from the bundle's version.
       if (minVersion != 0) {
          FacebookSession.needsUpdate = true;
       }
       Account.addItem(FacebookSession.instance);
       return 0;
    }

    public static boolean canLogin() {
       // Needs no login in progress, a known user id and a token in GameState; isConnected and
       // isAvailable both rely on it.
       return !busy && userId.length() != 0 && GameState.hasFacebookToken();
    }

    @Override
    public final String getEmail() {
       return email;
    }

    public final String getGender() {
       return gender;
    }

    public static boolean isBusy() {
       return busy;
    }

    @Override
    public final DataMap save() {
       int acctVersion = 0;
       DataMap bundle = null;
       // With no user id nothing is written and null is returned.
       if (userId.length() != 0) {
          bundle = new DataMap().init();
          // Bundles are written as version 3, so load keeps them only while minVersion is 3 or
          // less.
          acctVersion = 3;
          bundle.putInt("v", acctVersion);
          bundle.putString("id", userId);
          // Free-text fields go through FormatUtil.encode; load decodes the same keys, while
          // gender, locale and age range are stored raw.
          bundle.putString("nm", FormatUtil.encode(name));
          bundle.putString("em", FormatUtil.encode(email));
          bundle.putString("pn", FormatUtil.encode(firstName));
          bundle.putString("gn", gender);
          bundle.putString("lc", locale);
          bundle.putString("ag", ageRange);
       }
       return bundle;
    }

    @Override
    public final int load(DataMap bundle) {
       int acctVersion = 0;
       if (bundle != null) {
          acctVersion = bundle.getInt("v", 0);
          // Example: with minVersion 4 and a saved "v" of 3, every field keeps its current value
          // and needsUpdate becomes true.
          if (acctVersion >= minVersion) {
             userId = bundle.getString("id", "");
             name = FormatUtil.decode(bundle.getString("nm", ""));
             email = FormatUtil.decode(bundle.getString("em", ""));
             firstName = FormatUtil.decode(bundle.getString("pn", ""));
             gender = bundle.getString("gn", "");
             locale = bundle.getString("lc", "");
             ageRange = bundle.getString("ag", "");
          }
       }
       // Also true for a null bundle whenever minVersion is above 0, since acctVersion stays 0.
       needsUpdate = (acctVersion < minVersion);
       if (userId.length() != 0) {
          Account.setProfileNames(userId, name);
       }
       return 0;
    }

    @Override
    public final boolean isConnected() {
       return canLogin();
    }

    @Override
    public final boolean isReady() {
       return profileLoaded || !active;
    }

    @Override
    public final boolean isAdRequested() {
       return adRequested;
    }

    @Override
    public final boolean isCompleted() {
       // A finished friend request counts only after update has cleared adRequested.
       return completed && !adRequested;
    }

    @Override
    public final String getNetworkKey() {
       return "fb";
    }

    @Override
    public final String getUserId() {
       return userId;
    }

    @Override
    public final String getName() {
       return name;
    }

    @Override
    public final String getFirstName() {
       return firstName;
    }

    public final int logout() {
       // Clears only the identity fields and the primary profile's id and name; gender, locale and
       // age range are kept. It then saves, restarts retry timers and redraws.
       if (userId.length() != 0) {
          userId = "";
          name = "";
          email = "";
          firstName = "";
          UserAccount primaryProfile = Account.getProfile();
          if (primaryProfile != null) {
             primaryProfile.facebookId = "";
             primaryProfile.name = "";
          }
          UserAccount.clearUnsaved();
          Account.scheduleSave(false, false);
          Account.startRetryTimers(false, false);
          RenderQueue.executeLayer(601, null, null, null);
       }
       return 0;
    }

    public static int login() {
       // Does nothing while the session is active or a login is in progress.
       if (!active && !busy) {
          GameState.logoutFacebook();
          instance.logout();
       }
       return 0;
    }

    public static int requestAd() {
       // Allows one outstanding request; update clears adRequested and sets completed once
       // GameState.hasFriends() returns false.
       if (!adRequested && GameState.hasFacebookToken()) {
          adRequested = true;
          rewardTime = FormatUtil.getUnixTime();
          GameState.requestFriends(500);
       }
       return 0;
    }

    public final int updateProfile() {
       int sessionChanged = 0;
       needsRetry = false;
       // Each stored value is compared with its field, and any difference sets sessionChanged, so
       // the save and retry timers below run only when something changed.
       if (GameState.getFacebookToken().compareTo(userId) != 0) {
          sessionChanged = 1;
          userId = GameState.getFacebookToken();
       }
       if (GameState.getStored("name").compareTo(name) != 0) {
          sessionChanged = 1;
          name = GameState.getStored("name");
       }
       if (GameState.getStored("email").compareTo(email) != 0) {
          sessionChanged = 1;
          email = GameState.getStored("email");
       }
       if (GameState.getStored("first_name").compareTo(firstName) != 0) {
          sessionChanged = 1;
          firstName = GameState.getStored("first_name");
       }
       if (GameState.getStored("gender").compareTo(gender) != 0) {
          sessionChanged = 1;
          gender = GameState.getStored("gender");
       }
       if (GameState.getStored("locale").compareTo(locale) != 0) {
          sessionChanged = 1;
          locale = GameState.getStored("locale");
       }
       if (GameState.getStored("age_range").compareTo(ageRange) != 0) {
          sessionChanged = 1;
          ageRange = GameState.getStored("age_range");
       }
       // These steps run on every call, changed or not, and mark the profile as loaded.
       Account.setProfileNames(userId, name);
       FacebookSession.requestAd();
       profileLoaded = true;
       if (sessionChanged != 0) {
          Account.startRetryTimers(true, true);
          Account.scheduleSave(true, true);
       }
       return 0;
    }

    public static int scheduleCheck(int level) {
       if (!requesting && GameState.hasFacebookToken() && Account.allTasksVerified()) {
          // A level of 0 or less skips the throttle. Example: level 1 asked 10 seconds after the
          // last check is under 15, so pendingLevel drops from 2 to 1 and nothing is sent.
          if (level > 0) {
             // level 2 waits 180 seconds between checks, lower levels 15
             int minDelay = level == 2 ? 180 : 15;
             if (FormatUtil.getUnixTime() - lastCheckTime < minDelay) {
                if (level < pendingLevel) {
                   pendingLevel = level;
                }
                return 0;
             }
          }
          requesting = true;
          lastCheckTime = FormatUtil.getUnixTime();
          // Resets to the slow level, so the next periodic check waits 180 seconds unless a lower
          // level is asked for.
          pendingLevel = 2;
          GameState.showMessages();
       }
       return 0;
    }

    public final int clearRequests() {
       clearing = false;
       // Walks from the last index down, so a removal that shifts later entries leaves the indexes
       // still to visit unchanged.
       for (int i = GameState.messageCount() - 1; i >= 0; i--) {
          GameState.removeMessage(GameState.getMessage(i).getRid());
       }
       return 0;
    }

    @Override
    public final int update() {
       int sessionChanged = 0;
       // Runs once, when GameState first reports initialization, and asks GameState to request a
       // login.
       if (!initialized && GameState.isFacebookInitialized()) {
          initialized = true;
          GameState.markLoginRequested();
          sessionChanged = 1;
       }
       if (!loaded && GameState.isLoginRequested()) {
          loaded = true;
          sessionChanged = 1;
       }
       // Runs once after a login request, and again whenever startLogin sets restart.
       if ((!checked || restart) && GameState.isLoginRequested()) {
          boolean login_from_busy = false;
          // A forced restart goes straight to loginFacebook(true), even when stored data is
          // outdated.
          if (restart && forced) {
             login_from_busy = true;
          }
          checked = true;
          restart = false;
          forced = false;
          // Outdated stored data or a logged-out GameState leads to login(), which logs out only
          // while inactive.
          if (!login_from_busy && (needsUpdate || !GameState.isLoggedIn())) {
             login();
          } else {
             busy = true;
             waitStart = FormatUtil.getUnixTime();
             GameState.loginFacebook(login_from_busy);
          }
       }
       if (busy) {
          // give up waiting for the session after 30 seconds
          if (!GameState.isConnecting() || FormatUtil.getUnixTime() - waitStart > 30) {
             busy = false;
             if (GameState.hasFacebookToken()) {
                updateProfile();
             } else {
                // Without a token the profile is fetched on a later update, once a token appears.
                needsRetry = true;
             }
             sessionChanged = 1;
          }
       } else if (needsRetry && GameState.hasFacebookToken()) {
          updateProfile();
          sessionChanged = 1;
       }
       // scheduleCheck sets requesting; when the messages are gone, clearing makes clearRequests
       // run in this same call, and clearRequests resets clearing.
       if (requesting) {
          if (!GameState.hasMessages()) {
             requesting = false;
             clearing = true;
          }
       } else if (!clearing) {
          FacebookSession.scheduleCheck(FacebookSession.pendingLevel);
       }
       if (clearing) {
          clearRequests();
       }
       if (adRequested && !GameState.hasFriends()) {
          adRequested = false;
          completed = true;
       }
       if (sessionChanged != 0) {
          RenderQueue.executeLayer(601, null, null, null);
       }
       return 0;
    }

    @Override
    public final JsonArray collectNewFriends() {
       completed = false;
       JsonArray friends = new JsonArray().initEmpty();
       int cnt = GameState.friendCount();
       for (int i = 0; i < cnt; i++) {
          UserProfile userData = GameState.getFriend(i);
          // only friends without a matching profile are collected
          if (UserAccount.findMatchingAccount(getNetworkKey(), userData.getUid()) == null) {
             friends.addString(userData.getUid());
          }
       }
       // Returns null instead of an empty array when every friend already has a matching profile.
       return friends.size() > 0 ? friends : null;
    }

    @Override
    public final boolean matchesProfile(UserAccount profile, String id) {
       return profile.facebookId.compareTo(id) == 0;
    }

    public static int startLogin(boolean forceLogin) {
       // Setting busy right away makes repeat calls do nothing until update has finished the
       // restarted login.
       if (!busy) {
          busy = true;
          restart = true;
          forced = forceLogin;
          RenderQueue.executeLayer(601, null, null, null);
       }
       return 0;
    }

    @Override
    public final boolean isAvailable() {
       // While active it needs canLogin, and additionally, for the primary account, that saving is
       // suppressed.
       return !active || canLogin() && (!Account.isPrimary() || Account.isSaveSuppressed());
    }
}
