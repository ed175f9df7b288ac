/*
 * Maps a type string, ignoring case, to 0 for region, 1 for regionsequence and -1 for anything
 * else.
 */
package com.solvelix.alphablitz;

class AttachmentTypeParser {
public AttachmentTypeParser() {
super();
}
public static int parseType(String type) {
String lowerType = type.toLowerCase();
return lowerType.compareTo("region") == 0 ? 0 : lowerType.compareTo("regionsequence") == 0 ? 1 : -1;
}
}
