/*
 * Tracks one score slot: a current entry (score1, place1, name1, tag1), a previous entry (the
 * matching fields ending in 2), and a best score with its name. applyData merges a keyed map into
 * these fields and reports whether anything differed, and toData writes them back under the same
 * short keys. submitScore records a new result, moving the current entry into the previous one
 * when the active Tournament's start time no longer matches place1. Names pass through
 * FormatUtil.decode on the way in and FormatUtil.encode on the way out.
 */
package com.solvelix.alphablitz;

class SlotState
{
    int slotIndex = 0;
    int score1 = 0;
    int place1 = 0;
    String name1 = "";
    String tag1 = "";
    int score2 = 0;
    int place2 = 0;
    String name2 = "";
    String tag2 = "";
    int highScore = 0;
    String highScoreName = "";

    public final SlotState setIndex(int index) {
        this.slotIndex = index;
        return this;
    }

    public final boolean applyData(DataMap data) {
        boolean changed = false;

        int score1 = data.getInt("s1", 0);
        int place1 = data.getInt("p1", 0);
        String name1 = FormatUtil.decode(data.getString("x1", ""));
        String tag1 = data.getString("t1", "");
        // A tag of "0" counts as no tag, so it is turned into the empty string before the
        // comparison below.
        if (tag1.compareTo("0") == 0) {
            tag1 = "";
        }

        if (this.score1 != score1 || this.place1 != place1 || this.name1.compareTo(name1) != 0 || this.tag1.compareTo(tag1) != 0) {
            this.score1 = score1;
            this.place1 = place1;
            this.name1 = name1;
            this.tag1 = tag1;
            changed = true;
        }

        int score2 = data.getInt("s2", 0);
        int place2 = data.getInt("p2", 0);
        String name2 = FormatUtil.decode(data.getString("x2", ""));
        String tag2 = data.getString("t2", "");
        if (tag2.compareTo("0") == 0) {
            tag2 = "";
        }

        if (this.score2 != score2 || this.place2 != place2 || this.name2.compareTo(name2) != 0 || this.tag2.compareTo(tag2) != 0) {
            this.score2 = score2;
            this.place2 = place2;
            this.name2 = name2;
            this.tag2 = tag2;
            changed = true;
        }

        int highScore = data.getInt("hs", 0);
        // The best score only rises: a lower hs in the map is ignored, and hx is read only when hs
        // wins.
        if (highScore > this.highScore) {
            this.highScore = highScore;
            this.highScoreName = FormatUtil.decode(data.getString("hx", ""));
            changed = true;
        }

        return changed;
    }

    public final SlotState load(int slotIndex, DataMap data) {
        this.slotIndex = slotIndex;
        this.applyData(data);
        return this;
    }

    public final DataMap toData() {
        DataMap data = new DataMap().init();
        data.putInt("s1", this.score1);
        data.putInt("s2", this.score2);
        data.putInt("p1", this.place1);
        data.putInt("p2", this.place2);
        data.putString("t1", this.tag1);
        data.putString("t2", this.tag2);
        data.putInt("hs", this.highScore);

        // Empty names are left out of the map; applyData then falls back to "" for the missing
        // key, so they stay empty after a round trip.
        if (this.name1.length() != 0) {
            data.putString("x1", FormatUtil.encode(this.name1));
        }

        if (this.name2.length() != 0) {
            data.putString("x2", FormatUtil.encode(this.name2));
        }

        if (this.highScoreName.length() != 0) {
            data.putString("hx", FormatUtil.encode(this.highScoreName));
        }

        return data;
    }

    /**
     * place1 holds the start time of the Tournament that produced score1, and tag1 holds its id.
     * Example: place1 = 100 while this slot's Tournament starts at 200, so the entry is from an
     * earlier round. It is copied into the previous entry if 100 > place2, then cleared, and any
     * positive score becomes the new current entry. The return value reports only whether score1
     * changed; a new best score alone returns false.
     */
    public final boolean submitScore(int score, int place, String tagId) {
        boolean changed = false;

        if (score > this.highScore) {
            this.highScore = score;
            this.highScoreName = tagId;
        }

        Tournament t = Account.getTaskReward(this.slotIndex);
        int startTime = 0;
        String id = "";
        if (t != null) {
            startTime = t.startTime;
            id = t.tournamentId;
        }

        if (this.place1 != 0 && this.place1 != startTime) {
            if (this.place1 > this.place2) {
                this.place2 = this.place1;
                this.score2 = this.score1;
                this.tag2 = this.tag1;
                this.name2 = this.name1;
                // Account is told the tag and start time of the entry that has just become the
                // previous one.
                Account.setTaskDefinition(this.slotIndex, this.tag2, this.place2);
            }

            this.place1 = 0;
            this.score1 = 0;
            this.tag1 = "";
            this.name1 = "";
        }

        if (score > this.score1) {
            this.score1 = score;
            this.place1 = startTime;
            this.tag1 = id;
            this.name1 = tagId;
            if (t != null) {
                t.updateScore(score, tagId);
            }

            changed = true;
        }

        return changed;
    }
}
