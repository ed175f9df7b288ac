/*
 * Node of a UI tree whose visibility is driven by counting. A node with a nonzero mask counts
 * presses whose bits cover its mask, and it is active while that count is positive and it is
 * enabled. Becoming active or inactive plays an enter or exit animation on its drawable and marks
 * the parent dirty, so the parent repositions its active children on its next update.
 * emitParticles adds timed CounterTile updates and presses this node and its ancestors once per
 * tile, and update releases them when a tile finishes. Events, input, start and stop reach the
 * node first and then its children in list order.
 */
package com.solvelix.alphablitz;

class SceneNode implements Renderable
{
    /**
     * Bit pattern that press and release bits are matched against, and the id findById compares
     * with. A value of 0 keeps the node out of counting.
     */
    int mask = 0;
    SceneNodeList children = null;
    Sprite drawable = null;
    float scale = 1.000000f;
    CounterTileList updates = null;
    /**
     * Net count of matching presses minus releases. The node is active only while this is above 0.
     */
    int pressCount = 0;
    boolean enabled = true;
    boolean active = false;
    /**
     * Selects the enter and exit animation from 1 to 6; other values play nothing.
     */
    int animType = 1;
    SceneNode parent = null;
    /**
     * Set by a child's active change and cleared by layout.
     */
    boolean dirty = false;
    /**
     * When false, press and release stop at this node instead of reaching its children.
     */
    boolean propagate = true;
    String name = "";
    /**
     * Tag that setDrawable looks up inside the sprite passed to it.
     */
    int imageIndex = 0;
    LayerRefTracker animator = null;
    /**
     * layoutType selects how the children are arranged. layoutIndex and layoutCount remember this
     * node's last slot so that setOffset can skip unchanged layouts.
     */
    int layoutType = 0;
    int layoutIndex = 0;
    int layoutCount = 0;
    /**
     * Bit 1 makes layoutChild always animate moves, and also move an inactive node back to the
     * origin.
     */
    int flags = 0;

    public final SceneNode findById(int id)
    {
        SceneNode found;

        // Matches by exact mask, depth first in child order, and returns the first hit; the root's
        // mask 0 would match an id of 0.
        if (mask == id)
            return this;
        if ((this.children != null))
        {
            ArrayIterator9 iterator = this.children.toIterator();

            while (iterator.hasNext())
            {
                SceneNode child = iterator.next();
                found = child.findById(id);
                if (found != null)
                {
                    return found;
                }
            }
        }
        found = null;
        return found;
    }

    public final Sprite getDrawable()
    {
        return this.drawable;
    }

    public final int addUpdate(CounterTile update)
    {
        if ((this.updates == null))
        {
            // The list is created lazily, and update drops it again once it is empty.
            this.updates = new CounterTileList().self();
        }
        this.updates.add(update);
        return 0;
    }

