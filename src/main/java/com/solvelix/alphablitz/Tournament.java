/*
 * Keeps one tournament's state for the local player and estimates where the player stands. apply
 * merges a server DataMap: the tn object replaces the configuration, tiers and participant list,
 * and the tu object updates score, rank and extra. advance then recomputes rank through
 * computeTier and updates lastScore, and buildEntries turns the participants, tiers and the
 * player's own data into display rows. toJson and load save and restore only the core fields, so
 * the configuration has to arrive again through apply.
 */
package com.solvelix.alphablitz;

class Tournament {
    int index = 0;
    String tournamentId = "";
    int startTime = 0;
    int endTime = 0;
    boolean active = false;
    int score = 0;
    int rank = 0;
    String extra = "";
    /**
     * Read from sp in tn, -1 when absent; written out by toSummary.
     */
    int spot = -1;
    /**
     * Player count from uc; advance adds one when the local score goes from zero to non-zero.
     */
    int userCount = 0;
    DeList participants = new DeList().self();
    /**
     * Any score at or above this value ranks 1 in computeTier.
     */
    int topThreshold = 0;
    /**
     * Scores at or below this value rank after all userCount players; it is also the fallback
     * value for lastScore.
     */
    int baseScore = 0;
    /**
     * Read from tc and compared with the number of listed rows and with userCount to decide
     * placement.
     */
    int tierCount = 0;
    DdList tiers = new DdList().self();
    /**
     * Together with baseSize this defines the score curve, whose band index is (score -
     * startScore) / baseSize.
     */
    int startScore = 0;
    int baseSize = 0;
    /**
     * Per-band multipliers and bases for the curve, indexed by band and read from bc and br; apply
     * refills both lists together.
     */
    IntEqualList curveMultipliers = new IntEqualList().init();
    IntEqualList curveBases = new IntEqualList().init();
    /**
     * The score shown on the trailing placeholder row in buildEntries, recomputed by advance.
     */
    int lastScore = 0;

    public final Tournament setIndex(int idx) {
        this.index = idx;
        return this;
    }

    public final Tournament init() {
        return this;
    }

    /**
     * Restores the fields that toJson writes; ac defaults to true, and the counts, curve, tiers
     * and participants are left untouched.
     */
    public final int load(DataMap dataMap) {
        this.tournamentId = dataMap.getString("id", "");
        this.startTime = dataMap.getInt("st", 0);
        this.endTime = dataMap.getInt("et", 0);
        this.active = dataMap.getBool("ac", true);
        this.score = dataMap.getInt("sc", 0);
        this.rank = dataMap.getInt("rk", 0);
        this.extra = FormatUtil.decode(dataMap.getString("ex", ""));
        return 0;
    }

    public final DataMap toSummary() {
        DataMap summary = new DataMap().init();
        summary.putString("id", this.tournamentId);
        summary.putInt("sp", this.spot);
        summary.putInt("sc", this.score);
        return summary;
    }

    /**
     * Reports whether apply would change any tracked field, without modifying state. A missing tn
     * counts as unchanged configuration; otherwise any difference in id, start, end or active
     * returns true before tu is looked at.
     */
    public final boolean isChanged(DataMap dataMap) {
        boolean changed = true;
        DataMap config = dataMap.getObject("tn");
        if (config == null || (
                this.tournamentId.compareTo(config.getString("id", "")) == 0 &&
                this.startTime == config.getInt("st", 0) &&
                this.endTime == config.getInt("et", 0) &&
                this.active == config.getBool("ac", true))) {
            DataMap userData = dataMap.getObject("tu");
            if (userData != null) {
                if (this.score != userData.getInt("sc", 0)) {
                    return true;
                }
                // A zero rank in tu is treated as unknown and never counts as a change here.
                int newRank = userData.getInt("rk", 0);
                if (newRank != 0 && this.rank != newRank) {
                    return true;
                }
                if (this.extra.compareTo(FormatUtil.decode(dataMap.getString("ex", ""))) != 0) {
                    return true;
                }
            }
            changed = false;
        }
        return changed;
    }

