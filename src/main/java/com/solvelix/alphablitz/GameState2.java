/*
 * Keeps the player's saved settings, counters and level table in static fields, and serves as
 * Account's StatusSource. init sets up Account and registers items 0 to 41. It then builds the
 * level table from a formula, adds names from data/player_levels.json, and loads the saved text
 * through removeByKey. toText writes the same keys back as JSON, optionally scrambled by
 * decodeData. Boosts live in Account items 17 to 22 and 39 as use counts. Power-ups in items 23 to
 * 25 use states where 5, 3 and 1 count as active and 4 and 2 as damaged. Many setters call
 * Account.startRetryTimers after a real change.
 */
package com.solvelix.alphablitz;

/**
 * Holds the persisted player settings and counters as statics. The single instance is handed to
 * Account.init as its StatusSource.
 */
class GameState2 implements StatusSource {
    /**
     * Set by init. All other state is static and shared by every caller.
     */
    static GameState2 instance;
    /**
     * Cumulative score per level, indexed 0 to 100, with index 0 left at 0.
     */
    static int[] levelThresholds;
    static StringList playerNames;
    static int bestLevel;
    static int version;
    static boolean offlineAllowed;
    static boolean showHints;
    static boolean ratingSuggested;
    static boolean reviewed;
    static int musicVolume;
    static int sfxVolume;
    static String deviceId;
    static int flags;
    static int ratingVersion;
    static int ratingTime;
    static int ratingPrompts;
    static boolean ratingRequested;
    /**
     * Goes up by one per addScore and is zeroed by resetSession. adTotal sums the scores passed to
     * addScore and the amounts passed to addAdTotal.
     */
    static int adPoints;
    static int adTotal;
    /**
     * Counts calls to checkDailyReward since its last reward; consecutiveTime holds that reward's
     * Unix time in seconds.
     */
    static int consecutiveOpens;
    static int consecutiveTime;
    /**
     * Outside loading, this is only raised, through setMaxProgress, and checkDailyReward reads it
     * to pick the reward tier.
     */
    static float maxProgress;
    static int achievementCount;
    static boolean firstRun;
    /**
     * Whether the blitz round may still be offered; setBlitzPending(false) stops it.
     */
    static boolean blitzPending = true;

    public final GameState2 getInstance() {
        return this;
    }

    public static int loadLevelTable() {
        // Levels 1 to 8 use fixed totals. From level 9 on, each level adds level × 100, so level 9
        // ends at 3300, level 10 at 4300 and level 100 at 503800.
        levelThresholds = new int[101];
        levelThresholds[1] = 20;
        levelThresholds[2] = 80;
        levelThresholds[3] = 200;
        levelThresholds[4] = 400;
        levelThresholds[5] = 700;
        levelThresholds[6] = 1120;
        levelThresholds[7] = 1680;
        int total = 2400;
        levelThresholds[8] = total;

        for (int level = 9; level <= 100; level++) {
            total += level * 100;
            levelThresholds[level] = total;
        }

        // Names are appended in file order for getLevelName. A missing file or missing "names"
        // list adds nothing.
        DataMap map = new DataMap().parse(Assets.resolveAssetPath("data/player_levels.json"));
        if (map != null) {
            JsonArray names = map.getList("names");
            if (names != null) {
                int count = names.size();
                for (int i = 0; i < count; i++) {
                    String name = names.getString(i, "");
                    playerNames.add(name);
                }
            }
        }

        return 0;
    }

    // Symmetric XOR scramble; the first code carries the key as an offset from 123.
    public static String decodeData(String input) {
        int[] codes = StringUtil.toIntArray(input);
        int len = StringUtil.lengthOf(codes);

        if (len == 0) return "";

        // A first code of exactly 123 marks plain text: a key is drawn from RandomUtil.range(40,
        // 80) and stored by adding it to that code. Any other first code is taken as scrambled and
        // is restored to 123.
        int key = codes[0] - 123;
        if (key == 0) {
            key = (int) RandomUtil.range(40f, 80f);
            codes[0] += key;
        } else {
            codes[0] -= key;
        }

        for (int i = 1; i < len; i++) {
            // Each later code is XORed with a mask built from its position and the key, so a
            // second pass undoes it. With key 50, position 1 uses (33 + 50) | 128 = 211 and
            // position 5 uses (165 % 152 + 50) | 128 = 191.
            codes[i] = ((i * 33 % 152 + key) | 128) ^ codes[i];
        }

        return StringUtil.fromCodes(codes);
    }

