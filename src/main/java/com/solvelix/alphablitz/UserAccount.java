/*
 * Keeps player records in two static lists: allAccounts for registered players and cachedAccounts
 * for players opened by id. mergeSaveData takes in keyed DataMap data from a local load, a server
 * update or an HTTP reply and reports whether anything changed. toNetworkData and toSaveData
 * produce the outgoing forms. For the signed-in profile, syncCompletions packs pending item deltas
 * and assets into a timestamped PendingQueue and snapshots what was queued; applyPendingChanges
 * later applies those values to Account after server updates. Slot 0 is a local fallback and is
 * never serialized; slots 1 and up map to the sa list.
 */
package com.solvelix.alphablitz;

/**
 * Player record that also handles the HTTP reply for its own profile fetch. itemIds, deltas and
 * assets are parallel lists indexed by position in Account.protoList.
 */
class UserAccount implements HttpResponseHandler
{
    /**
     * Players used for rankings and lookups; registerAccount adds only those that are logged in or
     * have a facebookId.
     */
    static UserAccountList allAccounts;
    /**
     * Records created by openAccount for ids not found in either list; findByUserId searches this
     * list after allAccounts.
     */
    static UserAccountList cachedAccounts;

    String name = "";
    boolean loggedIn = false;
    IntEqualList itemIds = new IntEqualList().init();
    IntEqualList deltas = new IntEqualList().init();
    IntEqualList assets = new IntEqualList().init();
    SlotList slots = new SlotList().init();
    String userId = "";
    String facebookId = "";
    String extraData = "";
    /**
     * Null until a save or syncCompletions supplies queues; applyPendingChanges later finds each
     * queue by its sessionCount timestamp.
     */
    PendingQueueList completions = null;
    IntEqualList achievements = null;
    /**
     * Snapshots of queue timestamps and achievements taken by syncCompletions and read by
     * applyPendingChanges.
     */
    IntEqualList prevCompletions = null;
    IntEqualList prevAchievements = null;
    /**
     * Request in flight for this record; openAccount sends no second one while it is set, and
     * onResponse ignores replies to any other request.
     */
    HttpRequest pendingRequest = null;
    int timestamp = 0;

    /**
     * Sets loggedIn to true, pads the three item lists with zeros to one entry per
     * Account.protoList item, and appends slot 0. Each call appends one more slot, so it is called
     * on fresh instances.
     */
    public final UserAccount reset() {
        this.name = "";
        this.loggedIn = true;
        int numItems = Account.protoList.size();
        while (this.itemIds.size() < numItems) {
            this.itemIds.add(0);
            this.deltas.add(0);
            this.assets.add(0);
        }
        SlotState slot = new SlotState();
        slot.setIndex(0);
        this.slots.add(slot);
        return this;
    }

