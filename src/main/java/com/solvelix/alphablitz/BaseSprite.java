/*
 * Connects sprites to native overlay widgets that are identified by integer handles. The pool
 * index (24 to 28) chooses which OverlayManager create and update calls registerNative and
 * syncNative make. Each new handle goes into the static nodeRegistry, so processCommands can send
 * polled events back to the owning sprite through byHandle. onUpdate caches geometry and alpha and
 * syncs only when one of them changes or on the first frame. onRemoved unregisters and destroys
 * the overlay and zeroes the handle, so a pooled sprite stays inert until registerNative runs
 * again.
 */
package com.solvelix.alphablitz;

class BaseSprite extends Sprite
{
    /**
     * Zero means no overlay exists yet; syncNative and onRemoved do nothing native while it is 0.
     */
    int handle = 0;
    /**
     * Stays false until the first onUpdate and is ANDed into every visibility flag sent to the
     * overlay, so a new widget is created hidden.
     */
    boolean placed = false;
    float lastX = 0.0f;
    float lastY = 0.0f;
    float lastWidth = 0.0f;
    float lastHeight = 0.0f;
    /**
     * Holds the last getParentAlpha() value and lastAlpha the last getAlphaMul() value; both are
     * compared in onUpdate.
     */
    float lastScale = 0.0f;
    float lastAlpha = 0.0f;
    /**
     * Maps handle to sprite; registerNative adds entries, byHandle reads them, and onRemoved
     * removes them.
     */
    static IntMinusOrder nodeRegistry;

    public static int initBackend()
    {
        OverlayManager.init();
        return 0;
    }

    public static BaseSprite byHandle(int handle)
    {
        BaseSprite spriteref = null;
        // A null result means the handle is unknown, and processCommands then drops the event.
        spriteref = BaseSprite.nodeRegistry.find(handle);
        return spriteref;
    }

    /**
     * The event hooks do nothing in this class; subclasses override the ones they react to, as
     * ValueSprite does.
     */
    public int onTap()
    {
        return 0;
    }

    public int onText(String text_value)
    {
        return 0;
    }

    public int onPress()
    {
        return 0;
    }

    public int onRelease()
    {
        return 0;
    }

    public int onCancel()
    {
        return 0;
    }

    // Dispatches queued overlay events (1 tap, 2 text, 3 press, 4 release, 5 cancel) to their sprites.
    public static int processCommands()
    {
        String command = "";
        DataMap jsoncommand = null;
        Object item = null;
        String valuestr = "";
        int itemhandle = 0;
        int evnttpe = 0;
        // Key handling runs once per call, before the event queue is drained, and only while the
        // overlay reports itself available.
        if ((OverlayManager.isAvailable() == true))
        {
            GameMain.instance.handleKeys();
        }
        while (true)
        {
            command = OverlayManager.pollEvent();
            // An empty string from pollEvent marks an empty queue and ends the drain.
            if ((command.length() == 0))
                break;
            // Each event carries n (handle), e (event type) and t (encoded text); missing keys
            // fall back to 0 or "", so an event without n looks up handle 0.
            jsoncommand = (new DataMap()).parse(command);
            itemhandle = jsoncommand.getInt("n", 0);
            evnttpe = jsoncommand.getInt("e", 0);
            valuestr = FormatUtil.decode(jsoncommand.getString("t", ""));
            item = null;
            item = BaseSprite.byHandle(itemhandle);
            // Events for handles no longer in the registry, or with a type outside 1 to 5, are
            // ignored. For example, n 7, e 2 calls onText on the sprite registered as 7.
            if ((item != (null)))
            {
                if (evnttpe == 1)
                {
                    ((BaseSprite)item).onTap();
                }
                else if (evnttpe == 2)
                {
                    ((BaseSprite)item).onText(valuestr);
                }
                else if (evnttpe == 3)
                {
                    ((BaseSprite)item).onPress();
                }
                else if (evnttpe == 4)
                {
                    ((BaseSprite)item).onRelease();
                }
                else if (evnttpe == 5)
                {
                    ((BaseSprite)item).onCancel();
                }
            }
        }
        return 0;
    }

