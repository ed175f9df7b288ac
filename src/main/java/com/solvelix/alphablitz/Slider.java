/*
 * A pooled sprite holding a track and a square knob that slides along the longer axis of the
 * slider. value is the knob's place from 0 to 1, and setValue positions the knob from it.
 * setPosition and hideAll convert between value and the caller's range, applying inversion and an
 * optional square-root curve around zero. onPress jumps the knob to a press outside it, onTouchEnd
 * moves it by the pointer's change since the last event, and both report the range value through
 * RenderQueue.executeLayer. A listener is retained in init and released in onRemoved under the
 * same packed key.
 */
package com.solvelix.alphablitz;

class Slider extends Sprite {
    Sprite track = null;
    Sprite knob = null;
    /**
     * True when height is at least width, so a square slider moves vertically.
     */
    boolean vertical = false;
    /**
     * Knob place from 0 at the start to 1 at the end, after inversion and curve have been applied.
     */
    float value = 0.0f;
    boolean curved = false;
    /**
     * Kept with rangeMin below rangeMax; inverted records that the bounds were given in descending
     * order.
     */
    float rangeMin = 0.0f;
    float rangeMax = 1.0f;
    boolean inverted = false;
    LayerRefTracker listener = null;
    float pressDistance = 100.0f;
    /**
     * Last pointer place in value units, used by onTouchEnd to move the knob by differences.
     */
    float dragStart = 0.0f;

    public final Slider withTint(int tint) {
        super.setPoolIndex(tint);
        return this;
    }

    static public Object obtain() {
        Pool pool = PooledObject.acquire(13);
        return pool.size() > 0 ? pool.pop() : new Slider().withTint(13);
    }

    @Override
    public final float getPivotXValue() {
        return super.getPivotXValue();
    }

    @Override
    public final float getPivotYValue() {
        return super.getPivotYValue();
    }

    @Override
    public final int setPivotXValue(float width) {
        // Changing either dimension calls onCreate to resize the track and knob.
        super.setPivotXValue(width);
        onCreate();
        return 0;
    }

    public final int setValue(float value2) {
        if(knob == null)
            return 0;
        // Clamps to 0..1 and sets the knob offset to half the knob plus value times the free
        // length. Example: width 200, knob 20, value 0.5: 10 + 0.5 * 180 = 100.
        value = value2;
        if(value < 0.0f)
            value = 0.0f;
        if(value > 1.0f)
            value = 1.0f;
        if(vertical)
            knob.setOffsetY(knob.getPivotYValue() / 2.0f + value * (getPivotYValue() - knob.getPivotYValue()));
        else
            knob.setOffsetX(knob.getPivotXValue() / 2.0f + value * (getPivotXValue() - knob.getPivotXValue()));
        return 0;
    }

    @Override
    public final int onCreate() {
        // Returns early when a child is absent or the track already matches the size, so repeated
        // size calls do no work.
        if(track == null || knob == null)
            return 0;
        if((track.getPivotXValue() == getPivotXValue()) && (track.getPivotYValue() == getPivotYValue()))
            return 0;
        track.setPivotValue(getPivotXValue(), getPivotYValue());
        float knobSize;
        // The knob is a square as thick as the shorter side, and that side also decides the
        // direction.
        if(getPivotXValue() > getPivotYValue()) {
            vertical = false;
            knobSize = getPivotYValue();
        } else {
            vertical = true;
            knobSize = getPivotXValue();
        }
        if(knob != null) {
            knob.setPivotValue(knobSize, knobSize);
            knob.setOffset(getPivotXValue() / 2.0f, getPivotYValue() / 2.0f);
        }
        // Reapplies value so the knob lands at the same fraction of the new length.
        setValue(value);
        return 0;
    }

    @Override
    public final int setPivotYValue(float height) {
        super.setPivotYValue(height);
        onCreate();
        return 0;
    }

    public final int setCurved(boolean curved2) {
        curved = curved2;
        return 0;
    }

    public final int setRange(float min, float max, boolean curved) {
        setCurved(curved);
        // Bounds may be given either way round: reversed bounds are swapped and marked inverted,
        // and equal bounds fall back to 0..1.
        if(max > min) {
            rangeMin = min;
            rangeMax = max;
            inverted = false;
        } else if(min > max) {
            rangeMin = max;
            rangeMax = min;
            inverted = true;
        } else {
            rangeMin = 0.0f;
            rangeMax = 1.0f;
            inverted = false;
        }
        return 0;
    }

