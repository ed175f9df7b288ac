/*
 * Pool index 28 editable field sprite synced to the overlay edit field. Overlay text events
 * replace the label. A tap focuses the field, and cancel clears focus unless setVisible has just
 * set skipRelease. With a listener, press and release run the layer keyed IntPacking.pack(100,
 * tagKey), which initAt retains and onRemoved releases.
 */
package com.solvelix.alphablitz;

class ValueSprite extends BaseSprite
{
    String label = "";
    /**
     * Read and cleared by consumeFlag during each syncNative, and also reset by onRemoved.
     */
    boolean flagged = false;
    String subLabel = "";
    float scaledValue = 0.0f;
    int value = 0;
    int maxValue = 0;
    boolean selected = false;
    boolean highlighted = false;
    boolean pressed3 = false;
    /**
     * When non-null, it holds a retain on the packed layer key and enables the layer runs in
     * onPress and onRelease.
     */
    LayerRefTracker listener4 = null;
    float scale = 0.0f;
    /**
     * Set by setVisible so the next onCancel only clears this mark and keeps focus.
     */
    boolean skipRelease = false;
    /**
     * pendingShow and pendingHide are set by onRelease and onPress and both cleared by onFocus.
     */
    boolean pendingShow = false;
    boolean pendingHide = false;

    public final String getLabel()
    {
        return label;
    }

    public final String getSubLabel()
    {
        return subLabel;
    }

    public final float getScaledValue()
    {
        return scaledValue;
    }

    public final int getValue()
    {
        return value;
    }

    public final int getMaxValue()
    {
        return maxValue;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final boolean isHighlighted()
    {
        return highlighted;
    }

    public final boolean isPressed()
    {
        return pressed3;
    }

    // Returns the flag and clears it.
    public final boolean consumeFlag()
    {
        boolean flagstate = this.flagged;
        this.flagged = false;
        return flagstate;
    }

    public final ValueSprite withDepth6(int depth)
    {
        super.withDepth(depth);
        return this;
    }

    public static Object obtainFromPool()
    {
        Pool stackobj = null;
        stackobj = PooledObject.acquire(28);
        if ((stackobj.size() > 0))
        {
            return stackobj.take();
        }
        else
        {
            return ((new ValueSprite()).withDepth6(28));
        }
    }

    public final int updateScaledValue()
    {
        float zoom = 1.0f;
        // Unlike GaugeSprite there is no global zoom fallback; without a template, zoom stays 1
        // and scaledValue equals scale.
        if ((this.getTemplate() != (null)))
        {
            if ((this.getTemplate().getRatioY()) <= (this.getTemplate().getRatioX()))
            {
                zoom = this.getTemplate().getRatioY();
            }
            else
            {
                zoom = this.getTemplate().getRatioX();
            }
        }
        this.scaledValue = (zoom * this.scale);
        return 0;
    }

    public final int initAt(Sprite parent, int tmpl, Widget elmnt, String label, String subtext, float scale, int value, int max_value, boolean show_gauge, boolean gauge_bold, boolean number_bold, LayerRefTracker listener)
    {
        super.initBase(parent, tmpl, elmnt);
        this.listener4 = listener;
        this.label = label;
        this.subLabel = subtext;
        this.scale = scale;
        this.value = value;
        this.maxValue = max_value;
        this.selected = show_gauge;
        this.highlighted = gauge_bold;
        this.pressed3 = number_bold;
        this.updateScaledValue();
        if ((listener != (null)))
        {
            // The retain uses the same packed key that onRemoved releases, so each pooled use
            // holds exactly one retain.
            listener.retain(IntPacking.pack(100, this.getTagKey()));
        }
        super.registerNative();
        return 0;
    }

    public static ValueSprite create(Sprite parent, int tmpl, Widget elmnt, String label, String subtext, float scale, int value, int max_value, boolean show_gauge, boolean gauge_bold, boolean number_bold, LayerRefTracker listener)
    {
        Object obj = StringUtil.castTo(ValueSprite.class, ValueSprite.obtainFromPool());
        ((ValueSprite)obj).initAt(parent, tmpl, elmnt, label, subtext, scale, value, max_value, show_gauge, gauge_bold, number_bold, listener);
        return ((ValueSprite)obj);
    }

    @Override
    public final int onCreate()
    {
        this.updateScaledValue();
        return 0;
    }

    @Override
    public final int attachTo(Widget elmnt, Sprite parent, GameNode2 tmpl)
    {
        super.attachTo(elmnt, parent, tmpl);
        this.onCreate();
        return 0;
    }

    @Override
    public final int onRemoved()
    {
        super.onRemoved();
        if ((this.listener4 != (null)))
        {
            this.listener4.release(IntPacking.pack(100, this.getTagKey()));
            this.listener4 = null;
        }
        this.label = "";
        this.subLabel = "";
        this.scale = 0.0f;
        this.value = 0;
        // maxValue resets to -1, while the other numbers reset to 0.
        this.maxValue = -1;
        this.selected = false;
        this.highlighted = false;
        this.pressed3 = false;
        this.flagged = false;
        this.skipRelease = false;
        return 0;
    }

    public final int setScale(float drawscale)
    {
        // Skips the recompute and sync when the scale is unchanged, for example a second
        // setScale(0.8).
        if ((drawscale != this.scale))
        {
            this.scale = drawscale;
            this.updateScaledValue();
            super.syncNative();
        }
        return 0;
    }

    @Override
    public final int applyLayout(Widget layout, float parent)
    {
        super.applyLayout(layout, parent);
        float drawscale = layout.getFloat(10, 0.0f);
        if ((drawscale > 0.0f))
        {
            this.setScale(drawscale);
        }
        this.updateScaledValue();
        return 0;
    }

    @Override
    public final int onFocus()
    {
        this.pendingShow = false;
        this.pendingHide = false;
        super.showNative();
        return 0;
    }

    @Override
    public final int setVisible(boolean state)
    {
        // For any state value this sets skipRelease and calls hideNative.
        this.skipRelease = true;
        super.hideNative();
        return 0;
    }

    @Override
    public final int onTap()
    {
        if ((this.isFocused() == false))
        {
            this.focus();
        }
        return 0;
    }

    @Override
    public final int onCancel()
    {
        if ((this.skipRelease == true))
        {
            this.skipRelease = false;
        }
        else if ((this.isFocused() == true))
        {
            Sprite.clearFocus(false);
        }
        return 0;
    }

    @Override
    public final int onText(String text_value)
    {
        // The new text reaches the overlay only at the next syncNative.
        this.label = text_value;
        return 0;
    }

    @Override
    public final int onPress()
    {
        // Focus is cleared before the layer runs, which receives the tag and the current label.
        if ((this.isFocused() == true))
        {
            Sprite.clearFocus(false);
        }
        if ((this.listener4 != (null)))
        {
            this.pendingHide = true;
            this.pendingShow = false;
            RenderQueue.executeLayer(IntPacking.pack(100, this.getTagKey()), DrawParams.withInt(this.getTag()), DrawParams.withString(this.getLabel()), this.createDrawParams());
        }
        return 0;
    }

    @Override
    public final int onRelease()
    {
        if ((this.listener4 != (null)))
        {
            this.pendingHide = false;
            this.pendingShow = true;
            // Release passes 0 where onPress passes the label.
            RenderQueue.executeLayer(IntPacking.pack(100, this.getTagKey()), DrawParams.withInt(this.getTag()), DrawParams.withInt(0), this.createDrawParams());
        }
        return 0;
    }

}