    public static int setMusicVolume(int volume) {
        // Clamps to 0..100, so 150 becomes 100. SoundManager gets volume / 100 only when the value
        // really changes.
        if (volume > 100) volume = 100;
        if (volume < 0) volume = 0;

        if (musicVolume != volume) {
            musicVolume = volume;
            SoundManager.setVolume(((float) musicVolume) / 100.0F);
            Account.startRetryTimers(false, false);
        }

        return 0;
    }

    /**
     * Uses the same clamp as setMusicVolume, but passes the value to SoundManager.setSpeed.
     */
    public static int setSfxVolume(int volume) {
        if (volume > 100) volume = 100;
        if (volume < 0) volume = 0;

        if (sfxVolume != volume) {
            sfxVolume = volume;
            SoundManager.setSpeed(((float) sfxVolume) / 100.0F);
            Account.startRetryTimers(false, false);
        }

        return 0;
    }

    public final int refreshAchievementCount() {
        // Recomputed from Account items 2 to 16 and 33. removeByKey calls this after each
        // non-empty load.
        achievementCount = 0;
        achievementCount += Account.getItemCount(2);
        achievementCount += Account.getItemCount(3);
        achievementCount += Account.getItemCount(4);
        achievementCount += Account.getItemCount(5);
        achievementCount += Account.getItemCount(6);
        achievementCount += Account.getItemCount(7);
        achievementCount += Account.getItemCount(8);
        achievementCount += Account.getItemCount(9);
        achievementCount += Account.getItemCount(10);
        achievementCount += Account.getItemCount(11);
        achievementCount += Account.getItemCount(12);
        achievementCount += Account.getItemCount(13);
        achievementCount += Account.getItemCount(14);
        achievementCount += Account.getItemCount(15);
        achievementCount += Account.getItemCount(16);
        achievementCount += Account.getItemCount(33);
        return 0;
    }

    public static int getLevelCost(int level) {
        // Returns the score span of one level: level 9 costs 3300 − 2400 = 900. Levels from 100 up
        // cost 10000, and levels below 1 cost 20.
        if (level >= 100) {
            return levelThresholds[100] - levelThresholds[99];
        }
        if (level < 1) {
            return levelThresholds[1];
        }
        return levelThresholds[level] - levelThresholds[level - 1];
    }

    // Binary search over the cumulative thresholds; beyond level 100 each level costs the same.
    public static int getLevelForScore(int score) {
        int min = 0;
        int max = 100;
        int mid = 50;

        // Past the table each level costs 10000, so 503800 gives 101 and 513800 gives 102.
        if (score >= levelThresholds[100]) {
            return (score - levelThresholds[100]) / getLevelCost(100) + 101;
        }
        if (score < 0) {
            return 1;
        }

        // Searches for the mid where thresholds[mid] ≤ score < thresholds[mid + 1] and returns mid
        // + 1. So 100 points, between 80 and 200, give level 3, and 0 points give level 1.
        while (true) {
            if (score >= levelThresholds[mid]) {
                if (score < levelThresholds[mid + 1]) {
                    return mid + 1;
                }
                min = mid + 1;
            } else {
                max = mid - 1;
            }
            mid = (max + min) / 2;
        }
    }

    public static int getCurrentLevel() {
        // Account item 1 is read as the score.
        return getLevelForScore(Account.getItemCount(1));
    }

