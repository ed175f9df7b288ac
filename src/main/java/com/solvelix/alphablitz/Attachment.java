/*
 * Abstract base that gives each attachment a type code and a name; withNameAndType rejects an
 * empty name and returns this for chaining.
 */
package com.solvelix.alphablitz;

abstract class Attachment {
/** Empty attachment value, null; only resetStatics writes it. */
static Attachment instance;
int type;
String name;
public Attachment() {
super();
this.type = 0;
this.name = "";
}
public final Attachment withNameAndType(String name, int type) {
if (name.length() == 0) {
throw new SkeletonException().withMessage("name cannot be empty.");
}
this.type = type;
this.name = name;
return this;
}
}
