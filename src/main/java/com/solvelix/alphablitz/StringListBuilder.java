/*
 * Collects strings in a growable array and concatenates them with no separator; the array doubles
 * in size when full.
 */
package com.solvelix.alphablitz;

class StringListBuilder
{

String[] values = StringUtil.emptyStringArray;
int size = 0;

public final StringListBuilder setCapacity( int capacity )
{
    if ( capacity < 1 )
    {
        capacity = 1;
    }

    this.values = StringUtil.newStringArray( capacity );
    return this;
}

public final void append( String value )
{
    // Grow by doubling when full
    if ( this.size == StringUtil.lengthOf( this.values ) )
    {
        this.values = StringUtil.resizeStrings( this.values, StringUtil.lengthOf( this.values ) * 2 );
    }

    this.values[this.size++] = value;
}

public final String build()
{
    // Zero entries give "", a single entry is returned as is, and more are joined from the filled
    // prefix only.
    return this.size == 0 ? "" : this.size < 2 ? this.values[0] : StringUtil.join( "", ( String[] )StringUtil.copyRange( this.values, 0, this.size ) );
}

}