    @Override
    public final int removeByKey(String s) {
        // parsed turns true only for saves of version 9 or later, which load Account from "ac".
        // Every other path, an empty string included, calls Account.loadState(null).
        boolean parsed = false;

        if (s.length() != 0) {
            String decoded = s;
            // Text not starting with "{" goes through decodeData, which reverses the scramble that
            // toText(true) applies.
            if (!decoded.startsWith("{")) {
                decoded = decodeData(decoded);
            }

            DataMap root = new DataMap().parse(decoded);
            // Unparseable text falls back to an empty map, so every field below takes its default.
            if (root == null) {
                root = new DataMap().init();
            }
            bestLevel = root.getInt("b", 0);
            version = root.getInt("v", 0);
            offlineAllowed = root.getBool("oa", true);
            showHints = root.getBool("sh", true);
            ratingSuggested = root.getBool("rs", true);
            reviewed = root.getBool("rv", false);
            // Volumes go through their setters, so a loaded value that differs from the current
            // one reaches SoundManager.
            setMusicVolume(root.getInt("mv", 100));
            setSfxVolume(root.getInt("sv", 100));
            deviceId = root.getString("di", "");
            flags = root.getInt("mo", 0);
            ratingVersion = root.getInt("rtv", 0);
            ratingTime = root.getInt("rtt", 0);
            ratingPrompts = root.getInt("rtp", 0);
            ratingRequested = root.getBool("rtr", false);
            adPoints = root.getInt("agp", 0);
            adTotal = root.getInt("agt", 0);
            consecutiveOpens = root.getInt("cos", 0);
            consecutiveTime = root.getInt("cot", 0);
            maxProgress = root.getFloat("mp", 0.0F);

            // Rating data saved with a nonzero version below 131 is cleared, so the prompt cycle
            // starts again.
            if (ratingVersion != 0 && ratingVersion < 131) {
                ratingVersion = 0;
                ratingTime = 0;
                ratingPrompts = 0;
                ratingRequested = false;
            }

            if (version >= 9) {
                Account.loadState(root.getMap("ac"));
                parsed = true;
            }

            GameMain2.loadRemoteConfig(root.getMap("ao"));
            refreshAchievementCount();
        } else {
            // An empty save is treated as a first run: bestLevel starts at 131 and the event is
            // logged.
            firstRun = true;
            bestLevel = 131;
            GameMain2.logOnboardingEvent("FirstRun", 0, 0);
        }

        if (!parsed) {
            Account.loadState(null);
        }

        return 0;
    }

    public final int loadSaved() {
        // Assets.getLocale supplies the saved text passed to removeByKey.
        String data = Assets.getLocale();
        removeByKey(data);
        return 0;
    }

    public static int init() {
        // Account is set up and items 0 to 41 are registered before the level table and the saved
        // text are loaded.
        instance = new GameState2().getInstance();

        Account.init(instance, false, false, "YOUR_ACCOUNT_SECRET", 300);
        FacebookSession.init(false, 3);

        Account.addProtoItem(0, 0);
        Account.addProtoItem(1, 0);

        // Registers items 2 to 16, the same items that refreshAchievementCount sums.
        for (int i = 0; i < 15; i++) {
            Account.addProtoItem(i + 2, 0);
        }

        Account.addProtoItem(17, 1);
        Account.addProtoItem(18, 1);
        Account.addProtoItem(19, 1);
        Account.addProtoItem(20, 1);
        Account.addProtoItem(21, 1);
        Account.addProtoItem(22, 1);
        Account.addProtoItem(23, 1);
        Account.addProtoItem(24, 1);
        Account.addProtoItem(25, 1);

        Account.addProtoItem(26, 2);
        Account.addProtoItem(27, 2);
        Account.addProtoItem(28, 2);
        Account.addProtoItem(29, 2);
        Account.addProtoItem(30, 2);
        Account.addProtoItem(31, 2);
        Account.addProtoItem(32, 2);
        Account.addProtoItem(33, 0);
        Account.addProtoItem(34, 2);
        Account.addProtoItem(35, 2);
        Account.addProtoItem(36, 2);
        Account.addProtoItem(37, 2);
        Account.addProtoItem(38, 2);
        Account.addProtoItem(39, 1);
        Account.addProtoItem(40, 2);
        Account.addProtoItem(41, 2);

        loadLevelTable();
        instance.loadSaved();

        return 0;
    }

    public static boolean hasSeenIntro() {
        // Item 41 must equal exactly 1; any other value reads as not seen.
        return Account.getItemCount(41) == 1;
    }

    public static int setMasterVolume(float volume) {
        Account.update(volume);
        return 0;
    }

    public static int resetSession() {
        adPoints = 0;
        adTotal = 0;
        Account.startRetryTimers(false, false);
        return 0;
    }

