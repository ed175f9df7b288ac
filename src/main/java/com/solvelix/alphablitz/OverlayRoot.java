package com.solvelix.alphablitz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * View group that holds the native overlay views over the game view. Each child sits at the cell
 * of its OverlayLayoutParams (cellX, cellY in this group's pixels) with the params' width and
 * height; children added with other params are placed at 0, 0.
 */
class OverlayRoot extends ViewGroup {

    OverlayRoot(Context context) {
        super(context);
    }

    /**
     * Each child is measured at its params' size (or, for MATCH_PARENT and WRAP_CONTENT, against
     * this group's size); the group takes the size it is given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                child.measure(getChildMeasureSpec(widthMeasureSpec, 0, params.width), getChildMeasureSpec(heightMeasureSpec, 0, params.height));
            }
        }
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /**
     * Lays every child out at its cell. Example: cellX 50, cellY 20 and a measured size of 100 by
     * 40 give the box 50, 20, 150, 60.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int x = 0;
                int y = 0;
                if (child.getLayoutParams() instanceof OverlayLayoutParams) {
                    OverlayLayoutParams params = (OverlayLayoutParams)child.getLayoutParams();
                    x = params.cellX;
                    y = params.cellY;
                }
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof OverlayLayoutParams;
    }

    /**
     * Params of another kind keep their size and get cell 0, 0.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new OverlayLayoutParams(params);
    }
}
