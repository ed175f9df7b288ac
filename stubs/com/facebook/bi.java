// Stand-in for a Facebook SDK dialog type under its shrunk name com.facebook.bi (the type of
// FacebookHelper.appInviteDialog); the SDK can't be had here. The game only declares the field.
package com.facebook;

/** A Facebook app invite dialog. */
public class bi
{
}
