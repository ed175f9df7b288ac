/*
 * Background task type whose identity helper returns its text argument unchanged.
 */
package com.solvelix.alphablitz;

class PassThroughText extends BackgroundTask
{

public final PassThroughText self()
{
    return this;
}

public static String identity( String text )
{
    return text;
}

}
