/*
 * Mutable string box; setValue returns the holder so calls can chain.
 */
package com.solvelix.alphablitz;

class StringHolder
{

String value = "";

public final StringHolder setValue( String value )
{
    this.value = value;
    return this;
}

public final String getValue()
{
    return this.value;
}

}