    public final BaseSprite withDepth(int depth)
    {
        // The pool index set here is also the kind code that every branch in syncNative,
        // registerNative and updateChildren tests.
        super.setPoolIndex(depth);
        return this;
    }

    @Override
    public final int setEnabled(boolean state)
    {
        // Syncs the overlay only when the state actually changes, so repeated calls with the same
        // value cost no native update.
        if ((state != super.isEnabled()))
        {
            super.setEnabled(state);
            this.syncNative();
        }
        return 0;
    }

    @Override
    public final boolean isEnabled()
    {
        return super.isEnabled();
    }

    @Override
    public final boolean isEnabledSelf()
    {
        return super.isEnabledSelf();
    }

    @Override
    public final int setParentEnabled(boolean state)
    {
        // Compares against isEnabledSelf, not isEnabled, before forwarding and syncing.
        if ((state != super.isEnabledSelf()))
        {
            super.setParentEnabled(state);
            this.syncNative();
        }
        return 0;
    }

    public final int getHandle()
    {
        return handle;
    }

    // Handle of the nearest ancestor of type 24, or 0.
    public final int getParentMultiplier()
    {
        int rtnhandle = 0;
        // A panel (24) reports 0 for itself even when nested, and the walk stops at the first
        // panel ancestor it finds.
        if (this.getPoolIndex() != 24)
        {
            Sprite newparent = this.getParent();
            while ((newparent != (null)))
            {
                if (newparent.getPoolIndex() == 24)
                {
                    BasicSprite multscrren = StringUtil.castTo(BasicSprite.class, newparent);
                    rtnhandle = multscrren.getHandle();
                    break;
                }
                newparent = newparent.getParent();
            }
        }
        return rtnhandle;
    }

    public final int syncNative()
    {
        // Does nothing before registerNative has assigned a handle or after onRemoved has cleared
        // it. Indices outside 24 to 28 send nothing.
        if (this.handle != 0)
        {
            if (this.getPoolIndex() == 24)
            {
                BasicSprite multscrren = StringUtil.castTo(BasicSprite.class, this);
                // Panels receive only position and size; they carry no visibility, alpha or parent
                // handle.
                OverlayManager.updatePanel(this.handle, this.getPosX(), this.getPosY(), this.getWidth(), this.getHeight());
            }
            else if (this.getPoolIndex() == 25)
            {
                TextSprite txsprite = StringUtil.castTo(TextSprite.class, this);
                // Visibility is enabled and enabledSelf and placed; alpha is parentAlpha times
                // alphaMul, for example 0.5 times 0.8 gives 0.4.
                OverlayManager.updateLabel(this.handle, this.getPosX(), this.getPosY(), this.getWidth(), this.getHeight(), txsprite.getText2(), txsprite.getSubtext(), txsprite.getCount(), txsprite.isEnabled()
                        && txsprite.isEnabledSelf() && this.placed, txsprite.getParentAlpha() * txsprite.getAlphaMul(), this.getParentMultiplier());
            }
            else if (this.getPoolIndex() == 26)
            {
                ImageSprite image = StringUtil.castTo(ImageSprite.class, this);
                OverlayManager.updateImage(this.handle, this.getPosX(), this.getPosY(), this.getWidth(), this.getHeight(), image.getImagePath(), image.isEnabled() && image.isEnabledSelf() && this.placed,
                        image.getParentAlpha() * image.getAlphaMul(), this.getParentMultiplier());
            }
            else if (this.getPoolIndex() == 27)
            {
                GaugeSprite gauge = StringUtil.castTo(GaugeSprite.class, this);
                OverlayManager.updateTextField(this.handle, this.getPosX(), this.getPosY(), this.getWidth(), this.getHeight(), gauge.getLabel(), gauge.getSubLabel(), gauge.getScaledValue(), gauge.getValue(),
                        gauge.getMaxValue(), gauge.getLevel(), gauge.isSelected(), gauge.isEnabled() && gauge.isEnabledSelf() && this.placed, gauge.getParentAlpha() * gauge.getAlphaMul(),
                        this.getParentMultiplier());
            }
            else if (this.getPoolIndex() == 28)
            {
                ValueSprite newsprite = StringUtil.castTo(ValueSprite.class, this);
                // consumeFlag clears the flag as it is read, so a raised flag reaches the overlay
                // in exactly one sync.
                OverlayManager.updateEditField(this.handle, this.getPosX(), this.getPosY(), this.getWidth(), this.getHeight(), newsprite.getLabel(), newsprite.getSubLabel(), newsprite.getScaledValue(),
                        newsprite.getValue(), newsprite.getMaxValue(), newsprite.isSelected(), newsprite.isHighlighted(), newsprite.isPressed(), newsprite.isEnabled() && newsprite.isEnabledSelf()
                                && this.placed, newsprite.getParentAlpha() * newsprite.getAlphaMul(), newsprite.consumeFlag(), this.getParentMultiplier());
            }
        }
        return 0;
    }