    public static boolean tryStartRound(int stamina) {
        // Item 27 holds the Unix time in seconds before which no round may start.
        if (Account.getItemCount(27) > FormatUtil.getUnixTime()) {
            return false;
        }

        // A started round counts up item 26, locks further starts for 72000 seconds (20 hours) and
        // adds stamina to item 0.
        Account.setItem(26, Account.getItemCount(26) + 1, true);
        Account.setItem(27, FormatUtil.getUnixTime() + 72000, true);
        Account.adjustItem(0, stamina, true);
        Account.startRetryTimers(true, false);
        return true;
    }

    public static boolean isBoostActive(int slot) {
        int val = Account.getItemCount(slot);
        // The odd states 5, 3 and 1 count as active. downgradeItem and upgradePowerUp move slots
        // between these and the even states.
        return val == 5 || val == 3 || val == 1;
    }

    public static PowerDef getPowerUpTier() {
        // The first active slot wins, checked in the order 23, 24, 25, which map to powers 1, 2
        // and 3. With none active, the first power is returned.
        if (isBoostActive(23)) return PowerDef.getPowerAt(1);
        if (isBoostActive(24)) return PowerDef.getPowerAt(2);
        if (isBoostActive(25)) return PowerDef.getPowerAt(3);
        return PowerDef.getFirstPower();
    }

    public static int getLevelStartScore(int level) {
        if (level > 100) {
            // Above 100, the table is extended by 10000 per level, so level 101 gives 513800.
            // Inside the table it returns thresholds[level], the score at which getLevelForScore
            // moves to level + 1.
            return levelThresholds[100] + getLevelCost(100) * (level - 100);
        }
        if (level < 1) return 0;
        return levelThresholds[level];
    }

    public static int getLevelEndScore(int level) {
        if (level > 100) {
            // Returns the level's lower bound, so 101 gives 503800. Levels below 1 give 0.
            return getLevelStartScore(level) - getLevelCost(level);
        }
        if (level < 1) {
            return levelThresholds[0];
        }
        return levelThresholds[level - 1];
    }

    public static String getLevelName(int level) {
        // Level 1 and level 0 both map to name index 0. Levels past the list reuse the last name.
        if (level > 0) level--;

        if (level >= playerNames.getSize()) {
            level = playerNames.getSize() - 1;
        }

        return playerNames.get(level);
    }

    public static int setOfflineAllowed(boolean allowed) {
        if (offlineAllowed != allowed) {
            offlineAllowed = allowed;
            Account.startRetryTimers(false, false);
        }
        return 0;
    }

    public static boolean isReviewed() {
        return reviewed;
    }

    public static int getAchievementCount() {
        return achievementCount;
    }

    public static int getAdPoints() {
        return adPoints;
    }

    public static int getAdTotal() {
        return adTotal;
    }

    public static int addScore(int score) {
        // Adds one each to achievementCount, ratingPrompts and adPoints, and adds the score to
        // adTotal. shouldPromptRating reads ratingPrompts.
        achievementCount++;
        ratingPrompts++;
        adPoints++;
        adTotal += score;
        Account.startRetryTimers(false, false);
        return 0;
    }

    public static int setReviewed(boolean value) {
        if (reviewed != value) {
            reviewed = value;
            Account.startRetryTimers(false, false);
        }
        return 0;
    }

    public static boolean isShowHints() {
        return showHints;
    }

    /**
     * True while the blitz round may be offered.
     */
    public static boolean isBlitzEnabled() {
        return blitzPending;
    }

    /**
     * false stops the blitz round from being offered again.
     */
    public static int setBlitzPending(boolean value) {
        blitzPending = value;
        return 0;
    }

    /**
     * True once the store's "noads" product is owned (also when the store did not list its details).
     */
    public static boolean isAdFree() {
        Product item = BillingStore.findProduct("noads");
        return item != null && item.owned;
    }

    public static int addAdTotal(int amount) {
        if (amount > 0) {
            adTotal += amount;
            Account.startRetryTimers(false, false);
        }
        return 0;
    }

