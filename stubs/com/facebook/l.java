// Stand-in for a Facebook SDK dialog type under its shrunk name com.facebook.l (the type of
// FacebookHelper.shareDialog); the SDK can't be had here. The game only declares the field.
package com.facebook;

/** A Facebook share dialog. */
public class l
{
}
