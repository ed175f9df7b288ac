/*
 * Holds one chat message read from a DataMap, and every field defaults to an empty string.
 */
package com.solvelix.alphablitz;

class ChatMessage {

    ChatMessage() {
        rid = "";
        uid = "";
        name = "";
        message = "";
        date = "";
        action = "";
        object = "";
    }

    /**
     * A null map leaves the fields unchanged. Name, message and date pass through
     * FormatUtil.decode, and rid, uid, action and object are copied as read from keys rid, uid, ac
     * and ob.
     */
    public final ChatMessage load(DataMap dm) {
        if (dm != null) {
            rid = dm.getString("rid", "");
            uid = dm.getString("uid", "");
            name = FormatUtil.decode(dm.getString("nm", ""));
            message = FormatUtil.decode(dm.getString("ms", ""));
            date = FormatUtil.decode(dm.getString("dt", ""));
            action = dm.getString("ac", "");
            object = dm.getString("ob", "");
        }
        return this;
    }

    public final String getRid() {
        return rid;
    }

    String rid;
    String uid;
    String name;
    String message;
    String date;
    String action;
    String object;
}