    public int onTrigger(int trigger)
    {
        return 0;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public final int activate()
    {
        if ((this.drawable != null))
        {
            int type = this.animType;
            // Each animation lasts 0.3. Type 6 just shows the sprite, and any other type leaves it
            // unchanged.
            if (type == 1)
            {
                this.drawable.fadeIn("", 0.300000f, false);
            }
            else if (type == 2)
            {
                this.drawable.enterTop("", 0.300000f);
            }
            else if (type == 3)
            {
                this.drawable.enterBottom("", 0.300000f);
            }
            else if (type == 4)
            {
                this.drawable.enterLeft("", 0.300000f);
            }
            else if (type == 5)
            {
                this.drawable.enterRight("", 0.300000f);
            }
            else if (type == 6)
            {
                this.drawable.setVisible(true);
            }
        }
        return 0;
    }

    public final int markDirty()
    {
        this.dirty = true;
        return 0;
    }

    public final int deactivate()
    {
        if ((this.drawable != null))
        {
            int type = this.animType;
            // Mirrors activate: the same type selects the matching exit animation.
            if (type == 1)
            {
                this.drawable.fadeOut("", 0.300000f, false, false);
            }
            else if (type == 2)
            {
                this.drawable.exitTop("", 0.300000f);
            }
            else if (type == 3)
            {
                this.drawable.exitBottom("", 0.300000f);
            }
            else if (type == 4)
            {
                this.drawable.exitLeft("", 0.300000f);
            }
            else if (type == 5)
            {
                this.drawable.exitRight("", 0.300000f);
            }
            else if (type == 6)
            {
                this.drawable.setVisible(false);
            }
        }
        return 0;
    }

    public int onActiveChanged(boolean active)
    {
        return 0;
    }

    public final int setActive(boolean active)
    {
        // Only a real change triggers the animation, the parent's dirty mark and the
        // onActiveChanged hook, so repeated calls with the same value do nothing.
        if ((this.active != active))
        {
            this.active = active;
            if (this.active)
            {
                this.activate();
                if ((this.parent != null))
                {
                    this.parent.markDirty();
                }
            }
            else
            {
                this.deactivate();
                if ((this.parent != null))
                {
                    this.parent.markDirty();
                }
            }
            this.onActiveChanged(this.active);
        }
        return 0;
    }

    public final int press(int bits, boolean exclusive)
    {
        // A mask-0 node skips counting but still passes the press on to its children. Bits match
        // when they contain every mask bit, so mask 6 matches bits 7 but not bits 2.
        if ((this.mask != 0))
        {
            // An exclusive press also counts down and hides every node it does not match, so one
            // press can switch between screens. A non-exclusive press only adds.
            if (exclusive)
            {
                if (((bits & this.mask) == this.mask))
                {
                    this.pressCount++;
                    this.setActive(this.isEnabled());
                }
                else if (exclusive)
                {
                    this.pressCount--;
                    this.setActive(false);
                }
            }
            else
            {
                if (((bits & this.mask) == this.mask))
                {
                    this.pressCount++;
                }
                // Uses isEnabled, which subclasses may override, whereas release reads the enabled
                // field directly.
                this.setActive(this.pressCount > 0 && this.isEnabled());
            }
        }
        if (((this.children != null) && (this.propagate)))
        {
            ArrayIterator9 iterator = this.children.toIterator();

            while (iterator.hasNext())
            {
                SceneNode child = iterator.next();
                child.press(bits, exclusive);
            }
        }
        return 0;
    }

    public final int pressDown(boolean toParent)
    {
        // The walk up stops at the first ancestor with mask 0, because the recursive call sits
        // inside the mask check.
        if ((this.mask != 0))
        {
            this.pressCount++;
            this.setActive(this.pressCount > 0 && this.isEnabled());
            if (((this.parent != null) && (toParent)))
            {
                this.parent.pressDown(toParent);
            }
        }
        return 0;
    }

    public int emitParticles(int type, String name, float x, float y, float count, float cellSize, int spread, boolean parent)
    {
        float delayStep;
        Sprite sprite = this.getDrawable();
        if (spread > 1)
        {
            // The spacing grows with the square root of half the count, using integer halving.
            // Spread 3 gives sqrt(1)*0.25/2 = 0.125, for delays 0, 0.125 and 0.25. Spread 9 gives
            // sqrt(4)*0.25/8 = 0.0625, with a last delay of 0.5.
            delayStep = (float) Math.sqrt((float) (spread / 2)) * 0.25F / (spread - 1);
        }
        else
        {
            delayStep = 0.0F;
        }
        // Without a drawable, nothing is emitted or pressed.
        if ((sprite != null))
        {
            float delay = 0.0F;
            int index = 0;
            while (index < spread)
            {
                this.addUpdate(new CounterTile().init(sprite, type, name, x, y, count, cellSize, this.scale, delay, parent));
                this.onTrigger(type);
                // Each tile presses this node and its ancestors once. update calls releaseUp for
                // that tile when it finishes, which keeps the counts balanced.
                this.pressDown(true);
                delay += delayStep;
                index++;
            }
        }
        return 0;
    }

    public final int release(int bits, boolean exclusive)
    {
        if ((this.mask != 0))
        {
            // The reverse of press: a match counts down, and with exclusive set a non-match counts
            // up, which restores nodes an exclusive press had hidden.
            if (((bits & this.mask) == this.mask))
            {
                this.pressCount--;
            }
            else if (exclusive)
            {
                this.pressCount++;
            }
            this.setActive(this.pressCount > 0 && this.enabled);
        }
        if (((this.children != null) && (this.propagate)))
        {
            ArrayIterator9 iterator = this.children.toIterator();
            while (iterator.hasNext())
            {
                iterator.next().release(bits, exclusive);
            }
        }
        return 0;
    }

    public final int releaseUp(boolean toParent)
    {
        if ((this.mask != 0))
        {
            // Undoes one pressDown. Like pressDown, the walk up ends at the first ancestor whose
            // mask is 0.
            this.pressCount--;
            this.setActive(this.pressCount > 0 && this.enabled);
            if (((this.parent != null) && (toParent)))
            {
                this.parent.releaseUp(toParent);
            }
        }
        return 0;
    }

    public final int addChild(SceneNode child)
    {
        if (child != this)
        {
            // A node is never made its own child.
            child.parent = this;
            if ((this.children == null))
            {
                this.children = new SceneNodeList().self();
            }
            this.children.add(child);
        }
        return 0;
    }

    public final SceneNode attachTo(Scene2 screen, int mask, String name)
    {
        this.mask = mask;
        this.name = name;
        SceneNode parent = screen.getRoot();
        // When the scene has no root yet, the node stays unattached.
        if (parent != null)
        {
            parent.addChild(this);
        }
        return this;
    }

    public final int setAnimType(int animType)
    {
        this.animType = animType;
        return 0;
    }

    public final int setDepth(int imageIndex)
    {
        this.imageIndex = imageIndex;
        return 0;
    }

    public final int setAnimator(int value)
    {
        // The tracker is obtained once per node and then receives each value through retain.
        if ((this.animator == null))
        {
            this.animator = LayerRefTracker.obtain(this);
        }
        this.animator.retain(value);
        return 0;
    }

    public final boolean getEnabled()
    {
        return this.enabled;
    }

    public final int setEnabled(boolean enabled)
    {
        if ((this.enabled != enabled))
        {
            this.enabled = enabled;
            // Active is re-evaluated only when the flag changes. Disabling hides a pressed node,
            // and enabling shows it again if its count is still positive.
            this.setActive(this.pressCount > 0 && this.enabled);
        }
        return 0;
    }

    public Widget filterEvent(Widget widget, boolean isClick)
    {
        return widget;
    }

    public final int dispatchEvent(Widget widget, boolean isClick)
    {
        if ((widget != null))
        {
            // Children receive this node's filterEvent result, so an override can replace the
            // widget for the whole subtree. A null result ends the walk below this node.
            Widget filtered = this.filterEvent(widget, isClick);
            if ((this.children != null))
            {
                ArrayIterator9 iterator = this.children.toIterator();
                while (iterator.hasNext())
                {
                    iterator.next().dispatchEvent(filtered, isClick);
                }
            }
        }
        return 0;
    }

    public int onDrawableSet(Sprite drawable)
    {
        return 0;
    }

    public final int setDrawable(Sprite drawable)
    {
        // The given sprite must not be null. Children search inside this node's drawable, so tags
        // are relative to the nearest ancestor that has one. When the lookup yields null,
        // onDrawableSet is skipped and the children keep what they had.
        this.drawable = drawable.findByTag(this.imageIndex);
        if (this.drawable != null)
        {
            this.onDrawableSet(this.drawable);
        }
        if (((this.drawable != null) && (this.children != null)))
        {
            ArrayIterator9 iterator = this.children.toIterator();
            while (iterator.hasNext())
            {
                iterator.next().setDrawable(this.drawable);
            }
        }
        return 0;
    }

    public final int propagateDrawable(Sprite drawable)
    {
        // The node keeps its own drawable; only its children look up their tags in the given
        // sprite.
        if ((this.children != null))
        {
            ArrayIterator9 iterator = this.children.toIterator();
            while (iterator.hasNext())
            {
                iterator.next().setDrawable(drawable);
            }
        }
        return 0;
    }

    public int onPressed(int count)
    {
        return 0;
    }

    public final int layoutChild(int type, int index, int count)
    {
        float dirX = 1.0F;
        float dirY = -1.0F;
        float centerY = 0.0F;
        if ((this.drawable != null))
        {
            // A count of 0 marks an inactive child, which moves back to the origin only when flags
            // bit 1 is set.
            if (count == 0)
            {
                if (((this.flags & 1) != 0))
                {
                    if (this.drawable.allChildrenReady())
                    {
                        MoveNode.createAt(this.drawable, 0.0F, 0.0F, 0.3F, 0);
                    }
                    else
                    {
                        this.drawable.setPivotScale(0.0F, 0.0F);
                    }
                }
            }
            else
            {
                // centre the row of active children around the origin
                float centerX = count / 2.0F - 0.5F;
                // A position is the index times dirX and dirY plus the centre offset. For type 5
                // with count 3, centerX is 1, so indices 0, 1 and 2 land at x 1, 0 and -1. Type 2
                // applies the same centre on y, giving y 1, 0 and -1. Types 3, 4, 6 and 7 start at
                // 0 and step -1 on y, +1 on y, -1 on x and +1 on x. Type 1 and any other type put
                // every child at the origin.
                if (type == 2)
                {
                    dirX = 0.0F;
                    centerY = centerX;
                    centerX = 0.0F;
                }
                else if (type == 3)
                {
                    dirX = 0.0F;
                    centerX = 0.0F;
                }
                else if (type == 4)
                {
                    dirY = 1.0F;
                    centerX = 0.0F;
                    dirX = 0.0F;
                }
                else if (type == 5)
                {
                    dirX = -1.0F;
                    dirY = 0.0F;
                }
                else if (type == 6)
                {
                    dirX = -1.0F;
                    centerX = 0.0F;
                    dirY = 0.0F;
                }
                else if (type == 7)
                {
                    dirY = 0.0F;
                    centerX = 0.0F;
                }
                else
                {
                    dirY = 0.0F;
                    dirX = 0.0F;
                    centerX = 0.0F;
                }
                // Before the drawable's children are all ready, and unless flags bit 1 is set, the
                // position is applied at once. Otherwise a 0.3 move animates there.
                if ((!this.drawable.allChildrenReady()) && (((this.flags & 1) == 0)))
                {
                    this.drawable.setPivotScale((dirX * index + centerX), (dirY * index + centerY));
                }
                else
                {
                    MoveNode.createAt(this.drawable, (dirX * index + centerX), (dirY * index + centerY), 0.3F, 0);
                }
            }
        }
        return 0;
    }

    public final int setOffset(int type, int index, int count)
    {
        // The type is not compared, so only a new index or count reruns layoutChild. Because a new
        // node holds 0 and 0, its first inactive call with 0, 0, 0 does nothing.
        if (((this.layoutIndex != index) || (this.layoutCount != count)))
        {
            this.layoutIndex = index;
            this.layoutCount = count;
            this.layoutChild(type, index, count);
        }
        return 0;
    }

    public final int layoutChildren(int count)
    {
        return 0;
    }

    public final int layout()
    {
        if (((this.children != null) && (this.layoutType != 0)))
        {
            // Active children are counted first, so each one is indexed among its active siblings
            // only. Children that are active, inactive and active get indices 0 and 1 of 2.
            int activeCount = 0;
            ArrayIterator9 counter = this.children.toIterator();
            while (counter.hasNext())
            {
                if (counter.next().active)
                {
                    activeCount++;
                }
            }
            ArrayIterator9 iterator = this.children.toIterator();
            int index = 0;
            while (iterator.hasNext())
            {
                SceneNode child = iterator.next();
                if (child.active)
                {
                    child.setOffset(this.layoutType, index, activeCount);
                    index++;
                }
                else
                {
                    child.setOffset(0, 0, 0);
                }
            }
            this.layoutChildren(activeCount);
        }
        // dirty is cleared even when no layout type is set.
        this.dirty = false;
        return 0;
    }

    public int onTick(float dt)
    {
        return 0;
    }

    public final int update(float dt)
    {
        if ((this.updates != null))
        {
            // The walk runs backward so that removeAt does not shift entries still to be visited.
            // Each finished tile reports its count to onPressed and releases the press that
            // emitParticles made.
            int index = (this.updates.size() - 1);
            while (index >= 0)
            {
                CounterTile update = this.updates.get(index);
                if (update.isFinished())
                {
                    this.onPressed(update.count);
                    this.releaseUp(true);
                    this.updates.removeAt(index);
                }
                index--;
            }
            if (this.updates.isEmpty())
            {
                this.updates = null;
            }
        }
        // Layout runs before the children update, so a dirty mark set during their update is
        // handled on the next update.
        if (this.dirty)
        {
            this.layout();
        }
        if ((this.children != null))
        {
            ArrayIterator9 iterator = this.children.toIterator();
            while (iterator.hasNext())
            {
                iterator.next().update(dt);
            }
        }
        // onTick runs after the subtree, and only for nodes that have a drawable.
        if ((this.drawable != null))
        {
            this.onTick(dt);
        }
        return 0;
    }

    public final int onStart()
    {
        return 0;
    }

    public final int start()
    {
        this.onStart();
        if ((this.children != null))
        {
            ArrayIterator9 iterator = this.children.toIterator();
            while (iterator.hasNext())
            {
                iterator.next().start();
            }
        }
        return 0;
    }

    public int onStop()
    {
        return 0;
    }

    public final int stop()
    {
        this.onStop();
        if ((this.children != null))
        {
            ArrayIterator9 iterator = this.children.toIterator();
            while (iterator.hasNext())
            {
                iterator.next().stop();
            }
        }
        return 0;
    }

    public int onInput(int type, DrawParams first, DrawParams second)
    {
        return 0;
    }

    public final int dispatchInput(int type, DrawParams first, DrawParams second)
    {
        this.onInput(type, first, second);
        if ((this.children != null))
        {
            ArrayIterator9 iterator = this.children.toIterator();
            while (iterator.hasNext())
            {
                iterator.next().dispatchInput(type, first, second);
            }
        }
        return 0;
    }

    @Override
    public int draw(int type, DrawParams params, DrawParams second, DrawParams third)
    {
        return 0;
    }
}