    public static PowerDefList buildInventory() {
        PowerDefList inv = new PowerDefList().self();

        // Only boosts with more than one use left are listed, while trimInventory counts those
        // with one or more.
        if (Account.getItemCount(17) > 1) inv.add(PowerDef.getPowerByIndex(1));
        if (Account.getItemCount(18) > 1) inv.add(PowerDef.getPowerByIndex(2));
        if (Account.getItemCount(19) > 1) inv.add(PowerDef.getPowerByIndex(3));
        if (Account.getItemCount(20) > 1) inv.add(PowerDef.getPowerByIndex(4));
        if (Account.getItemCount(21) > 1) inv.add(PowerDef.getPowerByIndex(5));
        if (Account.getItemCount(22) > 1) inv.add(PowerDef.getPowerByIndex(6));
        if (Account.getItemCount(39) > 1) inv.add(PowerDef.getPowerByIndex(7));

        while (inv.getSize() > 3) inv.pop();

        // The list is cut to three before the isEnabled filter, so disabled entries can leave
        // fewer than three. This loop walks backwards so removeAt does not shift indices still to
        // be checked.
        for (int i = inv.getSize() - 1; i >= 0; i--) {
            if (!inv.get(i).isEnabled(0)) {
                inv.removeAt(i);
            }
        }

        return inv;
    }

    public static int consumeItem(int slot) {
        int val = Account.getItemCount(slot);
        // Use counts stop at 0 rather than going negative.
        if (val > 0) {
            val--;
            Account.setItem(slot, val, true);
        }
        return 0;
    }

    public static int downgradeItem(int slot) {
        int val = Account.getItemCount(slot);
        // Active states step down to their even partner (5 to 4, 3 to 2), and 1 drops to 0. The
        // even states 4 and 2 also drop to 0, and other values are left alone.
        if (val == 5) Account.setItem(slot, 4, true);
        else if (val == 3) Account.setItem(slot, 2, true);
        else if (val == 1) Account.setItem(slot, 0, true);
        else if (val == 4) Account.setItem(slot, 0, true);
        else if (val == 2) Account.setItem(slot, 0, true);
        return 0;
    }

    public static int consumeRound() {
        // One round uses one charge of every boost and downgrades all three power-up slots.
        consumeItem(17);
        consumeItem(18);
        consumeItem(19);
        consumeItem(20);
        consumeItem(21);
        consumeItem(22);
        consumeItem(39);
        downgradeItem(23);
        downgradeItem(24);
        downgradeItem(25);
        return 0;
    }

    // Clears the boosts with the fewest remaining uses until at most three are left.
    public static int trimInventory() {
        // Setting count = 1 here equals count++, since count starts at 0.
        int count = 0;
        if (Account.getItemCount(17) >= 1) count = 1;
        if (Account.getItemCount(18) >= 1) count++;
        if (Account.getItemCount(19) >= 1) count++;
        if (Account.getItemCount(20) >= 1) count++;
        if (Account.getItemCount(21) >= 1) count++;
        if (Account.getItemCount(22) >= 1) count++;
        if (Account.getItemCount(39) >= 1) count++;

        int target = 1;
        // Each pass clears, in slot order, the boosts whose count equals target, then raises
        // target. Counts 2, 1, 5, 1, 3 lose both ones in the first pass. Items 17 to 20 all at 2
        // lose only item 17, in the second pass.
        while (count > 3) {
            if (count > 3 && Account.getItemCount(17) == target) { count--; Account.setItem(17, 0, true); }
            if (count > 3 && Account.getItemCount(18) == target) { count--; Account.setItem(18, 0, true); }
            if (count > 3 && Account.getItemCount(19) == target) { count--; Account.setItem(19, 0, true); }
            if (count > 3 && Account.getItemCount(20) == target) { count--; Account.setItem(20, 0, true); }
            if (count > 3 && Account.getItemCount(21) == target) { count--; Account.setItem(21, 0, true); }
            if (count > 3 && Account.getItemCount(22) == target) { count--; Account.setItem(22, 0, true); }
            if (count > 3 && Account.getItemCount(39) == target) { count--; Account.setItem(39, 0, true); }
            target++;
        }
        return 0;
    }

    public static int levelIndexToSlot(int index) {
        // Indices 1 to 7 map through GameTables.charmIds. Anything else gives -1, which
        // getSlotCount turns into 0 and markSlot ignores.
        if (index < 1 || index > 7) return -1;
        return GameTables.charmIds[index - 1];
    }

    public static int getSlotCount(int index) {
        int slot = levelIndexToSlot(index);
        return (slot >= 0) ? Account.getItemCount(slot) : 0;
    }

    public static boolean isRatingSuggested() {
        return ratingSuggested;
    }