    public final int setImages(String trackImage, String knobImage, boolean knobSliced) {
        // An empty name gives a plain coloured SpriteLayer; a track image becomes a SlicedImage
        // split at its middle.
        if(trackImage.compareTo("") == 0)
            track = SpriteLayer.create(this, 0, 0.0f, 0.0f, getPivotXValue(), getPivotYValue(), 0xcccccc);
        else
            track = SlicedImage.create(this, 0, 0.0f, 0.0f, getPivotXValue(), getPivotYValue(), trackImage, 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);
        float knobSize;
        if(getPivotXValue() > getPivotYValue()) {
            vertical = false;
            knobSize = getPivotYValue();
        } else {
            vertical = true;
            knobSize = getPivotXValue();
        }
        if(knobImage.compareTo("") == 0)
            knob = SpriteLayer.create(this, 0, getPivotXValue() / 2.0f, getPivotYValue() / 2.0f, knobSize, knobSize, 0x888888);
        else if(knobSliced)
            knob = SlicedImage.create(this, 0, getPivotXValue() / 2.0f, getPivotYValue() / 2.0f, knobSize, knobSize, knobImage, 0, 0.5f, 0.5f, 1.0f, 1.0f, 0xffffff);
        else
            knob = ImageView2.createAt(this, 0, getPivotXValue() / 2.0f, getPivotYValue() / 2.0f, knobSize, knobSize, knobImage, 0xffffff, 0.0f, 0.0f, 1.0f, 1.0f, false);
        knob.setPivotScale(0.5f, 0.5f);
        setLocked(true);
        // Resets the range to 0..1, uncurved and not inverted.
        setRange(0.0f, 1.0f, false);
        return 0;
    }

    public final int init(Sprite parent, int layer, Widget anchor, String track, String knob, boolean knobSliced, LayerRefTracker listener) {
        super.init(parent, layer, anchor, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xffffff);
        setImages(track, knob, knobSliced);
        // The listener is retained under key pack(100, getTagKey()), the same key used to release
        // it in onRemoved and to report changes.
        if(listener != null) {
            listener.retain(IntPacking.pack(100, getTagKey()));
            this.listener = listener;
        }
        return 0;
    }

    static public Slider create(Sprite parent, int layer, Widget anchor, String track, String knob, boolean knobSliced, LayerRefTracker listener) {
        Slider slider = StringUtil.castTo(Slider.class, Slider.obtain());
        slider.init(parent, layer, anchor, track, knob, knobSliced, listener);
        return slider;
    }

    public final int setKnobSize(float pct, boolean maintainAspect) {
        if(knob == null)
            return 0;
        // pct is the knob's length as a fraction of the longer side, capped at 1. With
        // maintainAspect it cannot fall below thickness over length: a 200 by 20 slider with pct
        // 0.05 gets 0.1, a 20 by 20 knob.
        if(pct > 1.0f)
            pct = 1.0f;
        if(getPivotXValue() > getPivotYValue()) {
            float knobPct = getPivotYValue() / getPivotXValue();
            if(maintainAspect && pct < knobPct)
                pct = knobPct;
            knob.setPivotValue(getPivotXValue() * pct, getPivotYValue());
        } else {
            float knobPct = getPivotXValue() / getPivotYValue();
            if(maintainAspect && pct < knobPct)
                pct = knobPct;
            knob.setPivotValue(getPivotXValue(), getPivotYValue() * pct);
        }
        return 0;
    }

    public final Sprite getKnob() {
        return knob;
    }

    public final float applyCurve(float value) {
        if(curved) {
            // middle is where zero falls within the range, or the nearer end when zero lies
            // outside it. For example, -10..30 gives 0.25.
            float middle = Math.max(0.0f, Math.min(1.0f, -rangeMin / (rangeMax - rangeMin)));
            // Each side of middle is curved separately: the distance is scaled to 0..1 within that
            // side, square-rooted and scaled back, so values near zero change fastest. Example:
            // range -10..30, value 0.625: offset 0.375, 0.375 / 0.75 = 0.5, sqrt 0.707, result
            // 0.25 + 0.707 * 0.75 = 0.78. For a range starting at 0, middle is 0 and the result is
            // sqrt(value).
            float offset = value - middle;
            float curve = (float)Math.sqrt((double)(offset < 0.0f ? offset * -1.0f / middle : offset > 0.0f ? offset / (1.0f - middle) : 0.0f));
            value = middle + (offset < 0.0f ? curve * middle * -1.0f : curve * (1.0f - middle));
        }
        return value;
    }

    public final int setPosition(float pos) {
        // Clamps into the range, maps it to 0..1, applies the curve, then flips it when inverted.
        // Example: setRange(10, 0) gives 0..10 inverted, so position 2.5 without curve maps to
        // 0.25, then 0.75.
        if(pos > rangeMax)
            pos = rangeMax;
        if(pos < rangeMin)
            pos = rangeMin;
        float curvedPos = applyCurve((pos - rangeMin) / (rangeMax - rangeMin));
        if(inverted)
            curvedPos = 1.0f - curvedPos;
        setValue(curvedPos);
        return 0;
    }

