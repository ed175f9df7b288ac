package com.solvelix.alphablitz;

import android.view.ViewGroup;

/**
 * Layout params that also carry a grid cell.
 */
public class OverlayLayoutParams extends ViewGroup.LayoutParams {
    public int cellX;
    public int cellY;

    public OverlayLayoutParams(int cellX, int cellY, int w, int h) {
        super(w, h);
        this.cellX = cellX;
        this.cellY = cellY;
    }

    /**
     * The copy keeps only the size; cellX and cellY start at 0.
     */
    public OverlayLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