    public static boolean isItemDamaged(int slot) {
        int val = Account.getItemCount(slot);
        // Detects the even states 4 and 2 that downgradeItem sets.
        return val == 4 || val == 2;
    }

    public static PowerDef getBestPowerUp() {
        // Uses the same slot order as getPowerUpTier, but picks damaged slots.
        if (isItemDamaged(23)) return PowerDef.getPowerAt(1);
        if (isItemDamaged(24)) return PowerDef.getPowerAt(2);
        if (isItemDamaged(25)) return PowerDef.getPowerAt(3);
        return PowerDef.getFirstPower();
    }

    public static int powerUpSlot(int type) {
        if (type == 1) return 23;
        if (type == 2) return 24;
        if (type == 3) return 25;
        return -1;
    }

    public static int getPowerUpCount(int type) {
        int slot = powerUpSlot(type);
        // Unknown types map to -1 and give 0.
        return (slot > 0) ? Account.getItemCount(slot) : 0;
    }

    public static boolean isOfflineAllowed() {
        return offlineAllowed;
    }

    public static int clearPowerUp(int type) {
        int slot = powerUpSlot(type);
        if (slot > 0) {
            Account.setItem(slot, 0, true);
        }
        // Runs even when the type is unknown.
        setOfflineAllowed(false);
        return 0;
    }

    public static int checkDailyReward() {
        // A reward needs at least GameTables.minCount counted opens and at least
        // GameTables.maxCount whole hours since consecutiveTime. The tier is 3 for maxProgress
        // from 9.9, 2 above 0.9 and 1 otherwise, so 5.0 gives 2.
        if (consecutiveOpens >= GameTables.minCount) {
            int elapsed = (FormatUtil.getUnixTime() - consecutiveTime) / 3600;
            if (elapsed >= GameTables.maxCount) {
                int result = 1;
                if (maxProgress >= 9.9F) result = 3;
                else if (maxProgress > 0.9F) result = 2;

                consecutiveOpens = 0;
                consecutiveTime = FormatUtil.getUnixTime();
                Account.startRetryTimers(false, false);
                return result;
            }
        }

        // A call that grants no reward counts as another open.
        consecutiveOpens++;
        Account.startRetryTimers(false, false);
        return 0;
    }

    public static int resetConsecutive() {
        consecutiveOpens = 0;
        Account.startRetryTimers(false, false);
        return 0;
    }

    public static boolean isReadyForRating() {
        if (FacebookSession.isBusy()) return false;
        if (!GameState.isFacebookInitialized()) return false;
        if (!GameState.isLoginRequested()) return false;
        return true;
    }

    public static boolean shouldPromptRating() {
        // Once resetRating has set version 131, this returns false.
        if (ratingVersion >= 131) return false;

        // The first call only starts the clock.
        if (ratingTime <= 0) {
            ratingTime = FormatUtil.getUnixTime();
            ratingVersion = 0;
            Account.startRetryTimers(false, false);
            return false;
        }

        // After markRatingRequested, a prompt needs 8 counted scores and 172800 seconds (48
        // hours). Before that, 6 scores and 7200 seconds (2 hours) are enough.
        if (ratingRequested) {
            if (ratingPrompts >= 8 && (ratingTime <= 0 || FormatUtil.getUnixTime() - ratingTime >= 172800)) {
                return true;
            }
            return false;
        }

        if (ratingPrompts >= 6 && (ratingTime <= 0 || FormatUtil.getUnixTime() - ratingTime >= 7200)) {
            return true;
        }
        return false;
    }

    public static int getMusicVolume() {
        return musicVolume;
    }

    public static int getSfxVolume() {
        return sfxVolume;
    }

    public static int markSlot(int index) {
        int slot = levelIndexToSlot(index);
        // Valid indices set their mapped item to 2.
        if (slot > -1) {
            Account.setItem(slot, 2, true);
        }
        return 0;
    }

    public static int upgradePowerUp(int type) {
        int slot = powerUpSlot(type);
        if (slot > 0) {
            // The other two power-up slots are cleared first, so afterwards only this slot among
            // 23 to 25 can be nonzero.
            if (slot != 23) Account.setItem(23, 0, true);
            if (slot != 24) Account.setItem(24, 0, true);
            if (slot != 25) Account.setItem(25, 0, true);

            int val = Account.getItemCount(slot);
            // Damaged states return to their active partner (4 to 3, 2 to 1), and an empty slot
            // becomes 5. Other values stay.
            if (val == 4) Account.setItem(slot, 3, true);
            else if (val == 2) Account.setItem(slot, 1, true);
            else if (val == 0) Account.setItem(slot, 5, true);
        }
        return 0;
    }

