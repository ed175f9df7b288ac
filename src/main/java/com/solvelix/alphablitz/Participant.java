/*
 * Fills one participant from a DataMap row, using empty or zero defaults for absent keys. The name
 * and extra text pass through FormatUtil.decode, and the position is supplied by the caller rather
 * than read from the data.
 */
package com.solvelix.alphablitz;

class Participant {
    String userId = "";
    int score = 0;
    String facebookId = "";
    String name = "";
    int position = 0;
    String extra = "";

    public final Participant load(int pos, DataMap dataMap) {
        this.userId = dataMap.getString("us", "");
        this.facebookId = dataMap.getString("fb", "");
        this.name = FormatUtil.decode(dataMap.getString("nm", ""));
        this.score = dataMap.getInt("sc", 0);
        this.position = pos;
        this.extra = FormatUtil.decode(dataMap.getString("ex", ""));
        return this;
    }
}