    /**
     * Recomputes rank and lastScore after a score change; oldScore is the score from before that
     * change. lastScore follows the player's score when the player's removed row sat at baseScore,
     * or when oldScore matched the previous lastScore, and in both cases only while userCount is
     * at most tierCount; otherwise it falls back to baseScore.
     */
    public final int advance(int oldScore) {
        String accountName;
        int myScore;
        boolean isMe;

        // A first non-zero score means one more player is counted.
        if (oldScore == 0 && this.score != 0) {
            this.userCount++;
        }

        accountName = Account.getUserName();
        UserAccount savedProfile = Account.getProfile();
        if (savedProfile != null) {
            String facebookId = savedProfile.facebookId;
        }

        myScore = 0;
        isMe = false;
        int count = this.participants.count();
        // Only the first matching row is removed; with an empty account name nothing matches and
        // isMe stays false.
        for (int i = 0; i < count; i++) {
            Participant entry = this.participants.get(i);
            isMe = accountName.length() != 0 && entry.userId.compareTo(accountName) == 0;
            if (isMe) {
                myScore = entry.score;
                this.participants.removeAt(i);
                break;
            }
        }

        // computeTier runs after the removal, so it compares the score only with other players'
        // rows.
        this.rank = computeTier();

        if (isMe && myScore == this.baseScore && this.userCount <= this.tierCount) {
            this.lastScore = this.score;
        } else if (!isMe && this.lastScore != 0 && oldScore == this.lastScore && this.userCount <= this.tierCount) {
            this.lastScore = this.score;
        } else {
            this.lastScore = this.baseScore;
        }

        // lastScore is capped by the player's score and then by the lowest listed participant
        // score; for example score 120, lastScore 150 and a last participant at 130 give 120.
        if (this.score < this.lastScore) {
            this.lastScore = this.score;
        }

        count = this.participants.count();
        if (count != 0) {
            int lastPartScore = this.participants.get(count - 1).score;
            if (lastPartScore < this.lastScore) {
                this.lastScore = lastPartScore;
            }
        }

        // Only the first tier with a non-zero threshold is checked: if that threshold is below
        // lastScore, lastScore is reset to the player's score.
        count = this.tiers.count();
        for (int i = 0; i < count; i++) {
            Tier tier = this.tiers.get(i);
            if (tier.threshold != 0) {
                if (tier.threshold < this.lastScore) {
                    this.lastScore = this.score;
                }
                break;
            }
        }
        return 0;
    }

    // Estimates the player's rank from the listed participants, the prize tiers or the score curve.
    public final int computeTier() {
        int result = 0;

        // A zero score yields rank 0.
        if (this.score != 0) {
            if (this.score >= this.topThreshold) {
                result = 1;
            } else if (this.score <= this.baseScore) {
                result = this.userCount + 1;
            } else {
                int posCount = this.participants.count();
                // When the score reaches the lowest listed row, the rank is the first row whose
                // score it meets; for example rows 500, 300, 200 and a score of 350 give rank 2.
                if (posCount > 0 && this.score >= this.participants.get(posCount - 1).score) {
                    for (int i = 0; i < posCount; i++) {
                        if (this.score >= this.participants.get(i).score) {
                            result = i + 1;
                            break;
                        }
                    }
                } else if (posCount < this.tierCount) {
                    // Below the listed rows but with fewer rows than tierCount, the player comes
                    // right after them.
                    result = posCount + 1;
                } else {
                    // A local count of loaded tiers, separate from the tierCount field.
                    int tierCount = this.tiers.count();
                    if (tierCount > 0) {
                        int lastTierThreshold = this.tiers.get(tierCount - 1).threshold;
                        // A score of at least the last tier's threshold returns the type of the
                        // first tier whose threshold it meets.
                        if (this.score >= lastTierThreshold) {
                            for (int i = 0; i < tierCount; i++) {
                                Tier tier = this.tiers.get(i);
                                if (this.score >= tier.threshold) {
                                    return tier.type;
                                }
                            }
                        }
                    }

                    // For example startScore 100, baseSize 50 and score 260 give band (260 - 100)
                    // / 50 = 3. Java division truncates toward zero, so a score less than baseSize
                    // below startScore still lands in band 0.
                    int tiersInTier = (this.score - this.startScore) / this.baseSize;
                    if (tiersInTier < 0) {
                        result = this.userCount + 1;
                    } else if (tiersInTier >= this.curveMultipliers.size()) {
                        // Beyond the last band the player is placed first.
                        result = 1;
                    } else {
                        // progress runs from nearly 1 at the bottom of a band to 0 at its top, so
                        // the rank moves from base plus multiplier toward base. In the example,
                        // band 3 spans 250 to 299, progress is (299 - 260) / 50 = 0.78, and with
                        // base 20 and multiplier 10 the rank is (int) 27.8 = 27.
                        float progress = (float) (this.startScore + this.baseSize * tiersInTier + this.baseSize - 1 - this.score) / this.baseSize;
                        result = (int) (((float) (this.curveBases.get(tiersInTier))) + (progress * ((float) this.curveMultipliers.get(tiersInTier))));
                    }
                }
            }
        }

        return result;
    }

