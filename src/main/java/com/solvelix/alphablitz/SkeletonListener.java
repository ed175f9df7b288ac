package com.solvelix.alphablitz;

/**
 * Told by a SkeletonPlayer what its animations do.
 */
interface SkeletonListener {
/**
 * An animation started playing; animationName is its name.
 */
void onSkinChanged(String animationName);

/**
 * Events are about to be reported for the given animation.
 */
void onEventStart(SkeletonPlayer src, String animationName);

/**
 * A keyed event fired, with its int, float and string values.
 */
void onEvent(SkeletonPlayer src, String event, int intValue, float floatValue, String stringValue);
}