    @Override
    public final String toText(boolean obfuscate) {
        DataMap root = new DataMap().init();
        root.put("b", bestLevel);
        // The version is written as 9, so removeByKey takes the "ac" branch on reload.
        root.put("v", 9);
        root.put("oa", offlineAllowed);
        root.put("sh", showHints);
        root.put("rs", ratingSuggested);
        root.put("rv", reviewed);
        root.put("mv", musicVolume);
        root.put("sv", sfxVolume);
        root.put("di", deviceId);
        root.put("mo", flags);
        root.put("rtv", ratingVersion);
        root.put("rtt", ratingTime);
        root.put("rtp", ratingPrompts);
        root.put("rtr", ratingRequested);
        root.put("agp", adPoints);
        root.put("agt", adTotal);
        root.put("cos", consecutiveOpens);
        root.put("cot", consecutiveTime);
        root.put("mp", maxProgress);
        root.put("ac", Account.buildFullState());
        root.put("ao", GameMain2.buildSaveConfig());

        String result = root.toJson();
        return obfuscate ? decodeData(result) : result;
    }

    @Override
    public final int size() {
        // The scrambled form is passed to Assets.getIdOf.
        String data = toText(true);
        Assets.getIdOf(data);
        return 0;
    }

    /**
     * Stores the state on the device, as size does.
     */
    @Override
    public final int saveLocalState() {
        return size();
    }

    @Override
    public final DataMap peekFirst() {
        return null;
    }

    @Override
    public final DataMap peekLast() {
        return null;
    }

    public static String getZeroId() {
        return "0000000000000000000000000000000000000000";
    }

    public static String getDeviceId() {
        // A cached id is returned at once. Otherwise the account user name is preferred over
        // QFacade.getSnapshot.
        if (deviceId.length() != 0) return deviceId;

        if (Account.getUserName().length() != 0) {
            deviceId = Account.getUserName();
        } else {
            deviceId = QFacade.getSnapshot();
            if (deviceId.length() == 0) {
                // Nothing is cached when both sources are empty, so the next call tries again.
                return getZeroId();
            }
        }

        Account.startRetryTimers(false, false);
        return deviceId;
    }

    public static boolean isFirstRun() {
        return firstRun;
    }

    public static int setShowHints(boolean value) {
        if (showHints != value) {
            showHints = value;
            Account.startRetryTimers(false, false);
        }
        return 0;
    }

    public static int setRatingSuggested(boolean value) {
        if (ratingSuggested != value) {
            ratingSuggested = value;
            Account.startRetryTimers(false, false);
        }
        return 0;
    }

    public static int resetRating(boolean forced) {
        // Version 131 makes shouldPromptRating return false, and forced becomes the second
        // startRetryTimers argument.
        ratingVersion = 131;
        ratingTime = 0;
        ratingRequested = false;
        Account.startRetryTimers(false, forced);
        return 0;
    }

    public static int markRatingRequested() {
        // Restarts the clock and the score count for the longer wait in shouldPromptRating.
        ratingTime = FormatUtil.getUnixTime();
        ratingPrompts = 0;
        ratingRequested = true;
        Account.startRetryTimers(false, false);
        return 0;
    }

    public static boolean hasFlag(int mask) {
        // True only when every bit of mask is set: with flags 2, mask 6 gives false and mask 2
        // gives true.
        return (flags & mask) == mask;
    }

    public static boolean addFlag(int mask) {
        // Unlike setShowHints and similar setters, this does not call startRetryTimers, and it
        // always returns false.
        flags |= mask;
        return false;
    }

    public static int setMaxProgress(float value) {
        // Only raises the value; lower ones are ignored.
        if (value > maxProgress) {
            maxProgress = value;
            Account.startRetryTimers(false, false);
        }
        return 0;
    }

    @Override
    public final int add(DataMap item) {
        return 0;
    }

    @Override
    public final int remove(DataMap item) {
        return 0;
    }
}
