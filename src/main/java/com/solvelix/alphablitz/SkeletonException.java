/*
 * Exception whose withMessage resets the base state, sets the message and returns itself for
 * throwing.
 */
package com.solvelix.alphablitz;

class SkeletonException extends BaseException {
public SkeletonException() {
super();
}
public final SkeletonException withMessage(String message) {
super.reset();
this.message = message;
return this;
}
}
