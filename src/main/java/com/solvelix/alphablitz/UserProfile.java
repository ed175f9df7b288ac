/*
 * A user entry read from a DataMap, with every string field defaulting to empty.
 */
package com.solvelix.alphablitz;

class UserProfile {
    UserProfile() {
        uid = "";
        name = "";
        firstName = "";
        lastName = "";
        pictureUrl = "";
    }

    /**
     * A null map leaves the defaults. Name, first name and last name are decoded with FormatUtil,
     * while uid and the picture URL are copied as read from keys uid and pu.
     */
    public final UserProfile load(DataMap dm) {
        if (dm != null) {
            uid = dm.getString("uid", "");
            name = FormatUtil.decode(dm.getString("nm", ""));
            firstName = FormatUtil.decode(dm.getString("fn", ""));
            lastName = FormatUtil.decode(dm.getString("ln", ""));
            pictureUrl = dm.getString("pu", "");
        }
        return this;
    }

    public final String getUid() {
        return uid;
    }

    String name;
    String firstName;
    String lastName;
    String pictureUrl;
    String uid;
}
