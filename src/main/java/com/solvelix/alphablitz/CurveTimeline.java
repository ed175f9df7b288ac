package com.solvelix.alphablitz;

/**
 * Base of the keyed timelines that ease between frames. Each frame but the last holds six floats of
 * forward differences for a Bezier curve; a first value of 0 means linear and -1 means stepped.
 */
abstract class CurveTimeline implements Timeline {
    static final int BEZIER_SEGMENTS = 10;
    float[] bezierCurves = StringUtil.emptyFloatArray;

    /**
     * Makes room for frameCount frames, all linear.
     */
    public final void allocateCurves(int frameCount) {
        bezierCurves = new float[(frameCount - 1) * 6];
    }

    public final int getFrameCount() {
        return StringUtil.lengthOf(bezierCurves) / 6 + 1;
    }

    /**
     * The frame holds its value until the next frame.
     */
    public final void setStepped(int frameIndex) {
        bezierCurves[frameIndex * 6] = -1.0f;
    }

    /**
     * Eases the frame with the Bezier whose control points are (cx1, cy1) and (cx2, cy2); the end
     * points are (0, 0) and (1, 1). The curve is stored as forward differences over ten segments.
     */
    public final void setCurve(int frameIndex, float cx1, float cy1, float cx2, float cy2) {
        float step = 1.0f / BEZIER_SEGMENTS;
        float step2 = step * step;
        float step3 = step2 * step;
        float pre1 = 3 * step;
        float pre2 = 3 * step2;
        float pre4 = 6 * step2;
        float pre5 = 6 * step3;
        float tmp1x = -cx1 * 2 + cx2;
        float tmp1y = -cy1 * 2 + cy2;
        float tmp2x = (cx1 - cx2) * 3 + 1;
        float tmp2y = (cy1 - cy2) * 3 + 1;
        int i = frameIndex * 6;
        bezierCurves[i] = cx1 * pre1 + tmp1x * pre2 + tmp2x * step3;
        bezierCurves[i + 1] = cy1 * pre1 + tmp1y * pre2 + tmp2y * step3;
        bezierCurves[i + 2] = tmp1x * pre4 + tmp2x * pre5;
        bezierCurves[i + 3] = tmp1y * pre4 + tmp2y * pre5;
        bezierCurves[i + 4] = tmp2x * pre5;
        bezierCurves[i + 5] = tmp2y * pre5;
    }

    /**
     * Maps the linear fraction between a frame and the next onto its curve: linear returns it as it
     * is, stepped returns 0, a Bezier walks its segments and interpolates in the one that holds it.
     */
    public final float getCurvePercent(int frameIndex, float percent) {
        int index = frameIndex * 6;
        float dfx = bezierCurves[index];
        if (dfx == 0.0f) {
            return percent;
        }
        if (dfx == -1.0f) {
            return 0.0f;
        }
        float dfy = bezierCurves[index + 1];
        float ddfx = bezierCurves[index + 2];
        float ddfy = bezierCurves[index + 3];
        float dddfx = bezierCurves[index + 4];
        float dddfy = bezierCurves[index + 5];
        float x = dfx;
        float y = dfy;
        int i = BEZIER_SEGMENTS - 2;
        while (true) {
            if (x >= percent) {
                float lastX = x - dfx;
                float lastY = y - dfy;
                return lastY + (y - lastY) * (percent - lastX) / (x - lastX);
            }
            if (i == 0) {
                break;
            }
            i--;
            dfx += ddfx;
            dfy += ddfy;
            ddfx += dddfx;
            ddfy += dddfy;
            x += dfx;
            y += dfy;
        }
        // The last segment ends at (1, 1).
        return y + (1 - y) * (percent - x) / (1 - x);
    }
}
