/*
 * Holds the player's account and sync state in static fields that every method here shares, and
 * exchanges that state with a server. init picks a primary or secondary role and creates the
 * single instance that receives every HTTP response. loadState restores the fields and
 * buildFullState writes them back with the same keys. Item, profile and tournament-slot changes
 * call scheduleSave and startRetryTimers, which arm countdowns. update(delta), run every frame,
 * counts those timers down and sends requests through sendRequest. onResponse matches each reply
 * to the request field it belongs to and clears that field.
 */
package com.solvelix.alphablitz;

class Account
    implements HttpResponseHandler
{
    /**
     * Login listeners polled in list order; the getFirst* methods return the first non-empty value
     * in this order.
     */
    static LoginListenerList userItems;
    /**
     * Entry i has first == i, which addProtoItem enforces; second is the item type that adjustItem
     * (0) and setItem (1 or 2) check.
     */
    static IntPairList protoList;
    static String userName;
    static int serverPoints;
    /**
     * Clock offset in seconds, added to FormatUtil.getUnixTime() when tournament tiers are
     * compared with their start and end times.
     */
    static int serverTime;
    static String oldUserName;
    static UserAccount profile;
    static TournamentSlotList taskList;
    /**
     * Each of these three is non-null only while its request is outstanding; onResponse clears it,
     * and update and the request methods will not send another while it is set.
     */
    static HttpRequest upcallRequest;
    static HttpRequest loadStateRequest;
    static HttpRequest adRequest;
    /**
     * State kept by scheduleSave: the two flags are sticky until requestUpcall clears them, and
     * saveDelay is the seconds left before a dirty state may be uploaded.
     */
    static boolean saveSuppressed;
    static boolean syncBlocked;
    static float saveDelay;
    static boolean dataReady;
    static StatusSource host;
    /**
     * State kept by startRetryTimers; when resetTimer runs out in update, both flags are cleared
     * and host.saveLocalState is called.
     */
    static boolean fastReset;
    static float resetTimer;
    static boolean slowReset;
    static boolean stateDirty;
    /**
     * Countdown to requestSaveState, run only for a primary account with a user name; update
     * pauses it while an upcall is outstanding.
     */
    static boolean userSyncLocked;
    static float userSyncTimer;
    /**
     * Unix time after which update sets dataReady again; it stays 0 unless clockBias is non-zero.
     */
    static int nextCheckTime;
    static int clockBias;
    /**
     * init sets exactly one of primary and secondary, but a load-state reply also sets secondary,
     * after which update leaves its primary-only branch.
     */
    static boolean primary;
    static boolean allVerified;
    static Account instance;
    static boolean secondary;
    static boolean offline;
    static String serverUrlSuffix;

    public final Account getSelf() {
        return this;
    }

	/**
	 * Records the role, offline mode, URL suffix and clock bias, then creates the instance that
	 * update checks before doing anything. Neither role flag is cleared here.
	 */
	public static int init(final StatusSource host, final boolean asPrimary, final boolean offline, final String serverUrlSuffix, final int clockBias) {
		Account.host = host;
		if (asPrimary) {
			primary = true;
		} else {
			secondary = true;
		}
		Account.offline = offline;
		Account.serverUrlSuffix = serverUrlSuffix;
		Account.clockBias = clockBias;
		instance = new Account().getSelf();
		CoreInit.ensureInit();
		return 0;
	}

	public static boolean isPrimary() {
		return primary;
	}

	public static int addItem(final LoginListener loginListener) {
		userItems.add(loginListener);
		return 0;
	}

	/**
	 * Ids must arrive as 0, 1, 2 and so on: with three entries stored the next id must be 3,
	 * otherwise StringUtil.fail throws a RuntimeException.
	 */
	public static int addProtoItem(final int id, final int type) {
		if (id != protoList.size()) {
			StringUtil.fail("Account.AddProtoItem id sequence error");
		}
		final IntPair item = new IntPair().reset();
		item.first = id;
		item.second = type;
		protoList.add(item);
		return 0;
	}

	/**
	 * immediate sets a 0.001 s timer so the next update fires it, and urgent sets 1 s; both flags
	 * stay set until the timer expires, so later calls keep the short delay. A plain call adds 1 s
	 * to a running timer, capped at 5 (2.5 becomes 3.5, 4.6 becomes 5.0), or starts an idle one at
	 * 5, so a burst of changes is saved together.
	 */
	public static int startRetryTimers(final boolean urgent, final boolean immediate) {
		if (immediate || Account.fastReset) {
			Account.fastReset = true;
			Account.resetTimer = 0.001f;
		}
		else if (urgent || Account.slowReset) {
			Account.slowReset = true;
			Account.resetTimer = 1.0f;
		}
		else if (resetTimer > 0.0f) {
			Account.resetTimer += 1.0f;
			if (resetTimer > 5.0f) {
				Account.resetTimer = 5.0f;
			}
		}
		else {
			Account.resetTimer = 5.0f;
		}
		// The user sync timer follows the same pattern without an immediate case, and only for a
		// primary account that has a user name.
		if (Account.primary && userName.length() != 0) {
			if (urgent || Account.userSyncLocked) {
				Account.userSyncLocked = true;
				Account.userSyncTimer = 1.0f;
			}
			else if (userSyncTimer > 0.0f) {
				Account.userSyncTimer += 1.0f;
				if (userSyncTimer > 5.0f) {
					Account.userSyncTimer = 5.0f;
				}
			}
			else {
				Account.userSyncTimer = 5.0f;
			}
		}
		return 0;
	}

	public static int loadState(final DataMap jsonObject) {
		if (jsonObject != null) {
			// The version key is read but its value is not used.
			jsonObject.getInt("v", 1);
			Account.serverPoints = jsonObject.getInt("sp", -1);
			Account.serverTime = jsonObject.getInt("tm", 0);
			Account.userName = jsonObject.getString("us", "");
			Account.oldUserName = jsonObject.getString("ou", "");
			final DataMap accounts = jsonObject.getObject("pl");
			if (accounts != null) {
				UserAccount.loadAccounts(accounts);
			}
			// Reuses the logged-in account or registers a new blank one, so profile is non-null
			// afterwards.
			Account.profile = UserAccount.findLoggedInAccount();
			if (Account.profile == null) {
				Account.profile = new UserAccount().reset();
				UserAccount.registerAccount(Account.profile);
			}
			final int count = userItems.size();
			if (count != 0) {
				// Each listener gets the sub-object under its network key, or null when the "pr"
				// object is absent.
				final DataMap providers = jsonObject.getObject("pr");
				if (providers != null) {
					for (int i = 0; i < count; ++i) {
						final LoginListener loginListener = userItems.get(i);
						loginListener.load(providers.getObject(loginListener.getNetworkKey()));
					}
				}
				else {
					for (int j = 0; j < count; ++j) {
						userItems.get(j).load(null);
					}
				}
			}
			final JsonArray slots = jsonObject.getArray("tn");
			if (slots != null) {
				// Array element k becomes slot k + 1 because slots are numbered from 1; the slots
				// are appended after any already in taskList.
				for (int size = slots.size(), k = 0; k < size; ++k) {
					final DataMap object = slots.getObject(k);
					final TournamentSlot tournamentSlot = new TournamentSlot().setSlotIndex(k + 1);
					tournamentSlot.loadFromData(object);
					Account.taskList.add(tournamentSlot);
				}
			}
		}
		// Repeated here so that a null input also ends with a registered profile.
		Account.profile = UserAccount.findLoggedInAccount();
		if (Account.profile == null) {
			Account.profile = new UserAccount().reset();
			UserAccount.registerAccount(Account.profile);
		}
		if (jsonObject == null) {
			final int count = userItems.size();
			if (count != 0) {
				for (int l = 0; l < count; ++l) {
					userItems.get(l).load(null);
				}
			}
		}
		// Sends the same render event with the name that setUserName sends when the name changes.
		if (Account.primary && userName.length() != 0) {
			RenderQueue.executeLayer(600, DrawParams.withString(userName), null, null);
		}
		return 0;
	}

	public static int getItemCount(final int index) {
		// Returns 0 when there is no profile or the index is out of range.
		return (Account.profile != null && index >= 0 && index < Account.profile.itemIds.size()) ? Account.profile.itemIds.get(index) : 0;
	}

	public static UserAccount getProfile() {
		return Account.profile;
	}

	public static int getProfileItem(final int index) {
		final UserAccount profile = getProfile();
		return (profile != null) ? profile.getHighestScore(index) : 0;
	}

	public static String getUserName() {
		return Account.userName;
	}

	/**
	 * Returns null when offline, so callers that store the result stay with no outstanding
	 * request. The query is params, then "&us=" and the user name if set, then "&" + network key +
	 * "i=" + user id for each listener with an id, so a key "x" with id "42" adds "&xi=42".
	 * withDetails also appends "&sp=" with the server points and each non-empty email as key +
	 * "e=". Values are appended without encoding.
	 */
	public static HttpRequest sendRequest(final String command, final String params, final String body, final HttpResponseHandler handler, final boolean withDetails, final boolean flag) {
		HttpRequest request;
		if (Account.offline) {
			request = null;
		}
		else {
			String query = (userName.length() != 0) ? params + "&us=" + userName : params;
			final int count = userItems.size();
			for (int i = 0; i < count; ++i) {
				final LoginListener loginListener = userItems.get(i);
				if (loginListener.getUserId().length() != 0) {
					query = query + "&" + loginListener.getNetworkKey() + "i=" + loginListener.getUserId();
				}
			}
			if (withDetails) {
				query = query + "&sp=" + String.valueOf(Account.serverPoints);
				for (int j = 0; j < count; ++j) {
					final LoginListener loginListener = userItems.get(j);
					if (loginListener.getEmail().length() != 0) {
						query = query + "&" + loginListener.getNetworkKey() + "e=" + loginListener.getEmail();
					}
				}
			}
			request = ServerRequests.createPostRequest(command, query, body, userName + serverUrlSuffix, handler, flag);
		}
		return request;
	}

	/**
	 * Slots are numbered from 1. The current tier is returned until its endTime is reached; after
	 * that the next tier is returned once its startTime has passed, otherwise null. With endTime
	 * 1000, a time of 999 gives the current tier, and a time of 1000 gives the next tier if it
	 * started at or before 1000.
	 */
	public static Tournament getTaskReward(final int slot) {
		Tournament tournament = null;
		if (slot < 1 || slot > Account.taskList.size()) {
			tournament = null;
		}
		else {
			final TournamentSlot tournamentSlot = Account.taskList.get(slot - 1);
			final int time = FormatUtil.getUnixTime() + Account.serverTime;
			if (tournamentSlot.currentTier != null && (tournamentSlot.currentTier == null || time < tournamentSlot.currentTier.endTime)) {
				tournament = tournamentSlot.currentTier;
			}
			else if (tournamentSlot.nextTier != null && time >= tournamentSlot.nextTier.startTime) {
				tournament = tournamentSlot.nextTier;
			}
		}
		return tournament;
	}

	/**
	 * Returns the current tier only once it has ended (time >= endTime); otherwise returns
	 * lastTier, which may be null.
	 */
	public static Tournament getTaskDisplay(final int slot) {
		Tournament tournament;
		if (slot < 1 || slot > Account.taskList.size()) {
			tournament = null;
		}
		else {
			final TournamentSlot tournamentSlot = Account.taskList.get(slot - 1);
			final int time = FormatUtil.getUnixTime() + Account.serverTime;
			if (tournamentSlot.currentTier != null && time >= tournamentSlot.currentTier.endTime) {
				tournament = tournamentSlot.currentTier;
			}
			else {
				tournament = tournamentSlot.lastTier;
			}
		}
		return tournament;
	}

	public static String getProfileLabel() {
		return (Account.profile != null) ? Account.profile.facebookId : "";
	}

	/**
	 * Marks the state dirty and sets how long update waits before uploading it. immediate means 0
	 * s and urgent means 1 s, each sticky until requestUpcall; otherwise a running delay grows by
	 * 1 s up to 5 and an idle one starts at 5.
	 */
	public static int scheduleSave(final boolean urgent, final boolean immediate) {
		Account.stateDirty = true;
		if (immediate || Account.syncBlocked) {
			Account.syncBlocked = true;
			Account.saveDelay = 0.0f;
		}
		else if (urgent || Account.saveSuppressed) {
			Account.saveSuppressed = true;
			Account.saveDelay = 1.0f;
		}
		else if (saveDelay > 0.0f) {
			Account.saveDelay += 1.0f;
			if (saveDelay > 5.0f) {
				Account.saveDelay = 5.0f;
			}
		}
		else {
			Account.saveDelay = 5.0f;
		}
		return 0;
	}

	/**
	 * Only type-0 items can be adjusted, and protoList must have an entry for the index. A zero
	 * amount does nothing. From 10 with amount -3 the value becomes 7, and with sync the delta
	 * also receives -3, so deltas sums the changes.
	 */
	public static int adjustItem(final int index, final int amount, final boolean sync) {
		if (amount != 0 && Account.profile != null && index >= 0 && index < Account.profile.itemIds.size()) {
			if (Account.protoList.get(index).second != 0) {
				StringUtil.fail("Account.AdjustItem wrong type");
			}
			Account.profile.itemIds.set(index, Account.profile.itemIds.get(index) + amount);
			if (sync) {
				Account.profile.deltas.set(index, Account.profile.deltas.get(index) + amount);
				scheduleSave(false, false);
			}
			startRetryTimers(false, false);
			RenderQueue.executeLayer(604, DrawParams.withInt(index), DrawParams.withInt(Account.profile.itemIds.get(index)), null);
		}
		return 0;
	}

	/**
	 * Accepts only type 1 or 2. An equal value does nothing. A type-2 item at 5 ignores 3 but
	 * accepts 8.
	 */
	public static int setItem(final int index, final int value, final boolean sync) {
		if (Account.profile != null && index >= 0 && index < Account.profile.itemIds.size()) {
			final int type = Account.protoList.get(index).second;
			if (type != 1 && type != 2) {
				StringUtil.fail("Account.SetItem wrong type");
			}
			// Type 2 items may only grow.
			if (Account.profile.itemIds.get(index) != value && (type != 2 || value >= Account.profile.itemIds.get(index))) {
				Account.profile.itemIds.set(index, value);
				if (sync) {
					// The delta holds the new absolute value rather than the difference, and
					// assets gets 1 for this index.
					Account.profile.deltas.set(index, value);
					Account.profile.assets.set(index, 1);
					scheduleSave(false, false);
				}
				startRetryTimers(false, false);
				RenderQueue.executeLayer(604, DrawParams.withInt(index), DrawParams.withInt(Account.profile.itemIds.get(index)), null);
			}
		}
		return 0;
	}

	/**
	 * lastTier is replaced only when the tournament id differs; if the id is the same, the
	 * existing tier keeps its original startTime.
	 */
	public static int setTaskDefinition(final int slot, final String tournamentId, final int startTime) {
		if (slot < 1 || slot > Account.taskList.size()) {
			return 0;
		}
		final TournamentSlot last = Account.taskList.get(slot - 1);
		if (last.lastTier == null || last.lastTier.tournamentId.compareTo(tournamentId) != 0) {
			final Tournament tournament = new Tournament().init();
			tournament.tournamentId = tournamentId;
			tournament.startTime = startTime;
			tournament.active = true;
			tournament.spot = -1;
			last.lastTier = tournament;
		}
		return 0;
	}

	public static int addProfileEntry(final int slot, final int value, final int extra, final String text) {
		if (Account.profile != null) {
			Account.profile.updateSlot(slot, value, extra, text);
			startRetryTimers(false, false);
			scheduleSave(false, false);
		}
		return 0;
	}

	public static String getFirstName() {
		for (int count = userItems.size(), i = 0; i < count; ++i) {
			final String name = userItems.get(i).getFirstName();
			if (name.length() != 0) {
				return name;
			}
		}
		return "";
	}

	/**
	 * While dirty, clears the flag and returns the full upload set: listener names, the first
	 * name, local accounts, the host's first and last entries as encoded JSON, and the slots. When
	 * not dirty it returns only the slots, and only if a user name is set; otherwise it returns
	 * null.
	 */
	public static DataMap buildSaveData() {
		if (Account.stateDirty) {
			Account.stateDirty = false;
			final DataMap data = new DataMap().init();
			for (int count = userItems.size(), i = 0; i < count; ++i) {
				final LoginListener loginListener = userItems.get(i);
				if (loginListener.getName().length() != 0) {
					data.put(loginListener.getNetworkKey() + "n", FormatUtil.encode(loginListener.getName()));
				}
			}
			data.put("pn", FormatUtil.encode(getFirstName()));
			final DataMap buildLocalSave = UserAccount.buildLocalSave();
			if (buildLocalSave != null) {
				data.put("pl", buildLocalSave);
			}
			final DataMap peekFirst = Account.host.peekFirst();
			if (peekFirst != null) {
				data.put("pu", FormatUtil.encode(peekFirst.toJson()));
			}
			final DataMap peekLast = Account.host.peekLast();
			if (peekLast != null) {
				data.put("pi", FormatUtil.encode(peekLast.toJson()));
			}
			final int slotCount = taskList.size();
			if (slotCount != 0) {
				final JsonArray initEmpty = new JsonArray().initEmpty();
				for (int j = 0; j < slotCount; ++j) {
					initEmpty.add(taskList.get(j).toSaveData());
				}
				data.put("tn", initEmpty);
			}
			return data;
		}
		if (Account.userName.length() != 0) {
			final int slotCount = taskList.size();
			if (slotCount != 0) {
				final DataMap data = new DataMap().init();
				final JsonArray initEmpty = new JsonArray().initEmpty();
				for (int k = 0; k < slotCount; ++k) {
					initEmpty.add(taskList.get(k).toSaveData());
				}
				data.put("tn", initEmpty);
				return data;
			}
		}
		return null;
	}

	/**
	 * Does nothing while an upcall is outstanding. With a non-zero clockBias it schedules the next
	 * forced upcall clockBias seconds from now. It clears the sticky save flags, and sends an
	 * empty body when there is no save data.
	 */
	public static int requestUpcall() {
		if (Account.upcallRequest == null) {
			dataReady = false;
			if (clockBias != 0) {
				Account.nextCheckTime = FormatUtil.getUnixTime() + Account.clockBias;
			}
			Account.syncBlocked = false;
			Account.saveSuppressed = false;
			Account.saveDelay = 0.0f;
			final DataMap saveData = buildSaveData();
			Account.upcallRequest = sendRequest("upcl", "", (saveData != null && saveData.size() != 0) ? saveData.toJson() : "", instance, true, true);
		}
		return 0;
	}

	/**
	 * Only non-empty friend arrays are included, keyed by network key; if no listener has any, no
	 * request is sent.
	 */
	public static int requestAdFeed() {
		if (Account.adRequest == null) {
			final DataMap data = new DataMap().init();
			for (int count = userItems.size(), i = 0; i < count; ++i) {
				final LoginListener loginListener = userItems.get(i);
				final JsonArray pendingList = loginListener.collectNewFriends();
				if (pendingList != null) {
					if (pendingList.size() != 0) {
						data.put(loginListener.getNetworkKey(), pendingList);
					}
				}
			}
			if (data.size() > 0) {
				Account.adRequest = sendRequest("adfr", "", data.toJson(), instance, true, true);
			}
		}
		return 0;
	}

	public static int requestSaveState() {
		// The request is not stored, so onResponse matches it to none of the three fields and
		// ignores the reply.
		sendRequest("svst", "", FormatUtil.encode(host.toText(false)), instance, false, true);
		return 0;
	}

	/**
	 * Runs once per frame with delta in seconds. It polls every listener: any connected listener
	 * means a load is needed, every listener must be ready before an upcall, and any completed
	 * listener triggers an ad-feed check.
	 */
	public static int update(final float delta) {
		if (instance != null) {
			boolean hasPendingList = false;
			boolean allReady = true;
			boolean needsLoad = false;
			for (int count = userItems.size(), i = 0; i < count; ++i) {
				final LoginListener loginListener = userItems.get(i);
				loginListener.update();
				if (loginListener.isConnected()) {
					needsLoad = true;
				}
				if (!loginListener.isReady()) {
					allReady = false;
				}
				if (loginListener.isAdRequested()) {
				}
				if (loginListener.isCompleted()) {
					hasPendingList = true;
				}
			}
			// Before the load-state reply arrives, a primary-only account just requests its state
			// once a listener connects.
			if (primary && !secondary) {
				if (needsLoad && Account.loadStateRequest == null) {
					requestLoadState();
				}
			}
			else {
				if (saveDelay > 0.0f) {
					saveDelay -= delta;
				}
				if (!dataReady && nextCheckTime != 0 && FormatUtil.getUnixTime() >= nextCheckTime) {
					dataReady = true;
				}
				// An upcall goes out when forced or when dirty data has waited out its delay, and
				// only with all listeners ready, no request outstanding and CoreInit ready.
				if ((dataReady || (stateDirty && saveDelay <= 0.0f)) && allReady && Account.upcallRequest == null && Account.adRequest == null && CoreInit.isReady()) {
					requestUpcall();
				}
				// The ad feed waits until nothing is dirty and nothing is outstanding, so it never
				// overlaps an upcall.
				if (hasPendingList && Account.upcallRequest == null && !stateDirty && Account.adRequest == null && Account.userName.length() != 0) {
					requestAdFeed();
				}
				if (resetTimer > 0.0f) {
					Account.resetTimer -= delta;
					if (resetTimer <= 0.0f) {
						Account.resetTimer = 0.0f;
						Account.fastReset = (Account.slowReset = false);
						host.saveLocalState();
					}
				}
				if (Account.primary && userSyncTimer > 0.0f && Account.upcallRequest == null) {
					Account.userSyncTimer -= delta;
					if (Account.userSyncTimer <= 0.0f) {
						Account.userSyncTimer = 0.0f;
						Account.userSyncLocked = false;
						requestSaveState();
					}
				}
			}
		}
		return 0;
	}

	/**
	 * "tm" is the server's Unix time and becomes an offset from the local clock: server 1000
	 * against local 990 gives 10, which is treated as 0; against local 980 it gives 20. Changes to
	 * the offset or to the points start the retry timers. A missing "sp" keeps the current value.
	 */
	public static int applyServerState(final DataMap jsonObject) {
		if (jsonObject != null) {
			final int time = jsonObject.getInt("tm", 0);
			int offset;
			if (time != 0) {
				offset = time - FormatUtil.getUnixTime();
				// Small differences are treated as no clock offset.
				if (offset > -15 && offset < 15) {
					offset = 0;
				}
			}
			else {
				offset = 0;
			}
			if (offset != Account.serverTime) {
				Account.serverTime = offset;
				startRetryTimers(false, false);
			}
			final int points = jsonObject.getInt("sp", Account.serverPoints);
			if (points != Account.serverPoints) {
				Account.serverPoints = points;
				startRetryTimers(false, false);
			}
			if (jsonObject.has("pu")) {
				Account.host.add(new DataMap().initFromString(FormatUtil.decode(jsonObject.getString("pu", ""))));
			}
			if (jsonObject.has("pi")) {
				Account.host.remove(new DataMap().initFromString(FormatUtil.decode(jsonObject.getString("pi", ""))));
			}
			final JsonArray accounts = jsonObject.getArray("pl");
			if (accounts != null) {
				UserAccount.processServerUpdates(accounts);
			}
			final JsonArray slots = jsonObject.getArray("tn");
			if (slots != null) {
				// Slots are merged by position and missing ones are created with index i + 1;
				// local slots beyond the server's array are left unchanged.
				for (int size = slots.size(), i = 0; i < size; ++i) {
					final DataMap object = slots.getObject(i);
					TournamentSlot tournamentSlot;
					if (i < Account.taskList.size()) {
						tournamentSlot = Account.taskList.get(i);
					}
					else {
						tournamentSlot = new TournamentSlot().setSlotIndex(i + 1);
						Account.taskList.add(tournamentSlot);
					}
					tournamentSlot.mergeFromServer(object);
				}
			}
		}
		return 0;
	}

	public static int forceUpcall() {
		// The next update sends an upcall once its other conditions hold.
		dataReady = true;
		return 0;
	}

	public static int requestLoadState() {
		// While this field is non-null, update does not send another load-state request.
		Account.loadStateRequest = sendRequest("ldst", "", "", instance, false, true);
		return 0;
	}

	public static String getFirstId() {
		for (int count = userItems.size(), i = 0; i < count; ++i) {
			final String id = userItems.get(i).getEmail();
			if (id.length() != 0) {
				return id;
			}
		}
		return "";
	}

	public static String getFirstAltName() {
		for (int count = userItems.size(), i = 0; i < count; ++i) {
			final String altName = userItems.get(i).getName();
			if (altName.length() != 0) {
				return altName;
			}
		}
		return "";
	}

	public static boolean isLoadStatePending() {
		// True while the upcall request is outstanding.
		return Account.upcallRequest != null;
	}

	public static boolean isInitialized() {
		return dataReady;
	}

	/**
	 * On a change, a previous non-empty name moves into oldUserName; if the previous name was
	 * empty, oldUserName is kept. The method always returns "".
	 */
	public static String setUserName(final String name) {
		if (name.compareTo(userName) != 0) {
			if (userName.length() != 0) {
				oldUserName = userName;
			}
			userName = name;
			RenderQueue.executeLayer(600, DrawParams.withString(name), null, null);
			startRetryTimers(false, false);
		}
		return "";
	}

	/**
	 * Slots are numbered from 1; the profile slot with the same number is reset, and only when a
	 * lastTier existed.
	 */
	public static int clearTaskOverride(final int slot) {
		if (slot < 1 || slot > Account.taskList.size()) {
			return 0;
		}
		final TournamentSlot tournamentSlot = Account.taskList.get(slot - 1);
		if (tournamentSlot.lastTier != null) {
			tournamentSlot.lastTier = null;
			if (Account.profile != null) {
				Account.profile.resetSlot(slot);
			}
			startRetryTimers(false, false);
		}
		return 0;
	}

	/**
	 * Writes the keys that loadState reads. The slots use toNetworkData here, while buildSaveData
	 * uses toSaveData. A listener whose save returns null is left out, but "pr" is written
	 * whenever any listener exists.
	 */
	public static DataMap buildFullState() {
		final DataMap data = new DataMap().init();
		data.put("v", 1);
		data.put("sp", Account.serverPoints);
		data.put("tm", Account.serverTime);
		data.put("us", Account.userName);
		data.put("ou", Account.oldUserName);
		final DataMap allAccountsData = UserAccount.buildAllAccountsData();
		if (allAccountsData != null) {
			data.put("pl", allAccountsData);
		}
		final int count = userItems.size();
		if (count != 0) {
			final DataMap providers = new DataMap().init();
			for (int i = 0; i < count; ++i) {
				final LoginListener loginListener = userItems.get(i);
				final DataMap saved = loginListener.save();
				if (saved != null) {
					providers.put(loginListener.getNetworkKey(), saved);
				}
			}
			data.put("pr", providers);
		}
		final int slotCount = taskList.size();
		if (slotCount != 0) {
			final JsonArray initEmpty = new JsonArray().initEmpty();
			for (int j = 0; j < slotCount; ++j) {
				initEmpty.add(taskList.get(j).toNetworkData());
			}
			data.put("tn", initEmpty);
		}
		return data;
	}

	/**
	 * Each changed name starts the timers in urgent mode; returns true if either name changed.
	 */
	public static boolean setProfileNames(final String facebookId, final String name) {
		boolean changed = false;
		if (Account.profile != null) {
			if (Account.profile.facebookId.compareTo(facebookId) != 0) {
				Account.profile.facebookId = facebookId;
				startRetryTimers(true, false);
				changed = true;
			}
			if (Account.profile.name.compareTo(name) != 0) {
				Account.profile.name = name;
				startRetryTimers(true, false);
				changed = true;
			}
		}
		return changed;
	}

	/**
	 * Caches true once every listener is available and checks no listener after that; with no
	 * listeners it returns true at once.
	 */
	public static boolean allTasksVerified() {
		if (Account.allVerified) {
			return true;
		}
		for (int count = userItems.size(), i = 0; i < count; ++i) {
			if (!userItems.get(i).isAvailable()) {
				return false;
			}
		}
		Account.allVerified = true;
		return true;
	}

	@Override
	public final void onResponse(final HttpRequest httpRequest) {
		if (httpRequest == Account.loadStateRequest) {
			Account.loadStateRequest = null;
			resetTimer = 0.0f;
			slowReset = false;
			boolean failed;
			// A status of -1 or a body of "error" counts as failure; the resetTimer and slowReset
			// fields have already been cleared either way.
			if (httpRequest.getStatusCode() == -1 || httpRequest.getBody().compareTo("error") == 0) {
				failed = true;
			}
			else {
				failed = false;
			}
			if (!failed) {
				String state = "";
				if (httpRequest.getBody().length() != 0) {
					state = FormatUtil.decode(httpRequest.getBody());
				}
				// An empty body passes "" instead of decoding.
				host.removeByKey(state);
			}
			// Set whether or not the request succeeded, which moves update out of its primary-only
			// branch.
			secondary = true;
		}
		else if (httpRequest == Account.upcallRequest) {
			Account.upcallRequest = null;
			boolean failed;
			// Only a non-empty body starting with "{" is applied as server state.
			if (httpRequest.getStatusCode() == -1 || httpRequest.getBody().length() == 0 || httpRequest.getBody().compareTo("error") == 0 || StringUtil.substringRange(httpRequest.getBody(), 0, 1).compareTo("{") != 0) {
				failed = true;
			}
			else {
				failed = false;
			}
			if (!failed) {
				applyServerState(new DataMap().initFromString(httpRequest.getBody()));
			}
		}
		else if (httpRequest == Account.adRequest) {
			Account.adRequest = null;
			boolean failed;
			// The ad reply must be a JSON array; on success the account updates are applied and
			// render event 603 is sent.
			if (httpRequest.getStatusCode() == -1 || httpRequest.getBody().length() == 0 || httpRequest.getBody().compareTo("error") == 0 || StringUtil.substringRange(httpRequest.getBody(), 0, 1).compareTo("[") != 0) {
				failed = true;
			}
			else {
				failed = false;
			}
			if (!failed) {
				final JsonArray initFromString = new JsonArray().initFromString(httpRequest.getBody());
				if (initFromString != null) {
					UserAccount.processServerUpdates(initFromString);
					RenderQueue.executeLayer(603, null, null, null);
				}
			}
		}
	}

	public static boolean isSaveSuppressed() {
		// Returns the secondary role flag.
		return secondary;
	}
}
