/*
 * Holds up to three Tournament records for one slot under the keys ct, nt and lt, kept in
 * currentTier, nextTier and lastTier. loadFromData and toSaveData move them through the local save
 * as summaries, and toNetworkData writes their JSON form. mergeFromServer applies a server map,
 * creating, updating or dropping each record. Set the slot index before loading or merging,
 * because each Tournament created here takes the index at construction.
 */
package com.solvelix.alphablitz;

class TieredRecord
{
    int slotIndex = 0;
    Tournament currentTier = null;
    Tournament nextTier = null;
    Tournament lastTier = null;

    public final TieredRecord setSlotIndex(int slotIndex) {
        this.slotIndex = slotIndex;
        return this;
    }

    /**
     * Only keys that are present replace a field; missing ones leave the existing record in place.
     * Returns 0 in every case.
     */
    public final int loadFromData(DataMap data) {
        DataMap ct = data.getMap("ct");
        if (ct != null) {
            this.currentTier = new Tournament().setIndex(this.slotIndex);
            this.currentTier.load(ct);
        }

        DataMap nt = data.getMap("nt");
        if (nt != null) {
            this.nextTier = new Tournament().setIndex(this.slotIndex);
            this.nextTier.load(nt);
        }

        DataMap lt = data.getMap("lt");
        if (lt != null) {
            this.lastTier = new Tournament().setIndex(this.slotIndex);
            this.lastTier.load(lt);
        }

        return 0;
    }

    public final DataMap toSaveData() {
        DataMap data = new DataMap().init();

        if (this.currentTier != null) {
            data.putMap("ct", this.currentTier.toSummary());
        }

        if (this.nextTier != null) {
            data.putMap("nt", this.nextTier.toSummary());
        }

        // Before the last tier is saved, the profile's previous slot entry is reported to Account.
        // This happens when that entry has a score and tag, its tag differs from the last tier's
        // id, and its place (a start time) is later than that tier's start time.
        if (this.lastTier != null) {
            if (Account.profile != null) {
                SlotState ss = Account.profile.getSlot(this.slotIndex);
                if (ss != null && ss.score2 != 0 && ss.tag2.length() != 0) {
                    if (this.lastTier == null || ((this.lastTier.tournamentId.compareTo(ss.tag2) != 0) && ss.place2 > this.lastTier.startTime)) {
                        Account.setTaskDefinition(this.slotIndex, ss.tag2, ss.place2);
                    }
                }
            }

            data.putMap("lt", this.lastTier.toSummary());
        }

        return data;
    }

    public final DataMap toNetworkData() {
        DataMap data = new DataMap().init();

        if (this.currentTier != null) {
            data.putMap("ct", this.currentTier.toJson());
        }

        if (this.nextTier != null) {
            data.putMap("nt", this.nextTier.toJson());
        }

        if (this.lastTier != null) {
            data.putMap("lt", this.lastTier.toJson());
        }

        return data;
    }

    /**
     * For each key, a map that is present creates the record if needed and applies to it. An
     * absent map drops the record unless the flag co, no or lo equals 1, in which case the record
     * is kept. Example: data without ct but with co = 1 leaves currentTier untouched and adds no
     * change for it.
     */
    public final int mergeFromServer(DataMap data) {
        boolean changed = false;
        DataMap nt = data.getMap("ct");
        if (nt != null) {
            if (this.currentTier == null) {
                this.currentTier = new Tournament().setIndex(this.slotIndex);
            }

            if (this.currentTier.isChanged(nt)) {
                changed = true;
            }

            // Only the current tier is applied with true as the second argument. Current and last
            // tier updates queue render layer 605 or 606 for this slot even when isChanged
            // reported no difference.
            this.currentTier.apply(nt, true);
            RenderQueue.executeLayer(605, DrawParams.withInt(this.slotIndex), null, null);
        }
        else if (data.getInt("co", 0) != 1 && this.currentTier != null) {
            this.currentTier = null;
            RenderQueue.executeLayer(605, DrawParams.withInt(this.slotIndex), null, null);
            changed = true;
        }

        nt = data.getMap("nt");
        if (nt != null) {
            if (this.nextTier == null) {
                this.nextTier = new Tournament().setIndex(this.slotIndex);
            }

            if (this.nextTier.isChanged(nt)) {
                changed = true;
            }

            this.nextTier.apply(nt, false);
        }
        else if (data.getInt("no", 0) != 1 && this.nextTier != null) {
            this.nextTier = null;
            changed = true;
        }

        nt = data.getMap("lt");
        if (nt != null) {
            if (this.lastTier == null) {
                this.lastTier = new Tournament().setIndex(this.slotIndex);
            }

            if (this.lastTier.isChanged(nt)) {
                changed = true;
            }

            this.lastTier.apply(nt, false);
            RenderQueue.executeLayer(606, DrawParams.withInt(this.slotIndex), null, null);
        }
        else if (data.getInt("lo", 0) != 1 && this.lastTier != null) {
            this.lastTier = null;
            RenderQueue.executeLayer(606, DrawParams.withInt(this.slotIndex), null, null);
            changed = true;
        }

        // Retry timers restart once, after all three keys, and only when a record was added,
        // removed or differed; the method always returns 0.
        if (changed) {
            Account.startRetryTimers(false, false);
        }

        return 0;
    }
}
