/*
 * List of strings, through StringListBase, joined with a separator chosen by the caller; self
 * resets the list through init.
 */
package com.solvelix.alphablitz;

class TextFormatter extends StringListBase
{

public final TextFormatter self()
{
    super.init();
    return this;
}

public final String formatText( String separator )
{
    return StringUtil.join( separator, this.toArray() );
}

}
