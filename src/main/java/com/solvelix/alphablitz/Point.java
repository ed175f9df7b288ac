/*
 * Two integer offsets, both zero on construction.
 */
package com.solvelix.alphablitz;

class Point
{
    public int offsetX;
    public int offsetY;

    public Point()
    {
        this.offsetX = 0;
        this.offsetY = 0;
    }
}