    public final float inverseCurve(float value) {
        if(curved) {
            float sign = 1.0f;
            float middle = Math.max(0.0f, Math.min(1.0f, -rangeMin / (rangeMax - rangeMin)));
            float offset = value - middle;
            // Squares where applyCurve takes a square root, undoing it: 0.78 in range -10..30
            // gives offset 0.53, 0.53 / 0.75 = 0.707, squared 0.5, result 0.625.
            float step1 = offset < 0.0f ? offset * -1.0f / middle : offset > 0.0f ? offset / (1.0f - middle) : 0.0f;
            float step2 = step1 * step1;
            if(offset < 0.0f) {
                sign = -1.0f;
            }
            value = middle + step2 * (offset < 0.0f ? middle * sign : (1.0f - middle));
        }
        return value;
    }

    public final float hideAll() {
        // Returns the range value for the knob by undoing inversion, then the curve, then the 0..1
        // mapping; value 0.75 on the inverted 0..10 range gives 2.5.
        float pos = value;
        if(inverted)
            pos = 1.0f - pos;
        float unapplyCurve = inverseCurve(pos);
        return unapplyCurve * (rangeMax - rangeMin) + rangeMin;
    }

    @Override
    public final int onRemoved() {
        inverted = false;
        pressDistance = 100.0f;
        knob = null;
        track = null;
        value = 0.0f;
        curved = false;
        // Releases the listener under the same key it was retained with in init.
        if(listener != null)
            listener.release(IntPacking.pack(100, getTagKey()));
        listener = null;
        return 0;
    }

    public final int hitTest(float pos) {
        int result = 0;
        if(knob == null)
            return result;
        // Returns 1 when pos lies strictly inside the knob's extent along the slider axis, taking
        // the knob offset as its middle, else 0.
        if(vertical) {
            if((pos > knob.getOffsetY() - knob.getPivotYValue() / 2.0f) && (pos < knob.getOffsetY() + knob.getPivotYValue() / 2.0f))
                result = 1;
        } else {
            if((pos > knob.getOffsetX() - knob.getPivotXValue() / 2.0f) && (pos < knob.getOffsetX() + knob.getPivotXValue() / 2.0f))
                result = 1;
        }
        return result;
    }

    @Override
    public final int onPress(float x, float y) {
        if(knob == null)
            return 0;
        float pos;
        float distance = 0.0f;
        if(vertical) {
            // pos is measured from the slider's position, and distance inverts setValue's
            // placement: at width 200 with a 20-wide knob, a press at 100 gives 90 / 180 = 0.5.
            pos = y - getPosY();
            distance = (pos - knob.getPivotYValue() / 2.0f) / (getPivotYValue() - knob.getPivotYValue());
        } else {
            pos = x - getPosX();
            distance = (pos - knob.getPivotXValue() / 2.0f) / (getPivotXValue() - knob.getPivotXValue());
        }
        // dragStart is recorded even for a press on the knob, so a drag starting there moves
        // relative to this point.
        dragStart = distance;
        // A press on the knob neither moves it nor notifies; a press elsewhere jumps the knob
        // there, clamped by setValue.
        if(hitTest(pos) != 0)
            return 0;
        setValue(distance);
        if(listener != null)
            RenderQueue.executeLayer(IntPacking.pack(100, getTagKey()), DrawParams.withInt(getTag()), DrawParams.withFloat(hideAll()), createDrawParams());
        return 0;
    }

    @Override
    public final int onTouchEnd(float x, float y) {
        if(knob == null)
            return 0;
        float pos;
        float distance = 0.0f;
        if(vertical) {
            pos = y - getPosY();
            distance = (pos - knob.getPivotYValue() / 2.0f) / (getPivotYValue() - knob.getPivotYValue());
        } else {
            pos = x - getPosX();
            distance = (pos - knob.getPivotXValue() / 2.0f) / (getPivotXValue() - knob.getPivotXValue());
        }
        // The knob moves by the pointer's change since the last event, so it keeps its distance
        // from the pointer. Example: value 0.95 and a change of 0.1 give target 1.05, clamped to
        // 1, and dragStart is pulled back by 0.05.
        float delta = distance - dragStart;
        dragStart = distance;
        // A pointer before the slider's start sets the value from distance directly, and setValue
        // clamps that to 0.
        if(pos >= 0.0f) {
            float target = value + delta;
            setValue(target);
            // Movement past either end is kept, so the knob waits for the pointer to come back.
            dragStart -= target - value;
        } else
            setValue(distance);
        if(listener != null)
            RenderQueue.executeLayer(IntPacking.pack(100, getTagKey()), DrawParams.withInt(getTag()), DrawParams.withFloat(hideAll()), createDrawParams());
        return 0;
    }

    @Override
    public final int onTouchRelease(float x, float y) {
        // Sets dragStart to -1; onPress records a fresh one at the next press.
        dragStart = -1.0f;
        return 0;
    }
}