    /**
     * When isServer is true, deltas, assets, completions and achievements are not read, and name
     * and facebookId are read only when the incoming me flag is false. Example: server data with
     * me = true keeps the local name even if nm differs. The return value is true if any compared
     * field, item id, queue list or slot changed.
     */
    public final boolean mergeSaveData(DataMap data, boolean isServer) {
        boolean changed = false;

        boolean loggedIn = data.getBool("me", false);
        if (this.loggedIn != loggedIn) {
            this.loggedIn = loggedIn;
            changed = true;
        }

        String userId = data.getString("us", "");
        if (this.userId.compareTo(userId) != 0) {
            this.userId = userId;
            changed = true;
        }

        if (!loggedIn || !isServer) {
            String facebookId = data.getString("fb", "");
            if (this.facebookId.compareTo(facebookId) != 0) {
                this.facebookId = facebookId;
                changed = true;
            }
            
            String name = FormatUtil.decode(data.getString("nm", ""));
            if (this.name.compareTo(name) != 0) {
                this.name = name;
                changed = true;
            }
        }

        String extra = FormatUtil.decode(data.getString("ex", ""));
        if (extra.compareTo(this.extraData) != 0) {
            this.extraData = extra;
            changed = true;
        }

        JsonArray items = data.getList("it");
        if (items != null) {
            int count = items.size();
            // Only as many entries as the local list holds are read: extra incoming entries are
            // ignored, and a shorter list leaves the tail unchanged.
            if (count > this.itemIds.size()) {
                count = this.itemIds.size();
            }
            for (int i = 0; i < count; i++) {
                int item = items.optInt(i, 0);
                if (item != this.itemIds.get(i)) {
                    this.itemIds.set(i, item);
                    // Each changed item is reported to render layer 604 with its index and new
                    // value, but only when Account.secondary is set.
                    if (Account.secondary) {
                        RenderQueue.executeLayer(604, DrawParams.withInt(i), DrawParams.withInt(item), null);
                    }
                    changed = true;
                }
            }
        }

        // Tests this.loggedIn, which has already been updated from me above.
        if (!isServer && this.loggedIn) {
            JsonArray deltas = data.getList("de");
            if (deltas != null) {
                int count = deltas.size();
                if (count > this.deltas.size()) {
                    count = this.deltas.size();
                }
                // Deltas and assets are overwritten without marking a change.
                for (int i = 0; i < count; i++) {
                    this.deltas.set(i, deltas.optInt(i, 0));
                }
            }

            JsonArray assets = data.getList("as");
            if (assets != null) {
                int count = assets.size();
                if (count > this.assets.size()) {
                    count = this.assets.size();
                }
                for (int i = 0; i < count; i++) {
                    this.assets.set(i, assets.optInt(i, 0));
                }
            }

            JsonArray completions = data.getList("co");
            if (completions != null) {
                // The queue list is replaced whenever co is present, even when co is empty, but
                // only a non-empty list counts as a change.
                this.completions = new PendingQueueList().init();
                int count = completions.size();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        PendingQueue pq = new PendingQueue().readFrom(completions.getObject(i));
                        this.completions.add(pq);
                    }
                    changed = true;
                }
            }

