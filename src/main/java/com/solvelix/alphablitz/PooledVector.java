/*
 * Holds draw parameters (position, scale, source rectangle) in objects reused through a static
 * pool. obtain pops a pooled object or creates one, obtainWith overwrites every field so stale
 * values never carry over, and recycle returns the object for reuse.
 */
package com.solvelix.alphablitz;

class PooledVector
{

static PooledVectorStack pool;
float x = 0.0F;
float y = 0.0F;
float scaleX = 0.0F;
float scaleY = 0.0F;
float srcX = 0.0F;
float srcY = 0.0F;
float srcW = 0.0F;
float srcH = 0.0F;

public final PooledVector self()
{
    return this;
}

public static PooledVector obtain()
{
    return pool.isEmpty() ? ( new PooledVector() ).self() : pool.pop();
}

public final int init( float x, float y, float scaleX, float scaleY, float srcX, float srcY, float srcW, float srcH )
{
    this.x = x;
    this.y = y;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    this.srcX = srcX;
    this.srcY = srcY;
    this.srcW = srcW;
    this.srcH = srcH;
    return 0;
}

public static PooledVector obtainWith( float x, float y, float scaleX, float scaleY, float srcX, float srcY, float srcW, float srcH )
{
    PooledVector vector = obtain();
    vector.init( x, y, scaleX, scaleY, srcX, srcY, srcW, srcH );
    return vector;
}

/**
 * The object may be handed out again by the next obtain, so the caller must stop using it after
 * this.
 */
public final int recycle()
{
    pool.push( this );
    return 0;
}

public final int draw( TextureRequest request )
{
    // The source rectangle is truncated to whole pixels; position and scale stay fractional.
    request.drawScaled( this.x, this.y, ( int )this.srcX, ( int )this.srcY, ( int )this.srcW, ( int )this.srcH, 0.0F, this.scaleX, this.scaleY );
    return 0;
}

}