    public final int registerNative()
    {
        // Creates the widget from position and pivot values, not width and height. Subclasses call
        // this last in initAt, after their own fields are set. Because placed is still false, the
        // initial visibility flag is false.
        if (this.getPoolIndex() == 24)
        {
            BasicSprite multscrren = StringUtil.castTo(BasicSprite.class, this);
            this.handle = OverlayManager.createPanel(this.getPosX(), this.getPosY(), this.getPivotXValue(), this.getPivotYValue());
            BaseSprite.nodeRegistry.put(this.handle, multscrren);
        }
        else if (this.getPoolIndex() == 25)
        {
            TextSprite txsprite = StringUtil.castTo(TextSprite.class, this);
            this.handle = OverlayManager.createLabel(this.getPosX(), this.getPosY(), this.getPivotXValue(), this.getPivotYValue(), txsprite.getText2(), txsprite.getSubtext(), txsprite.getCount(),
                    txsprite.isEnabled() && txsprite.isEnabledSelf() && this.placed, txsprite.getParentAlpha() * txsprite.getAlphaMul(), this.getParentMultiplier());
            BaseSprite.nodeRegistry.put(this.handle, txsprite);
        }
        else if (this.getPoolIndex() == 26)
        {
            ImageSprite image = StringUtil.castTo(ImageSprite.class, this);
            this.handle = OverlayManager.createImage(this.getPosX(), this.getPosY(), this.getPivotXValue(), this.getPivotYValue(), image.getImagePath(), image.isEnabled() && image.isEnabledSelf() && this.placed,
                    image.getParentAlpha() * image.getAlphaMul(), this.getParentMultiplier());
            BaseSprite.nodeRegistry.put(this.handle, image);
        }
        else if (this.getPoolIndex() == 27)
        {
            GaugeSprite gauge = StringUtil.castTo(GaugeSprite.class, this);
            this.handle = OverlayManager.createTextField(this.getPosX(), this.getPosY(), this.getPivotXValue(), this.getPivotYValue(), gauge.getLabel(), gauge.getSubLabel(), gauge.getScaledValue(),
                    gauge.getValue(), gauge.getMaxValue(), gauge.getLevel(), gauge.isSelected(), gauge.isEnabled() && gauge.isEnabledSelf() && this.placed, gauge.getParentAlpha() * gauge.getAlphaMul(),
                    this.getParentMultiplier());
            BaseSprite.nodeRegistry.put(this.handle, gauge);
        }
        else if (this.getPoolIndex() == 28)
        {
            ValueSprite newsprite = StringUtil.castTo(ValueSprite.class, this);
            this.handle = OverlayManager.createEditField(this.getPosX(), this.getPosY(), this.getPivotXValue(), this.getPivotYValue(), newsprite.getLabel(), newsprite.getSubLabel(), newsprite.getScaledValue(),
                    newsprite.getValue(), newsprite.getMaxValue(), newsprite.isSelected(), newsprite.isHighlighted(), newsprite.isPressed(), newsprite.isEnabled() && newsprite.isEnabledSelf() && this.placed,
                    newsprite.getParentAlpha() * newsprite.getAlphaMul(), this.getParentMultiplier());
            BaseSprite.nodeRegistry.put(this.handle, newsprite);
        }
        return 0;
    }