            JsonArray achievements = data.getList("ac");
            if (achievements != null) {
                int count = achievements.size();
                // An empty ac list keeps the existing achievements.
                if (count > 0) {
                    this.achievements = new IntEqualList().init();
                    for (int i = 0; i < count; i++) {
                        this.achievements.add(achievements.optInt(i, 0));
                    }
                }
            }
        }

        // Slot 0 stays local, so element i of sa maps to slot i + 1.
        if (this.slots.size() == 0) {
            SlotState s = new SlotState().setIndex(0);
            this.slots.add(s);
        }

        // Example: with slots 0, 1 and 2, existingSlots is 2. sa entries 0 and 1 then update slots
        // 1 and 2, and entry 2 appends slot 3 loaded with index 3. Slots with no entry in sa are
        // left as they are.
        int existingSlots = this.slots.size() - 1;
        JsonArray slotData = data.getList("sa");
        int newSlots = (slotData != null) ? slotData.size() : 0;
        for (int i = 0; i < newSlots; i++) {
            int index = i + 1;
            DataMap td = slotData.getObject(i);
            if (i < existingSlots) {
                SlotState ts = this.slots.get(index);
                if (ts.applyData(td)) {
                    changed = true;
                }
            }
            else {
                SlotState ts = new SlotState().load(index, td);
                changed = true;
                this.slots.add(ts);
            }
        }

        return changed;
    }

    /**
     * Padding comes first because mergeSaveData clips each incoming list to the local length; a
     * fresh instance starts with empty lists and would read no items.
     */
    public final UserAccount updateFrom(DataMap data, boolean isServer) {
        int numItems = Account.protoList.size();
        while (this.itemIds.size() < numItems) {
            this.itemIds.add(0);
            this.deltas.add(0);
            this.assets.add(0);
        }
        
        this.mergeSaveData(data, isServer);

        return this;
    }

    /**
     * Accounts that are neither logged in nor linked by a facebookId are not stored; the method
     * always returns 0.
     */
    public static int registerAccount(UserAccount account) {
        if (account.loggedIn || account.facebookId.length() != 0) {
            UserAccount.allAccounts.add(account);
        }

        return 0;
    }

    public static int loadAccounts(DataMap data) {
        if (data != null) {
            JsonArray players = data.getList("pl");
            if (players != null) {
                int count = players.size();
                for (int i = 0; i < count; i++) {
                    DataMap pd = players.getObject(i);
                    // Entries from a local load use isServer false, so deltas, assets and queues
                    // are read for the logged-in entry.
                    UserAccount account = new UserAccount().updateFrom(pd, false);
                    UserAccount.registerAccount(account);
                }
            }
        }

        return 0;
    }

    public static UserAccount findLoggedInAccount() {
        ArrayIterator22 ai = UserAccount.allAccounts.iterator();
        while (ai.hasNext()) {
            UserAccount account = ai.next();
            if (account.loggedIn) {
                return account;
            }
        }

        return null;
    }

    /**
     * An out-of-range index falls back to slot 0.
     */
    public final SlotState getSlot(int slotIndex) {
        if (slotIndex < 0 || slotIndex >= this.slots.size()) {
            slotIndex = 0;
        }

        SlotState ss = this.slots.get(slotIndex);
        return ss;
    }

    /**
     * Counts score1 only when it has no tag or its tag equals tagId, the id that submitScore
     * stores from the slot's Tournament; otherwise the result is 0.
     */
    public final int getSlotValue(int slotIndex, String tagId) {
        SlotState ss = this.getSlot(slotIndex);
        if (ss != null && (ss.tag1.length() == 0 || ss.tag1.compareTo(tagId) == 0)) {
            return ss.score1;
        }
        
        return 0;
    }

    /**
     * Builds a list sorted by descending slot score using insertion: each account goes before the
     * first entry it beats. Among zero scores, the logged-in account goes before the first zero
     * entry. Another account goes before a zero entry that is not fromSession and whose token
     * sorts after its name. Otherwise the account is appended. Example: scores 50, 0, 80 end as 80
     * with rank 1, 50 with rank 2, and 0 with rank 0.
     */
    public static RankingList buildRanking(int order) {
        String tagId = "";
        Tournament tr = Account.getTaskReward(order);
        if (tr != null) {
            tagId = tr.tournamentId;
        }

        RankingList list = new RankingList().self();
        int numAccounts = allAccounts.size();

        for (int i = 0; i < numAccounts; i++) {
            UserAccount account = allAccounts.get(i);
            int score = account.getSlotValue(order, tagId);
            int sz = list.count();

            boolean added = false;
            for (int j = 0; j < sz; j++) {
                ProfileInfo existing = list.get(j);
                boolean insert = false;
                if (score > existing.score) {
                    insert = true;
                }
                else if (score == 0 && existing.score == 0) {
                    if (account.loggedIn) {
                        insert = true;
                    }
                    else if (!existing.fromSession) {
                        if (account.name.compareTo(existing.token) < 0) {
                            insert = true;
                        }
                    }
                }

                if (insert) {
                    list.insert(j, new ProfileInfo().fromEntry(account, order, tagId));
                    added = true;
                    break;
                }
            }

            if (!added) {
                list.add(new ProfileInfo().fromEntry(account, order, tagId));
            }
        }

        int sz = list.count();
        for (int i = 0; i < sz; i++) {
            ProfileInfo pi = list.get(i);
            if (pi.score != 0) {
                pi.rank = i + 1;
            }
            else {
                pi.rank = 0;
            }
        }

        return list;
    }

    public final int getHighestScore(int order) {
        SlotState ss = this.getSlot(order);
        return ss.highScore;
    }

    /**
     * Counts pending values: a nonzero delta for type 0 items (protoList second == 0), a nonzero
     * asset for other types, and type 0 items with a nonzero asset. If the count is above zero,
     * the listed values go into one PendingQueue stamped with the current Unix time, are zeroed
     * here, and the queue is appended to completions. The snapshots are then read from
     * Account.profile, which is this record when called through buildLocalSave.
     */
    public final int syncCompletions() {
        int numUsed = 0;
        int sz = this.deltas.size();
        for (int i = 0; i < sz; i++) {
            if (Account.protoList.get(i).second == 0) {
                if (this.deltas.get(i) != 0) {
                    numUsed++;
                }
            }
            else {
                if (this.assets.get(i) != 0) {
                    numUsed++;
                }
            }
        }

        int szAssets = this.assets.size();
        for (int i = 0; i < szAssets; i++) {
            if (Account.protoList.get(i).second == 0 && this.assets.get(i) != 0) {
                numUsed++;
            }
        }

        if (numUsed > 0) {
            PendingQueue pq = new PendingQueue().init();
            pq.sessionCount = FormatUtil.getUnixTime();
            // pendingIds is a flat list of pairs: item index, then its delta value.
            for (int i = 0; i < sz; i++) {
                if (Account.protoList.get(i).second == 0) {
                    if (this.deltas.get(i) != 0) {
                        pq.pendingIds.add(i);
                        pq.pendingIds.add(this.deltas.get(i));
                        this.deltas.set(i, 0);
                    }
                }
                else {
                    if (this.assets.get(i) != 0) {
                        pq.pendingIds.add(i);
                        pq.pendingIds.add(this.deltas.get(i));
                        this.deltas.set(i, 0);
                        this.assets.set(i, 0);
                    }
                }
            }
            
            if (this.completions == null) {
                this.completions = new PendingQueueList().init();
            }

            this.completions.add(pq);
        }

        // The snapshots are rebuilt on every call, even when no queue was added.
        if (this.prevCompletions != null) {
            this.prevCompletions.clear();
        }
        else {
            this.prevCompletions = new IntEqualList().init();
        }

        if (this.completions != null) {
            sz = this.completions.size();
            for (int i = 0; i < sz; i++) {
                this.prevCompletions.add(Account.profile.completions.get(i).sessionCount);
            }
        }

        if (this.prevAchievements != null) {
            this.prevAchievements.clear();
        }
        else {
            this.prevAchievements = new IntEqualList().init();
        }

        if (this.achievements != null) {
            sz = this.achievements.size();
            for (int i = 0; i < sz; i++) {
                this.prevAchievements.add(Account.profile.achievements.get(i));
            }
        }

        return 0;
    }

    public final JsonArray buildCompletionData() {
        JsonArray pd = new JsonArray().initEmpty();
        if (this.completions != null) {
            int sz = this.completions.size();
            for (int i = 0; i < sz; i++) {
                pd.add(this.completions.get(i).toBundle());
            }
        }

        return pd;
    }

    public final JsonArray buildAchievementData() {
        JsonArray ad = new JsonArray().initEmpty();
        if (this.achievements != null) {
            int sz = this.achievements.size();
            for (int i = 0; i < sz; i++) {
                ad.addInt(this.achievements.get(i));
            }
        }

        return ad;
    }

    public final JsonArray buildSlotData() {
        JsonArray sd = new JsonArray().initEmpty();
        int sz = this.slots.size();
        // Starts at 1 because slot 0 is not serialized; mergeSaveData maps entry i back to slot i
        // + 1.
        for (int i = 1; i < sz; i++) {
            SlotState ss = this.slots.get(i);
            DataMap td = ss.toData();
            sd.add(td);
        }

        return sd;
    }

    /**
     * The local save form holds only queues, achievements and slots; identity and item lists go
     * out through toNetworkData.
     */
    public final DataMap toSaveData() {
        DataMap data = new DataMap().init();
        if (this.completions != null && this.completions.size() != 0) {
            data.putList("co", this.buildCompletionData());
        }

        if (this.achievements != null && this.achievements.size() != 0) {
            data.putList("ac", this.buildAchievementData());
        }

        data.putList("sa", this.buildSlotData());
        return data;
    }

    /**
     * Returns null when there is no profile. syncCompletions runs first, so pending values are
     * queued and the snapshots are set before serializing.
     */
    public static DataMap buildLocalSave() {
        DataMap data = null;
        if (Account.profile != null) {
            Account.profile.syncCompletions();
            data = Account.profile.toSaveData();
        }

        return data;
    }

    /**
     * Slot 0 is never updated and yields false. Otherwise every missing slot up to slotIndex is
     * created with its own index, and the score is submitted with nameHash passed as the place
     * argument.
     */
    public final boolean updateSlot(int slotIndex, int score, int nameHash, String tagId) {
        boolean changed = false;
        if (slotIndex != 0) {
            while (this.slots.size() <= slotIndex) {
                SlotState ss = new SlotState().setIndex(this.slots.size());
                this.slots.add(ss);
            }

            SlotState slot = this.slots.get(slotIndex);
            changed = slot.submitScore(score, nameHash, tagId);
        }

        return changed;
    }

    /**
     * Identity and item ids are always written. The private lists de, as, co and ac go out only
     * for the logged-in record, matching what mergeSaveData reads when isServer is false.
     */
    public final DataMap toNetworkData() {
        DataMap data = new DataMap().init();

        data.putString("us", this.userId);
        data.putString("fb", this.facebookId);
        data.putString("nm", FormatUtil.encode(this.name));
        data.putString("ex", FormatUtil.encode(this.extraData));
        if (this.loggedIn) {
            data.putBool("me", true);
        }

        JsonArray il = new JsonArray().initEmpty();
        int numItems = this.itemIds.size();
        for (int i = 0; i < numItems; i++) {
            il.addInt(this.itemIds.get(i));
        }
        data.putList("it", il);

        if (this.loggedIn) {
            JsonArray dl = new JsonArray().initEmpty();
            // The itemIds length also bounds de and as, since reset and updateFrom pad all three
            // lists together.
            numItems = this.itemIds.size();
            for (int i = 0; i < numItems; i++) {
                dl.addInt(this.deltas.get(i));
            }
            data.putList("de", dl);

            JsonArray al = new JsonArray().initEmpty();
            numItems = this.itemIds.size();
            for (int i = 0; i < numItems; i++) {
                al.addInt(this.assets.get(i));
            }
            data.putList("as", al);

            JsonArray cl = this.buildCompletionData();
            data.putList("co", cl);
            JsonArray ac = this.buildAchievementData();
            data.putList("ac", ac);
        }

        JsonArray sd = this.buildSlotData();
        data.putList("sa", sd);

        return data;
    }

    public static DataMap buildAllAccountsData() {
        DataMap data = new DataMap().init();
        JsonArray all = new JsonArray().initEmpty();

        int count = UserAccount.allAccounts.size();
        for (int i = 0; i < count; i++) {
            UserAccount account = UserAccount.allAccounts.get(i);
            all.add(account.toNetworkData());
        }

        data.putList("pl", all);
        return data;
    }

    /**
     * Walks backwards so that removing an entry does not shift the entries still to be visited.
     */
    public static int clearUnsaved() {
        int sz = allAccounts.size();
        for (int i = sz - 1; i >= 0; i--) {
            if (!allAccounts.get(i).loggedIn) {
                allAccounts.remove(i);
            }
        }

        Account.startRetryTimers(false, false);
        return 0;
    }

    /**
     * Takes the first listener whose network key equals key and returns the first account in
     * allAccounts that it accepts with token. Only that one listener is tried, and the result is
     * null if it accepts none.
     */
    public static UserAccount findMatchingAccount(String key, String token) {
        int count = Account.userItems.size();
        for (int i = 0; i < count; i++) {
            LoginListener al = Account.userItems.get(i);
            if (al.getNetworkKey().compareTo(key) == 0) {
                int numAllAccounts = UserAccount.allAccounts.size();
                for (int j = 0; j < numAllAccounts; j++) {
                    UserAccount ua = UserAccount.allAccounts.get(j);
                    if (al.matchesProfile(ua, token)) {
                        return ua;
                    }
                }

                break;
            }
        }

        return null;
    }

    /**
     * Clears the previous entry of the chosen slot, applying getSlot's fallback to slot 0, and
     * restarts the retry timers.
     */
    public final int resetSlot(int slotIndex) {
        SlotState ss = this.getSlot(slotIndex);
        if (ss != null) {
            ss.score2 = 0;
            ss.place2 = 0;
            ss.tag2 = "";
            ss.name2 = "";
            Account.startRetryTimers(false, false);
        }

        return 0;
    }

    /**
     * allAccounts is searched first, so a registered record wins over a cached one with the same
     * id.
     */
    public static UserAccount findByUserId(String userId) {
        int count = UserAccount.allAccounts.size();
        for (int i = 0; i < count; i++) {
            UserAccount account = UserAccount.allAccounts.get(i);
            if (account.userId.compareTo(userId) == 0) {
                return account;
            }
        }

        count = UserAccount.cachedAccounts.size();
        for (int i = 0; i < count; i++) {
            UserAccount account = UserAccount.cachedAccounts.get(i);
            if (account.userId.compareTo(userId) == 0) {
                return account;
            }
        }

        return null;
    }

    /**
     * An empty id becomes "0". An existing record with a request in flight is returned as is.
     * Otherwise a gtpl request is sent with this record as its handler, after a new record is
     * created and cached if none existed. The returned record is filled in later through
     * onResponse.
     */
    public static UserAccount openAccount(String userId) {
        if (userId.length() == 0) {
            userId = "0";
        }

        UserAccount account = UserAccount.findByUserId(userId);
        if (account != null) {
            if (account.pendingRequest != null) {
                return account;
            }
        }
        else {
            account = new UserAccount().reset();
            account.userId = userId;
            UserAccount.cachedAccounts.add(account);
        }

        account.timestamp = FormatUtil.getUnixTime();
        account.pendingRequest = Account.sendRequest("gtpl", "&pl=" + userId, "", account, false, true);
        return account;
    }

    public final int itemAt(int i) {
        return (i < 0 || i >= this.itemIds.size()) ? 0 : this.itemIds.get(i);
    }

    /**
     * Removes only the first record with that id.
     */
    public static int removeAccount(String userId) {
        int sz = allAccounts.size();
        for (int i = 0; i < sz; i++) {
            if (allAccounts.get(i).userId.compareTo(userId) == 0) {
                allAccounts.remove(i);
                break;
            }
        }

        return 0;
    }

    /**
     * Drops each snapshotted achievement from achievements. Then, for each snapshotted queue
     * timestamp, it adds the timestamp to achievements and removes the queue with that
     * sessionCount from completions. Pending item values then go to Account: type 0 adds the
     * delta, type 1 sets the asset, and type 2 sets the asset only if it is higher. Returns
     * whether anything was applied.
     */
    public final boolean applyPendingChanges() {
        boolean changed = false;

        if (this.prevAchievements != null && this.achievements != null) {
            int psz = this.prevAchievements.size();
            if (psz > 0) {
                for (int i = 0; i < psz; i++) {
                    this.achievements.remove(this.prevAchievements.get(i));
                }
                changed = true;
            }
        }

        if (this.prevCompletions != null) {
            int psz = this.prevCompletions.size();
            if (psz > 0) {
                if (this.achievements == null) {
                    this.achievements = new IntEqualList().init();
                }

                for (int i = 0; i < psz; i++) {
                    int timestamp = this.prevCompletions.get(i);
                    this.achievements.add(timestamp);

                    int sz = this.completions.size();
                    for (int j = 0; j < sz; j++) {
                        if (this.completions.get(j).sessionCount == timestamp) {
                            this.completions.remove(j);
                            break;
                        }
                    }
                }
                changed = true;
            }
        }

        int sz = this.deltas.size();
        for (int i = 0; i < sz; i++) {
            int itemType = Account.protoList.get(i).second;
            if (itemType == 0) {
                int delta = this.deltas.get(i);
                if (delta != 0) {
                    Account.adjustItem(i, delta, false);
                    changed = true;
                }
            }
            else {
                int asset = this.assets.get(i);
                if (asset != 0) {
                    // Example: a type 2 item with asset 5 and a current count of 3 is set to 5;
                    // with a count of 7 nothing changes.
                    if (itemType == 1) {
                        Account.setItem(i, asset, false);
                        changed = true;
                    }
                    else if (itemType == 2) {
                        if (asset > Account.getItemCount(i)) {
                            Account.setItem(i, asset, false);
                            changed = true;
                        }
                    }
                }
            }
        }

        return changed;
    }

    /**
     * Applies a server list of account maps. If no profile is set, it is first looked up among the
     * logged-in accounts. The entry flagged me updates the user name and the profile, creating and
     * registering the profile if needed; other entries update a known record or create and
     * register a new one. Pending changes are applied afterwards, and layers 602 and 603 are
     * queued separately for profile and other changes.
     */
    public static int processServerUpdates(JsonArray updates) {
        if (Account.profile == null) {
            Account.profile = UserAccount.findLoggedInAccount();
        }

        // Computed once before the loop, so a facebookId that arrives in this batch does not
        // affect the removals below.
        boolean loginExists = Account.profile != null && Account.profile.facebookId.length() != 0;
        int count = updates.size();
        boolean loggedInChanged = false;
        boolean otherChanged = false;
        for (int i = 0; i < count; i++) {
            DataMap update = updates.getObject(i);
            String userId = update.getString("us", "");
            if (update.getBool("me", false)) {
                if (userId.compareTo(Account.userName) != 0) {
                    Account.setUserName(userId);
                    Account.startRetryTimers(false, false);
                }

                if (Account.profile != null) {
                    boolean result = Account.profile.mergeSaveData(update, true);
                    if (result) {
                        loggedInChanged = true;
                    }
                }
                else {
                    Account.profile = new UserAccount().updateFrom(update, true);
                    UserAccount.registerAccount(Account.profile);
                    loggedInChanged = true;
                }
            }
            else {
                UserAccount account = UserAccount.findByUserId(userId);
                if (account != null) {
                    boolean result = account.mergeSaveData(update, true);
                    if (result) {
                        // A changed record is dropped from allAccounts when it has no facebookId
                        // or the profile has none; a record held only in cachedAccounts stays
                        // where it is.
                        if (account.facebookId.length() == 0 || !loginExists) {
                            UserAccount.removeAccount(userId);
                        }

                        otherChanged = true;
                    }
                }
                else {
                    UserAccount account2 = new UserAccount().updateFrom(update, true);
                    UserAccount.registerAccount(account2);
                    otherChanged = true;
                }
            }
        }

        if (Account.profile != null) {
            boolean pendingResult = Account.profile.applyPendingChanges();
            if (pendingResult) {
                loggedInChanged = true;
            }
        }

        if (loggedInChanged) {
            Account.startRetryTimers(false, false);
            RenderQueue.executeLayer(602, null, null, null);
        }

        if (otherChanged) {
            Account.startRetryTimers(false, false);
            RenderQueue.executeLayer(603, null, null, null);
        }

        return 0;
    }

    @Override
    public final void onResponse(HttpRequest req) {
        // Replies to any request other than the current one are ignored.
        if (req == this.pendingRequest) {
            this.pendingRequest = null;
            boolean error = false;
            // A status of -1, an empty body or the literal body "error" counts as failure. The
            // record keeps its data, and because pendingRequest is already cleared, openAccount
            // can send again.
            if (req.getStatusCode() == -1 || req.getBody().length() == 0 || req.getBody().compareTo("error") == 0) {
                error = true;
            }

            if (!error) {
                DataMap root = new DataMap().parse(req.getBody());
                this.mergeSaveData(root, true);
            }
        }
    }
}