    // Builds the leaderboard rows, placing the player's own row among participants and prize tiers.
    public final RankingList buildEntries() {
        boolean hasUserEntry;
        int i;
        int nextRank;
        int placeholderScore;
        RankingList entries = new RankingList().self();

        // With no counted players only the player's own profile row is shown, ranked 1 when it has
        // a score.
        if (this.userCount == 0) {
            ProfileInfo info = new ProfileInfo().fromEntry(Account.profile, this.index, this.tournamentId);
            if (info.score != 0) {
                info.rank = 1;
            }
            entries.add(info);
        } else {
            String accountName = Account.getUserName();
            String profileId = Account.getProfileLabel();
            hasUserEntry = false;

            int posCount = this.participants.count();
            for (i = 0; i < posCount; i++) {
                Participant participant = this.participants.get(i);
                // The player's row is recognised by account name or by the profile label against
                // facebookId, each only when non-empty.
                boolean isUser = (accountName.length() != 0 && participant.userId.compareTo(accountName) == 0) ||
                                 (profileId.length() != 0 && participant.facebookId.compareTo(profileId) == 0);
                if (isUser) {
                    hasUserEntry = true;
                }
                entries.add(new ProfileInfo().fromRecord(participant, isUser));
            }

            int currentTotal = posCount;

            // A player missing from the list but ranked within it is inserted at that rank and the
            // following rows are renumbered; for example rank 2 among 3 rows gives rows ranked 1
            // to 4, and the fourth is then dropped if 4 exceeds tierCount.
            if (!hasUserEntry && this.rank > 0 && this.rank <= currentTotal) {
                entries.insert(this.rank - 1, new ProfileInfo().fromSessionRecord(this, true, 0));
                currentTotal++;
                if (currentTotal > this.tierCount && this.rank != currentTotal) {
                    entries.removeAt(currentTotal - 1);
                    currentTotal--;
                }
                int afterCount = entries.count();
                for (i = this.rank; i < afterCount; i++) {
                    entries.get(i).rank = i + 1;
                }
                hasUserEntry = true;
            }

            // Each tier whose type lies beyond the listed rows adds a threshold row, stopping at
            // the first tier with threshold 0. The player's row goes just before the first such
            // tier whose type is above the player's rank, or in place of that tier's row when the
            // two are equal.
            int tierTotal = this.tiers.count();
            for (i = 0; i < tierTotal; i++) {
                Tier tier = this.tiers.get(i);
                if (tier.type > currentTotal) {
                    if (tier.threshold == 0) {
                        break;
                    }
                    entries.count();
                    if (!hasUserEntry && this.rank > 0 && this.rank == tier.type) {
                        entries.add(new ProfileInfo().fromSessionRecord(this, true, 0));
                        hasUserEntry = true;
                    } else {
                        if (!hasUserEntry && this.rank > 0 && this.rank < tier.type) {
                            entries.add(new ProfileInfo().fromSessionRecord(this, true, 0));
                            hasUserEntry = true;
                        }
                        entries.add(new ProfileInfo().setScoreRank(tier.type, tier.threshold));
                    }
                }
            }

            // The next free rank follows the last row but is never below userCount; for example a
            // last rank of 12 with userCount 40 gives 40.
            nextRank = entries.count();
            int lastRank = nextRank != 0 ? entries.get(nextRank - 1).rank : 0;
            nextRank = lastRank + 1;
            if (nextRank < this.userCount) {
                nextRank = this.userCount;
            }

            // The placeholder row stands for the lowest shown score, using lastScore when it is
            // set and baseScore otherwise.
            placeholderScore = this.lastScore != 0 ? this.lastScore : this.baseScore;

            // A player exactly at the placeholder score takes the placeholder's place, and the
            // list ends here.
            if (!hasUserEntry && this.score == placeholderScore) {
                entries.add(new ProfileInfo().fromSessionRecord(this, true, nextRank));
                return entries;
            }

            // A higher score puts the player's row just above the placeholder.
            if (!hasUserEntry && this.score > placeholderScore) {
                entries.add(new ProfileInfo().fromSessionRecord(this, true, nextRank));
                nextRank++;
                hasUserEntry = true;
            }

            // The placeholder is skipped when the last row already shows the same score.
            if (placeholderScore != 0 && (entries.count() == 0 || entries.get(entries.count() - 1).score != placeholderScore)) {
                entries.add(new ProfileInfo().fromSessionRecord(this, false, nextRank));
                nextRank++;
            }

            // A player still unplaced goes last, with rank 0 when they have no score.
            if (!hasUserEntry) {
                if (this.score != 0) {
                    entries.add(new ProfileInfo().fromSessionRecord(this, true, nextRank));
                } else {
                    entries.add(new ProfileInfo().fromSessionRecord(this, true, 0));
                }
            }
        }

        return entries;
    }

    /**
     * Writes the fields that load reads back, with active stored as 1 or 0 and extra written only
     * when non-empty, encoded with FormatUtil.encode.
     */
    public final DataMap toJson() {
        DataMap dataMap = new DataMap().init();
        dataMap.putString("id", this.tournamentId);
        dataMap.putInt("st", this.startTime);
        dataMap.putInt("et", this.endTime);
        dataMap.putInt("ac", this.active ? 1 : 0);
        dataMap.putInt("sc", this.score);
        dataMap.putInt("rk", this.rank);
        if (this.extra.length() != 0) {
            dataMap.putString("ex", FormatUtil.encode(this.extra));
        }
        return dataMap;
    }

