package com.solvelix.alphablitz;

/**
 * Sound loaders by name (SoundManager.soundCache), ordered by String.compareTo.
 */
class SoundMap extends ResourceLoaderTree
{

/**
 * A new map is empty; returns this.
 */
public final SoundMap init()
{
    return this;
}

@Override
public final int compare( String left, String right )
{
    return left.compareTo( right );
}

}
