/*
 * Pool index 27 overlay sprite that holds label, sublabel, value, max, level and selected. It also
 * holds scaledValue, derived from scale and the current zoom, and registerNative and syncNative
 * forward all of these to the text field overlay. Changes to scale, from setScale or a layout with
 * key 10, recompute scaledValue. onRemoved resets the fields for pool reuse.
 */
package com.solvelix.alphablitz;

class GaugeSprite extends BaseSprite
{
    String label = "";
    String subLabel = "";
    /**
     * Derived as zoom times scale by updateScaledValue; it is the value sent to the overlay.
     */
    float scaledValue = 0.0f;
    int value = 0;
    int maxValue = 0;
    int level = 0;
    boolean selected = false;
    float scale = 0.0f;
    /**
     * Used only in updateScaledValue, to pick the global zoom when there is no template.
     */
    boolean visible4 = true;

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

    public final int getLevel()
    {
        return level;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final GaugeSprite withDepth5(int depth)
    {
        super.withDepth(depth);
        return this;
    }

    public static Object obtainFromPool()
    {
        Pool stackobj = null;
        stackobj = PooledObject.acquire(27);
        if ((stackobj.size() > 0))
        {
            return stackobj.take();
        }
        else
        {
            return ((new GaugeSprite()).withDepth5(27));
        }
    }

    public final int updateScaledValue()
    {
        float zoom = 1.0f;
        if ((this.getTemplate() != (null)))
        {
            // Takes the smaller template ratio. For example, ratioX 1.5 and ratioY 1.2 give zoom
            // 1.2, and with scale 0.5 scaledValue becomes 0.6. Without a template and with
            // visible4 false, zoom stays 1.
            if ((this.getTemplate().getRatioY()) <= (this.getTemplate().getRatioX()))
            {
                zoom = this.getTemplate().getRatioY();
            }
            else
            {
                zoom = this.getTemplate().getRatioX();
            }
        }
        else if (this.visible4)
        {
            zoom = GameMain.getZoom();
        }
        this.scaledValue = (zoom * this.scale);
        return 0;
    }

    public final int initAt(Sprite parent, int tmpl, Widget elmnt, String label, String subtext, float scale, int value, int max_value, int icon, boolean show_gauge)
    {
        super.initBase(parent, tmpl, elmnt);
        this.subLabel = subtext;
        this.scale = scale;
        this.value = value;
        this.maxValue = max_value;
        this.level = icon;
        this.selected = show_gauge;
        this.label = label;
        this.updateScaledValue();
        super.registerNative();
        return 0;
    }

    public static GaugeSprite create(Sprite parent, int tmpl, Widget elmnt, String label, String subtext, float scale, int value, int max_value, int icon, boolean show_gauge)
    {
        Object obj = StringUtil.castTo(GaugeSprite.class, GaugeSprite.obtainFromPool());
        ((GaugeSprite)obj).initAt(parent, tmpl, elmnt, label, subtext, scale, value, max_value, icon, show_gauge);
        return ((GaugeSprite)obj);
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
        // onCreate runs after attachment so scaledValue reflects the new template's ratios.
        super.attachTo(elmnt, parent, tmpl);
        this.onCreate();
        return 0;
    }

    @Override
    public final int onRemoved()
    {
        super.onRemoved();
        this.subLabel = "";
        this.scale = 0.0f;
        this.scaledValue = 0.0f;
        this.value = 0;
        this.maxValue = 0;
        this.level = 0;
        this.selected = false;
        this.label = "";
        return 0;
    }

    public final int setScale(float scale)
    {
        this.scale = scale;
        // Syncs every time, even when the scale is unchanged.
        this.updateScaledValue();
        super.syncNative();
        return 0;
    }

    @Override
    public final int applyLayout(Widget layout, float parent)
    {
        super.applyLayout(layout, parent);
        // A positive layout value under key 10 replaces the scale. super.applyLayout has already
        // synced, so the recompute below reaches the overlay only at a later sync.
        float drawscale = layout.getFloat(10, 0.0f);
        if ((drawscale > 0.0f))
        {
            this.setScale(drawscale);
        }
        this.updateScaledValue();
        return 0;
    }

}