    /**
     * Returns the index of the first tier whose type is at least the player's rank, or -1 when
     * score or rank is 0 or no tier qualifies; for example rank 5 with tier types 1, 3, 10 gives
     * 2.
     */
    public final int findPlayerIndex() {
        int result = -1;
        if (this.score != 0 && this.rank != 0) {
            int count = this.tiers.count();
            for (int i = 0; i < count; i++) {
                Tier tier = this.tiers.get(i);
                if (this.rank <= tier.type) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns 1 if id, start, end, active, score, rank or extra changed, else 0. A new tournament
     * id resets score, rank, extra and lastScore before the tu values are read. Counts, curve,
     * tiers and participants are replaced whenever tn is present but never count as a change. With
     * flag set and the tournament active, advance runs with the score from before the call.
     */
    public final int apply(DataMap dataMap, boolean flag) {
        int consumed = 0;
        DataMap config = null;
        DataMap userData = null;
        int oldScore = this.score;

        config = dataMap.getObject("tn");
        if (config != null) {
            String newTorId = config.getString("id", "");
            if (this.tournamentId.compareTo(newTorId) != 0) {
                this.tournamentId = newTorId;
                this.score = 0;
                this.rank = 0;
                this.extra = "";
                this.lastScore = 0;
                consumed = 1;
            }
            int newStartTime = config.getInt("st", 0);
            if (this.startTime != newStartTime) {
                this.startTime = newStartTime;
                consumed = 1;
            }
            int newEndTime = config.getInt("et", 0);
            if (this.endTime != newEndTime) {
                this.endTime = newEndTime;
                consumed = 1;
            }
            boolean newActive = config.getBool("ac", true);
            if (this.active != newActive) {
                this.active = newActive;
                consumed = 1;
            }
            this.userCount = config.getInt("uc", 0);
            this.tierCount = config.getInt("tc", 0);
            this.topThreshold = config.getInt("ts", 0);
            this.baseScore = config.getInt("bs", 0);
            this.startScore = config.getInt("ss", 0);
            this.baseSize = config.getInt("bz", 0);
            this.spot = config.getInt("sp", -1);
            this.curveMultipliers.clear();
            JsonArray mults = config.getArray("bc");
            if (mults != null) {
                int mCount = mults.size();
                for (int i = 0; i < mCount; i++) {
                    this.curveMultipliers.add(mults.optInt(i, 0));
                }
            }
            this.curveBases.clear();
            JsonArray bases = config.getArray("br");
            if (bases != null) {
                int bCount = bases.size();
                for (int i = 0; i < bCount; i++) {
                    this.curveBases.add(bases.optInt(i, 0));
                }
            }
            this.tiers.clear();
            JsonArray tierList = config.getArray("tp");
            if (tierList != null) {
                int tCount = tierList.size();
                for (int i = 0; i < tCount; i++) {
                    DataMap tierData = tierList.getObject(i);
                    this.tiers.add(new Tier().load(tierData));
                }
            }
            this.participants.clear();
            JsonArray userList = config.getArray("us");
            if (userList != null) {
                int uCount = userList.size();
                for (int i = 0; i < uCount; i++) {
                    DataMap uData = userList.getObject(i);
                    // Participants get positions 1, 2 and so on in the order the array lists them.
                    this.participants.add(new Participant().load(i + 1, uData));
                }
            }
        }

        userData = dataMap.getObject("tu");
        if (userData != null) {
            int newScore = userData.getInt("sc", 0);
            if (this.score != newScore) {
                this.score = newScore;
                consumed = 1;
            }
            int newRank = userData.getInt("rk", 0);
            if (this.rank != newRank) {
                this.rank = newRank;
                consumed = 1;
            }
            // extra is read from the top level of dataMap rather than from tu, and only when tu is
            // present.
            String newExtra = FormatUtil.decode(dataMap.getString("ex", ""));
            if (newExtra.compareTo(this.extra) != 0) {
                this.extra = newExtra;
                consumed = 1;
            }
        }

        if (flag && (config != null || userData != null) && this.active) {
            advance(oldScore);
        }

        return consumed == 0 ? 0 : 1;
    }

    /**
     * Only a higher score is accepted; an equal or lower score leaves all state, including extra,
     * untouched. A rise runs advance whether or not the tournament is active.
     */
    public final int updateScore(int newScore, String extra) {
        if (newScore > this.score) {
            int oldScore = this.score;
            this.score = newScore;
            this.extra = extra;
            advance(oldScore);
        }
        return 0;
    }
}
