/*
 * Mutable 2D point whose setters return this for chaining; set and setFrom do the same thing.
 * distanceTo gives Euclidean distance, e.g. (0,0) to (3,4) is 5. equals(Vec2) overloads rather
 * than overrides Object.equals and compares floats exactly.
 */
package com.solvelix.alphablitz;

class Vec2
{
    float x = 0.0F;
    float y = 0.0F;

    public final Vec2 set(float x, float y)
    {
        this.x = x;
        this.y = y;
        return this;
    }

    public final Vec2 copyFrom(Vec2 other)
    {
        this.x = other.x;
        this.y = other.y;
        return this;
    }

    public final Vec2 setFrom(float x, float y)
    {
        this.x = x;
        this.y = y;
        return this;
    }

    public final float distanceTo(float x, float y)
    {
        x -= this.x;
        y -= this.y;
        return (float)Math.sqrt(x * x + y * y);
    }

    public final float distanceTo(Vec2 other)
    {
        return distanceTo(other.x, other.y);
    }

    public final boolean equals(Vec2 other)
    {
        return this.x == other.x && this.y == other.y;
    }
}
