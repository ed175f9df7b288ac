/*
 * Fills one player row for display from a UserAccount slot, a Participant or a Tournament,
 * overwriting fields and returning this for chaining. In the record-based builders name takes the
 * record's userId, userId its facebookId and token its name. buildPictureUrl then derives an image
 * URL from userId.
 */
package com.solvelix.alphablitz;

class ProfileInfo {

    String name = "";
    String userId = "";
    String token = "";
    boolean fromSession = false;
    int score = 0;
    String label = "";
    int rank = 0;
    String pictureUrl = "";
    String subtitle = "";
    boolean flagged = false;

    public final ProfileInfo fromEntry(UserAccount record, int taskId, String friendFb) {
        name = record.userId;
        userId = record.facebookId;
        token = record.name;
        fromSession = record.loggedIn;
        SlotState slot = record.getSlot(taskId);
        // Score and label are copied only when the slot's tag1 is empty or equals friendFb;
        // otherwise they keep their previous values.
        if (slot.tag1.length() == 0 || slot.tag1.compareTo(friendFb) == 0) {
            score = slot.score1;
            label = slot.name1;
        }
        rank = 0;
        return this;
    }

    public final ProfileInfo fromRecord(Participant record, boolean isOwner) {
        name = record.userId;
        userId = record.facebookId;
        token = record.name;
        fromSession = isOwner;
        score = record.score;
        rank = record.position;
        label = record.extra;
        return this;
    }

    public final ProfileInfo fromSessionRecord(Tournament session, boolean isOwner, int scoreOverride) {
        // The owner row takes its identity from Account instead of the session, and is marked as
        // from the session.
        if (isOwner) {
            name = Account.getUserName();
            userId = Account.getProfileLabel();
            token = Account.getFirstName();
            score = session.score;
            // A nonzero scoreOverride is stored as the rank; for example 5 gives rank 5, while 0
            // falls back to session.rank.
            if (scoreOverride != 0) {
                rank = scoreOverride;
            } else {
                rank = session.rank;
            }
            label = session.extra;
            fromSession = true;
        } else {
            // Non-owner rows leave the identity fields untouched and use lastScore when it is
            // nonzero, else baseScore.
            if (session.lastScore != 0) {
                score = session.lastScore;
            } else {
                score = session.baseScore;
            }
            if (scoreOverride != 0) {
                rank = scoreOverride;
            } else {
                rank = session.userCount;
            }
        }
        return this;
    }

    /**
     * Takes rank first and score second.
     */
    public final ProfileInfo setScoreRank(int rankValue, int scoreValue) {
        score = scoreValue;
        rank = rankValue;
        return this;
    }

    public final boolean buildPictureUrl(int size) {
        boolean b = false;
        if (userId.length() != 0) {
            // Example: size 100 gives graphUrl + userId + "/picture?width=100&height=100"; with no
            // userId the URL is emptied and false is returned.
            pictureUrl = AppConfig.graphUrl + userId + "/picture?width=" + String.valueOf(size) + "&height=" + String.valueOf(size);
            b = true;
        } else {
            pictureUrl = "";
        }
        return b;
    }
}