    public final int initBase(Sprite parent, int tmpl, Widget elmnt)
    {
        // Runs Sprite.init with fixed defaults but does not register, so each subclass can set its
        // fields before calling registerNative.
        super.init(parent, tmpl, elmnt, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 16777215);
        return 0;
    }

    public final int updateChildren()
    {
        int chdrncount = this.getChildCount();
        int xx = 0;
        xx = 0;
        do
        {
            if ((xx >= chdrncount))
                break;
            Sprite tochk = this.getChild(xx);
            // Only direct children of kinds 25 to 28 are synced and then recursed into; a child of
            // any other kind, including a nested panel, is skipped along with its subtree.
            if (((tochk.getPoolIndex() >= 25) && (tochk.getPoolIndex() <= 28)))
            {
                BaseSprite amatchc = StringUtil.castTo(BaseSprite.class, tochk);
                amatchc.syncNative();
                amatchc.updateChildren();
            }
            xx += 1;
        }
        while (true);
        return 0;
    }

    @Override
    public int applyLayout(Widget layout, float parent)
    {
        super.applyLayout(layout, parent);
        this.syncNative();
        // Only a panel pushes the new layout down to its overlay children, whose parent handle and
        // visibility derive from it.
        if ((this.getPoolIndex() == 24))
        {
            this.updateChildren();
        }
        return 0;
    }

    @Override
    public final int onUpdate()
    {
        super.onUpdate();
        // The first call always syncs because placed is false. Later calls sync only when
        // something changed, for example x moving from 10 to 12.
        if ((((this.getPosX() != (this.lastX))
                    || (this.getPosY() != (this.lastY)))
                    || (this.getWidth() != (this.lastWidth)))
                    || (this.getHeight() != (this.lastHeight))
                    || ((this.getParentAlpha()) != (this.lastScale))
                    || ((this.getAlphaMul()) != (this.lastAlpha))
                    || (this.placed == false))
        {
            // placed is set before syncNative so that this sync already sends a visible flag.
            this.placed = true;
            this.lastX = this.getPosX();
            this.lastY = this.getPosY();
            this.lastWidth = this.getWidth();
            this.lastHeight = this.getHeight();
            this.lastScale = this.getParentAlpha();
            this.lastAlpha = this.getAlphaMul();
            this.syncNative();
        }
        return 0;
    }

    @Override
    public int onRemoved()
    {
        if (this.handle != 0)
        {
            // The entry is removed before the overlay is destroyed, so late events for this handle
            // are dropped by processCommands.
            BaseSprite.nodeRegistry.remove(this.handle);
        }
        if (this.handle != 0)
        {
            OverlayManager.destroyOverlay(this.handle);
            this.handle = 0;
        }
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.lastWidth = 0.0f;
        this.lastHeight = 0.0f;
        // Resetting placed means a sprite reused from the pool stays hidden until its first
        // onUpdate.
        this.placed = false;
        return 0;
    }

    public final int showNative()
    {
        // Passes this sprite's handle to pauseOverlay; ValueSprite calls this from onFocus.
        OverlayManager.pauseOverlay(this.handle);
        return 0;
    }

    public final int hideNative()
    {
        // Passes this sprite's handle to resumeOverlay; ValueSprite calls this from setVisible.
        OverlayManager.resumeOverlay(this.handle);
        return 0;
    }

}
