/*
 * Virtualized, pooled list that scrolls along one axis and keeps item nodes only for the items in
 * view. reset asks textMetrics for each item's length, from the page list or from its item count,
 * and builds the parallel sizes and offsets arrays and the content length. relayout then finds the
 * visible index range, removes children outside it, calls textMetrics for each index that entered
 * and redraws the rest. onTick runs timed scrolls from scrollToIndex, snapping from snapToNearest
 * and updateSelection, the edge stop, and relayout whenever the position moved. Instances come
 * from a pool through create, which runs init; release drops pages, so init must run again before
 * reuse.
 */
package com.solvelix.alphablitz;

class PagedScroller extends ScrollBase
{
    // Item sources and visibility
    int kind;
    /**
     * Source of item lengths, item creation and redraws; while it is null, reset produces zero
     * content and relayout finds no visible range.
     */
    TextMetrics textMetrics;
    boolean horizontal;
    /**
     * Inclusive range of item indexes currently in view, -1 when none.
     */
    int firstVisible;
    int lastVisible;
    /**
     * Set when the position changed or after reset; onTick then runs a full relayout instead of a
     * plain redraw.
     */
    boolean dirty;
    SceneNode2 secondaryNode;
    float posA;
    float posMid;
    float posB;
    /**
     * offsets[i] is the start of item i along the scroll axis and sizes[i] is its length; both are
     * rebuilt only by reset, so page changes show after the next reset.
     */
    FloatArray offsets;
    FloatArray sizes;
    /**
     * Live item nodes; recycled holds nodes that insertItem can reuse by type.
     */
    LayerList children;
    LayerList recycled;
    /**
     * Position at the last relayout or tick; a change marks the layout dirty.
     */
    float lastPosition;

    // Page grid
    boolean usePages;
    /**
     * Ordered page slots (type and per-type index), created by init and set to null by release.
     */
    PageMap pages;

    // Snap & auto-scroll
    boolean snapping;
    /**
     * -1, 0 or 1: the direction the current snap travels; 0 means no snap is in progress.
     */
    int snapDirection;
    /**
     * Fraction of the view length used as the snap unit; 0.05 of a 600-wide view is 30.
     */
    float snapSpeed;
    int selectedIndex;
    /**
     * Snap destination along the axis; -1 means none.
     */
    float targetPos;
    /**
     * Which edge of the view lines up with the selected item: 0 the start, 2 the end, any other
     * value the centre.
     */
    int targetEdge;
    /**
     * Duration of the timed scroll from scrollToIndex; onTick runs that scroll while this is above
     * 0.
     */
    float moveTime;
    int moveTarget;
    float moveEnd;
    float moveStart;
    float moveDist;
    float moveElapsed;
    int snapFlag;
    float velA;
    float velB;
    float velC;

    // Constructor
    PagedScroller()
    {
        this.kind = 0;
        this.textMetrics = null;
        this.horizontal = true;
        this.firstVisible = -1;
        this.lastVisible = -1;
        this.dirty = true;
        this.secondaryNode = null;
        this.posA = 0.0f;
        this.posMid = 0.0f;
        this.posB = 0.0f;
        this.offsets = new FloatArray().self();
        this.sizes = new FloatArray().self();
        this.children = new LayerList().init();
        this.recycled = new LayerList().init();
        this.lastPosition = 0.0f;
        this.usePages = false;
        this.pages = null;
        this.snapping = false;
        this.snapDirection = 0;
        this.snapSpeed = 0.05f;
        this.selectedIndex = 0;
        this.targetPos = -1.0f;
        this.targetEdge = 0;
        this.moveTime = 0.0f;
        this.moveTarget = 0;
        this.moveEnd = 0.0f;
        this.moveStart = 0.0f;
        this.moveDist = 0.0f;
        this.moveElapsed = 0.0f;
        this.snapFlag = 0;
        this.velA = 0.0f;
        this.velB = 0.0f;
        this.velC = 0.0f;
    }

    /**
     * Forwards to setPoolIndex only. The kind field is left untouched; init assigns it.
     */
    public final PagedScroller setKind(int kind)
    {
        super.setPoolIndex(kind);
        return this;
    }

    public static Object obtain()
    {
        // Reuses a pooled instance when one is available; otherwise builds one and binds it to
        // pool index 7 through setKind.
        Pool pool = PooledObject.acquire(7);
        Object result;

        if (pool.size() > 0)
        {
            result = pool.take();
        }
        else
        {
            PagedScroller scroller = new PagedScroller();
            scroller.setKind(7);
            result = scroller;
        }

        return result;
    }

    public final int removeItem(SceneNode2 child)
    {
        // Forgets the node if it was the secondary node, then detaches it from both the sprite and
        // the live list before releasing it.
        if (child == this.secondaryNode)
        {
            this.secondaryNode = null;
        }

        this.getSprite().removeChild(child);
        this.children.remove(child);
        child.release();
        return 0;
    }

    public final float getPosition()
    {
        // The main axis comes from the horizontal flag; setPosition, getMaxPosition and
        // getVelocity make the same choice.
        float result;

        if (this.isHorizontal())
        {
            result = this.getScrollX();
        }
        else
        {
            result = this.getScrollY();
        }

        return result;
    }

    public final int setPosition(float position)
    {
        if (this.isHorizontal())
        {
            this.setScrollX(position);
        }
        else
        {
            this.setScrollY(position);
        }

        return 0;
    }

    public final float getCrossPosition()
    {
        // Returns the content length along the scroll axis (width when horizontal), which reset
        // sets to the summed item sizes.
        float result;

        if (this.isHorizontal())
        {
            result = this.getContentWidth();
        }
        else
        {
            result = this.getContentHeight();
        }

        return result;
    }

    public final int setCrossPosition(float value)
    {
        if (this.isHorizontal())
        {
            this.setContentWidth(value);
        }
        else
        {
            this.setContentHeight(value);
        }

        return 0;
    }

    public final float getViewLength()
    {
        // Visible length along the scroll axis; it is the window in relayout and the page size in
        // the alignment math.
        float result;

        if (this.isHorizontal())
        {
            result = this.getWidth();
        }
        else
        {
            result = this.getHeight();
        }

        return result;
    }

    public final int refreshVisible(boolean force)
    {
        // Redraws each live item in the visible range through drawGlyph, in page mode only. The
        // child for idx is read at idx - firstVisible, which relies on children being in index
        // order from firstVisible; indexes beyond the page count are skipped.
        if (this.usePages && this.textMetrics != null && (this.firstVisible >= 0) && this.lastVisible >= 0)
        {
            int pageCount = this.pages.size();
            int idx = this.firstVisible;

            while (idx <= this.lastVisible)
            {
                if (idx < pageCount)
                {
                    SceneNode2 child = this.children.get(idx - this.firstVisible);
                    this.textMetrics.drawGlyph(child, child.getFrame(), child.getLayer(), force);
                }

                idx = idx + 1;
            }
        }
        return 0;
    }

    public final int relayout()
    {
        // Walks sizes from 0 with a running start to find the visible range, then syncs the child
        // nodes. An unchanged range only redraws; a new range removes children outside it, calls
        // textMetrics for indexes that entered and redraws those that stayed.
        this.dirty = false;
        int oldFirst = this.firstVisible;
        int oldLast = this.lastVisible;
        this.firstVisible = -1;
        this.lastVisible = -1;

        if (this.textMetrics != null)
        {
            float viewStart = this.getPosition();
            float viewEnd = this.getViewLength() + viewStart;
            int itemCount = this.sizes.getSize();
            float itemStart = 0.0f;
            int i = 0;

            while (i < itemCount)
            {
                float itemLength = this.sizes.get(i);
                float itemEnd = itemLength + itemStart;
                boolean visible;

                // Overlap test with inclusive ends, so an item that just touches the window
                // counts. Example: with the view at 100 to 400, an item at 400 to 500 is visible.
                if (itemStart <= viewEnd && itemEnd >= viewStart)
                {
                    visible = true;
                }
                else
                {
                    visible = false;
                }

                if (visible && i > 3)
                {
                    if (itemStart <= viewEnd && itemEnd >= viewStart)
                    {
                        visible = true;
                    }
                    else
                    {
                        visible = false;
                    }
                }
                else if (!visible && i == 0)
                {
                    if (itemStart <= viewEnd && itemEnd >= viewStart)
                    {
                        visible = true;
                    }
                    else
                    {
                        visible = false;
                    }
                }

                if (this.firstVisible == -1)
                {
                    if (visible)
                    {
                        this.firstVisible = i;
                        this.lastVisible = i;
                    }
                }
                else if (visible)
                {
                    this.lastVisible = i;
                }

                itemStart += itemLength;
                i = i + 1;
            }
        }

        if (this.firstVisible != -1 && this.lastVisible != -1)
        {
            if (this.firstVisible == oldFirst && this.lastVisible == oldLast)
            {
                this.refreshVisible(true);
            }
            else
            {
                int i;

                // Recycle children outside new visible range
                for (i = this.children.size() - 1; i >= 0; --i)
                {
                    // Iterating from the end keeps the indexes valid while removeItem shrinks
                    // children.
                    SceneNode2 child = this.children.get(i);
                    int frame = child.getIndex();

                    if (frame < this.firstVisible || frame > this.lastVisible)
                    {
                        this.removeItem(child);
                    }
                }

                // Instantiate newly visible items
                for (i = this.firstVisible; i <= this.lastVisible; ++i)
                {
                    // With oldFirst at -1, as after reset, every visible index counts as new. In
                    // page mode textMetrics also receives the slot's per-type index and type.
                    if (i < oldFirst || i > oldLast)
                    {
                        if (this.usePages)
                        {
                            if (this.textMetrics != null)
                            {
                                PageSlot slot = this.pages.get(i);
                                this.textMetrics.getGlyph(this, i, slot.index, slot.type);
                            }
                        }
                        else
                        {
                            // textMetrics is non-null here, because a visible range is found only
                            // when it is set.
                            this.textMetrics.findGlyph(this, i);
                        }
                    }
                }

                // Redraw surviving items
                if (this.usePages && this.textMetrics != null)
                {
                    int pageCount = this.pages.size();

                    for (i = this.firstVisible; i <= this.lastVisible; ++i)
                    {
                        if (i >= oldFirst && i <= oldLast)
                        {
                            if (i < pageCount)
                            {
                                SceneNode2 child = this.children.get(i - this.firstVisible);
                                this.textMetrics.drawGlyph(child, child.getFrame(), child.getLayer(), true);
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // No visible range - recycle everything
            for (int i = this.children.size() - 1; i >= 0; --i)
            {
                this.removeItem(this.children.get(i));
            }
        }

        // Recording the position lets onTick skip relayout until the scroll moves again.
        this.lastPosition = this.getPosition();
        return 0;
    }

    public final float getMaxPosition()
    {
        float result;

        if (this.isHorizontal())
        {
            result = this.getMaxScrollX();
        }
        else
        {
            result = this.getMaxScrollY();
        }

        return result;
    }

    public final int updateSelection()
    {
        // Sets selectedIndex and targetPos from the visible range and targetEdge; snapDirection
        // nudges the pick one item forward or back within the item count. An empty range resets
        // the selection to item 0 at position 0 and cancels the snap.
        if (this.firstVisible >= 0 && this.lastVisible >= 0)
        {
            int snapMode = this.targetEdge;

            if (snapMode == 0)
            {
                // Top/Left anchor
                this.selectedIndex = this.firstVisible;

                // A forward snap moves to the next item, so that its start lines up with the view
                // start.
                if (this.snapDirection > 0 && this.selectedIndex < this.offsets.getSize() - 1)
                {
                    this.selectedIndex = this.selectedIndex + 1;
                }

                this.targetPos = this.offsets.get(this.selectedIndex);
            }
            else if (snapMode == 2)
            {
                // Bottom/Right anchor
                this.selectedIndex = this.lastVisible;

                if (this.snapDirection < 0 && this.selectedIndex > 0)
                {
                    this.selectedIndex = this.selectedIndex - 1;
                }

                // End alignment example: offset 200, size 100 and view length 300 give 200 + 100 -
                // 300 = 0.
                this.targetPos = this.offsets.get(this.selectedIndex) + this.sizes.get(this.selectedIndex) - this.getViewLength();
            }
            else
            {
                // Center anchor (snapMode == 1 or default)
                float viewHalf = this.getViewLength() / 2.0f;
                float viewCenter = this.getPosition() + viewHalf;
                int i = this.firstVisible;

                while (i <= this.lastVisible)
                {
                    // Offsets are truncated to whole units before the centre test; if no visible
                    // item contains the centre, selectedIndex keeps its earlier value.
                    int itemStart = (int)(this.offsets.get(i));
                    int itemEnd = (int)(itemStart + this.sizes.get(i));

                    if (itemStart <= viewCenter && itemEnd >= viewCenter)
                    {
                        this.selectedIndex = i;

                        float distFromStart = viewCenter - itemStart;
                        float distFromEnd = itemEnd - viewCenter;

                        // Past the item's middle only a forward snap advances; before it only a
                        // backward snap steps back.
                        if (distFromStart > distFromEnd)
                        {
                            if (this.snapDirection > 0 && this.selectedIndex < this.offsets.getSize() - 1)
                            {
                                this.selectedIndex = this.selectedIndex + 1;
                            }
                        }
                        else
                        {
                            if (this.snapDirection < 0 && this.selectedIndex > 0)
                            {
                                this.selectedIndex = this.selectedIndex - 1;
                            }
                        }
                        break;
                    }

                    i = i + 1;
                }

                // Centre alignment example: offset 200, size 100 and view length 300 give 200 + 50
                // - 150 = 100.
                this.targetPos = this.offsets.get(this.selectedIndex) + this.sizes.get(this.selectedIndex) / 2.0f - this.getViewLength() / 2.0f;
            }
        }
        else
        {
            this.selectedIndex = 0;
            this.targetPos = 0.0f;
            this.snapDirection = 0;
        }
        return 0;
    }

    public final int snapToNearest()
    {
        // Acts only when snapping is on, items exist and no drag is active.
        if (!this.snapping || this.offsets.getSize() <= 0)
        {
            return 0;
        }

        if (this.isDragging())
        {
            return 0;
        }

        this.snapDirection = 0;

        if (!this.isOutOfBounds())
        {
            float snapThreshold;

            if (this.isHorizontalEnabled())
            {
                snapThreshold = this.getWidth() * this.snapSpeed;
            }
            else
            {
                snapThreshold = this.getHeight() * this.snapSpeed;
            }

            // Example: a 600-wide view with snapSpeed 0.05 gives a unit of 30, so a flick faster
            // than 900 picks a direction. If different axes pass with opposite signs, the positive
            // check runs second and wins.
            float snapVelThreshold = 30.0f * snapThreshold;

            // Determine direction from velocity
            if (this.getVelocityX() < -snapVelThreshold || this.getVelocityY() < -snapVelThreshold)
            {
                this.snapDirection = -1;
            }

            if (this.getVelocityX() > snapVelThreshold || this.getVelocityY() > snapVelThreshold)
            {
                this.snapDirection = 1;
            }

            // Push velocity in the snap direction
            if (this.snapDirection != 0)
            {
                float snapBoost = 4.0f * snapThreshold;

                // A flick sets the velocity on each enabled axis to one full view length in its
                // direction.
                if (this.isHorizontalEnabled())
                {
                    this.setVelocityX(this.snapDirection * this.getWidth());
                }

                if (this.isVerticalEnabled())
                {
                    this.setVelocityY(this.snapDirection * this.getHeight());
                }
            }
        }

        // Find nearest item to current position
        this.selectedIndex = 0;
        // Finds the first item start at or after the position and compares the gap with half of
        // that item's size. Example: with sizes of 100 and position 130, item 2 starts at 200 and
        // the gap of 70 exceeds 50, so item 1 is chosen with direction -1; at 170 the gap is 30,
        // so item 2 with direction 1. If no start lies ahead, direction stays 0.
        int direction = 0;

        ArrayIterator24 iter = this.offsets.iterator();

        while (iter.hasNext())
        {
            float offset = iter.next();
            float currentPos = this.getPosition();

            if (offset >= currentPos)
            {
                float dist = offset - this.getPosition();

                if (dist == 0.0f)
                {
                    direction = 0;
                }
                else if (dist > this.sizes.get(this.selectedIndex) / 2.0f)
                {
                    this.selectedIndex = this.selectedIndex - 1;
                    direction = -1;
                }
                else
                {
                    direction = 1;
                }

                break;
            }

            this.selectedIndex = this.selectedIndex + 1;
        }

        // Constrain to movement direction
        if (direction > -1 && this.snapDirection < 0 && this.selectedIndex > 0)
        {
            this.selectedIndex = this.selectedIndex - 1;
            direction = -1;
        }

        // A flick overrides the pick by one item in its own direction when the pick went the other
        // way, staying within the item range.
        if (direction < 1 && this.snapDirection > 0 && this.selectedIndex < this.offsets.getSize() - 1)
        {
            this.selectedIndex = this.selectedIndex + 1;
            direction = 1;
        }

        // updateSelection then recomputes selectedIndex from the visible range and targetEdge
        // (except when centre mode finds no item), so this search mainly decides the direction.
        this.snapDirection = direction;
        this.updateSelection();
        return 0;
    }

    public final int reset(boolean clearRecycled)
    {
        // Clears the layout, stops scrolling and removes every live child, then rebuilds sizes and
        // offsets from textMetrics.
        this.firstVisible = -1;
        this.lastVisible = -1;
        this.dirty = true;

        this.setPressed(false);
        this.stopScrolling();

        this.secondaryNode = null;
        this.posA = 0.0f;
        this.posMid = 0.0f;
        this.posB = 0.0f;

        this.offsets.clear();
        this.sizes.clear();

        // Recycle all visible children
        for (int i = this.children.size() - 1; i >= 0; --i)
        {
            this.removeItem(this.children.get(i));
        }

        // Recycled nodes are destroyed only on request. init passes false and keeps them;
        // applyTransform passes true.
        if (clearRecycled)
        {
            ArrayIterator25 iter = this.recycled.iterator();

            while (iter.hasNext())
            {
                SceneNode2 recycledItem = iter.next();
                recycledItem.release();
            }

            this.recycled.clear();
        }

        if (this.textMetrics == null)
        {
            this.setPosition(0.0f);
            this.setCrossPosition(0.0f);
            this.lastPosition = 0.0f;
        }
        else
        {
            float totalSize = 0.0f;
            int itemCount;

            if (this.usePages)
            {
                itemCount = this.pages.size();
            }
            else
            {
                itemCount = this.textMetrics.getGlyphCount(this);
            }

            // Offsets are running sums of the sizes. Example: lengths 100, 150 and 80 give offsets
            // 0, 100 and 250 and a content length of 330.
            for (int i = 0; i < itemCount; ++i)
            {
                float length;

                if (this.usePages)
                {
                    PageSlot slot = this.pages.get(i);
                    length = this.textMetrics.measureSpan(this, i, slot.type);
                }
                else
                {
                    length = this.textMetrics.measureWidth(this, i);
                }

                this.sizes.add(length);
                this.offsets.add(totalSize);
                totalSize = totalSize + length;
            }

            this.setCrossPosition(totalSize);
            this.relayout();

            if (this.isHorizontalEnabled())
            {
                this.scrollToX(0.0f, false);
            }

            if (this.isVerticalEnabled())
            {
                this.scrollToY(0.0f, false);
            }

            // Snaps only from strictly inside the range, as the touch handlers do.
            if (this.getPosition() > 0.0f && this.getPosition() < this.getMaxPosition())
            {
                this.snapToNearest();
            }
        }
        return 0;
    }

    public final int init(Sprite sprite, int id, Widget widget, boolean horizontal, int kind, TextMetrics metrics)
    {
        super.initScroll(sprite, id, widget, widget.getScaledWidth(), 0.0f, 0.0f, 0.0f, horizontal, !horizontal);

        this.kind = kind;
        this.textMetrics = metrics;
        this.horizontal = horizontal;

        // Retains a key packed from 100 and this scroller's tag key on the touch handler; release
        // drops the same key.
        if (metrics != null && metrics.getTouchHandler() != null)
        {
            int glyphKey = IntPacking.pack(100, this.getTagKey());
            LayerRefTracker fontMetrics = metrics.getTouchHandler();
            fontMetrics.retain(glyphKey);
        }

        // Page mode is forced on with an empty page list, so the reset below builds zero items
        // until pages are inserted and reset runs again.
        this.usePages = true;
        this.pages = new PageMap().init();

        this.reset(false);
        this.setVisible(true);

        return 0;
    }

    public static PagedScroller create(Sprite sprite, int id, Widget widget, boolean horizontal, int kind, TextMetrics metrics)
    {
        // The pooled object is cast and re-initialised, so a reused instance gets its state from
        // init.
        Object raw = PagedScroller.obtain();
        PagedScroller scroller = StringUtil.castTo(PagedScroller.class, raw);
        scroller.init(sprite, id, widget, horizontal, kind, metrics);
        return scroller;
    }

    public final boolean isHorizontal()
    {
        return this.horizontal;
    }

    public final int setHorizontal(boolean horizontal)
    {
        // Acts only on a change: enables the scroll axis that matches the flag and disables the
        // other.
        if (this.horizontal != horizontal)
        {
            this.horizontal = horizontal;
            boolean isH = this.horizontal;

            super.setHorizontalEnabled(isH);
            isH = this.horizontal;
            super.setVerticalEnabled(isH == false);

            boolean axis = this.horizontal;
            boolean secondParam = axis ? false : true;
            super.setScrollAxes(axis, secondParam);
        }

        return 0;
    }

    public final SceneNode2 insertItem(int type, int index)
    {
        // Reuses the first recycled node whose layer equals type, or returns null. The node is
        // placed at offsets[index] (0 when index is out of range) and sized to its measured length
        // along the axis and to the full view across it.
        SceneNode2 item;
        ArrayIterator25 iter = this.recycled.iterator();
        int position = 0;
        while(true) {
            if(!iter.hasNext()) {
                item = null;
                return item;
            }

            item = iter.next();
            if(item.getLayer() != type) {
                // position is the list index of the current node for removeAt; it advances only on
                // a mismatch, because a match returns.
                ++position;
                continue;
            }

            this.recycled.removeAt(position);
            item.setIndex(index);
            item.setVisible(true);
            this.getSprite().addChild(item);
            this.children.add(item);
            float length = 0f;
            if(this.textMetrics != null) {
                if(this.usePages) {
                    length = this.textMetrics.measureSpan(this, index, type);
                }
                else {
                    length = this.textMetrics.measureWidth(this, index);
                }
            }

            float offset = 0f;
            if(index >= 0 && index < this.offsets.getSize()) {
                offset = this.offsets.get(index);
            }

            if(this.horizontal) {
                item.setOffset(offset, 0f);
                item.setPivotValue(length, this.getHeight());
            }
            else {
                item.setOffset(0f, offset);
                item.setPivotValue(this.getWidth(), length);
            }

            item.markDirty();
            return item;
        }
    }

    public final SceneNode2 newItem(Widget widget, int index, GameNode2 parent)
    {
        // Create child container
        int id = IntPacking.pack(1006, index);
        // The node is registered under a key packed from 1006 and index; without a widget it takes
        // the full view size.
        SceneNode2 child = SceneNode2.create(this.getSprite(), index, widget);
        this.registerChildKey(id, child);

        // Render widget into child node
        if (widget != null)
        {
            widget.render(child, parent);
        }
        else
        {
            child.setPivotValue(this.getWidth(), this.getHeight());
        }

        return child;
    }

    public final SceneNode2 obtainItem(Widget widget, int type, int index, GameNode2 parent)
    {
        // Builds a node only when the template has a child keyed by 1006 and type, searched with
        // deep set to false; otherwise returns null.
        SceneNode2 result = null;
        int id = IntPacking.pack(1006, type);
        boolean deep = false;
        Widget child = widget.findDescendant(id, deep);

        if (child != null)
        {
            result = this.newItem(child, index, parent);
            result.applyTemplate();
            result.setType(type);
            result.setIndex(index);
            result.markDirty();
            this.children.add(result);
        }

        return result;
    }

    public final SceneNode2 getOrCreateItem(Widget widget, int type, int index, int zOrder, GameNode2 parent)
    {
        // Recycled nodes are preferred; a new one comes from the template only when none of that
        // type is pooled. zOrder is stored as the node's frame, which findItem and refreshVisible
        // read back.
        SceneNode2 result = this.insertItem(type, index);

        // If not in recycled pool, create new
        if (result == null)
        {
            result = this.obtainItem(widget, type, index, parent);
        }

        if (result != null)
        {
            float position = 0.0f;

            if (index >= 0 && index < this.offsets.getSize())
            {
                position = this.offsets.get(index);
            }

            if (this.horizontal)
            {
                result.setOffsetX(position);
            }
            else
            {
                result.setOffsetY(position);
            }

            result.setFrame(zOrder);
        }
        else
        {
            result = null;
        }

        return result;
    }

    public final int insertPages(int type, int count, int startIndex)
    {
        // Adds count slots of one type, inserting at startIndex when it falls inside the list and
        // appending otherwise. Needs a template child found by type, or nothing changes; offsets
        // are not touched, so the new pages show only after reset.
        boolean insertMode = false;

        if (count > 1000)
        {
            StringUtil.print("0");
        }

        if (count != 0)
        {
            Widget parent = this.getTemplate();

            if (parent != null)
            {
                Widget templateWidget = parent.findChildByAltKey(type, true);

                if (templateWidget != null)
                {
                    int pageCount = this.pages.size();
                    int totalCount = pageCount + count;
                    int endIndex;

                    // Example: types A0, B0 and A1 plus two A slots at index 1. The search before
                    // index 1 finds A0, so the new slots are A1 and A2, the list becomes A0, A1,
                    // A2, B0, A1, and the loop below renumbers the trailing A to A3.
                    if (startIndex >= 0 && startIndex < pageCount)
                    {
                        insertMode = true;
                        endIndex = startIndex + count - 1;
                        pageCount = startIndex;
                    }
                    else
                    {
                        endIndex = totalCount - 1;
                    }

                    // Continue numbering after the last slot of the same type
                    int itemIndex = pageCount - 1;
                    int nextIndex = 0;

                    // In insert mode pageCount was moved to startIndex, so only the slots before
                    // the insertion point are searched.
                    while (itemIndex >= 0)
                    {
                        PageSlot slot = this.pages.get(itemIndex);

                        if (slot.type == type)
                        {
                            nextIndex = slot.index + 1;
                            break;
                        }

                        itemIndex = itemIndex - 1;
                    }

                    for (int i = 0; i < count; ++i)
                    {
                        PageSlot slot = new PageSlot().init();
                        slot.type = type;
                        slot.index = nextIndex;
                        ++nextIndex;

                        if (insertMode)
                        {
                            this.pages.insert(startIndex + i, slot);
                        }
                        else
                        {
                            this.pages.add(slot);
                        }
                    }

                    // Later slots of the same type are shifted up so each type's indexes stay
                    // consecutive.
                    if (insertMode)
                    {
                        for (int i = endIndex + 1; i < totalCount; ++i)
                        {
                            PageSlot slot = this.pages.get(i);

                            if (slot.type == type)
                            {
                                slot.index = nextIndex;
                                ++nextIndex;
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }

    public final int scrollToIndex(int index, boolean immediate, float offset, float duration)
    {
        // Out-of-range indexes are ignored.
        if (index >= 0 && index < this.offsets.getSize())
        {
            float targetPosition = this.offsets.get(index);
            float pageSize;

            if (this.horizontal)
            {
                pageSize = this.getWidth();
            }
            else
            {
                pageSize = this.getHeight();
            }

            // maxPosition is the end of the last item minus the view length, the furthest start
            // that still fills the view.
            int lastIdx = this.offsets.getSize() - 1;
            float maxPosition = this.offsets.get(lastIdx);
            int sizesIdx = this.sizes.getSize() - 1;
            float lastSize = this.sizes.get(sizesIdx);
            maxPosition = maxPosition + lastSize;
            maxPosition = maxPosition - pageSize;

            // An offset in 0..1 (larger values clamp to 1) moves along an item longer than the
            // view. Example: an item of 900, a view of 600 and an offset of 0.5 add 150.
            if (offset > 0.0f)
            {
                float clampedOffset = offset;
                if (clampedOffset > 1.0f)
                {
                    clampedOffset = 1.0f;
                }

                float itemSize = this.sizes.get(index);
                float extra = itemSize - pageSize;
                targetPosition = targetPosition + extra * clampedOffset;
            }

            if (targetPosition < 0.0f)
            {
                targetPosition = 0.0f;
            }

            if (targetPosition > maxPosition)
            {
                // Content shorter than the view gives a negative maximum, so the target becomes 0.
                if (maxPosition < 0.0f)
                {
                    targetPosition = 0.0f;
                }
                else
                {
                    targetPosition = maxPosition;
                }
            }

            if (immediate)
            {
                this.setPosition(targetPosition);
                this.moveTime = 0.0f;
                this.snapDirection = 0;
            }
            else
            {
                // On the timed path, onTick eases from moveStart to moveEnd over duration, in the
                // units of its dt; velocity is zeroed so inertia does not add to the move.
                this.moveTarget = index;
                this.moveEnd = targetPosition;
                this.moveStart = this.getPosition();
                this.moveDist = this.moveEnd - this.moveStart;
                this.moveTime = duration;
                this.moveElapsed = 0.0f;
                this.snapFlag = 0;
                this.setVelocityX(0.0f);
                this.setVelocityY(0.0f);
            }
        }

        return 0;
    }

    public final int clearPages()
    {
        // Empties the page list only; sizes, offsets and children keep their values until the next
        // reset.
        this.pages.clear();
        return 0;
    }

    public final float getSlideOffset()
    {
        // Follows the enabled scroll axes rather than the horizontal flag, and returns 0 when
        // neither axis is enabled.
        float result;

        if (this.isHorizontalEnabled())
        {
            result = this.getSlideOffsetX();
        }
        else if (this.isVerticalEnabled())
        {
            result = this.getSlideOffsetY();
        }
        else
        {
            result = 0.0f;
        }

        return result;
    }

    public final SceneNode2 findItem(int kind, int index)
    {
        // Matches on layer, which insertItem compares with type, and on frame, which
        // getOrCreateItem sets from zOrder; returns null when nothing matches.
        ArrayIterator25 iter = this.children.iterator();
        SceneNode2 result = null;

        while (iter.hasNext())
        {
            SceneNode2 child = iter.next();

            if (child.getLayer() == kind && child.getFrame() == index)
            {
                result = child;
                break;
            }
        }

        return result;
    }

    public final int refreshAll()
    {
        // Redraws in page mode with force false, unlike the redraw in onTick.
        this.refreshVisible(false);
        return 0;
    }

    @Override
    public final int release()
    {
        // Recycle all pooled items
        ArrayIterator25 iter = this.recycled.iterator();

        while (iter.hasNext())
        {
            SceneNode2 child = iter.next();
            child.release();
        }

        this.recycled.clear();
        this.children.clear();
        this.offsets.clear();
        this.sizes.clear();

        // Drops the touch-handler key that init retained, built the same way, before textMetrics
        // is cleared.
        if (this.textMetrics != null && this.textMetrics.getTouchHandler() != null)
        {
            int glyphKey = IntPacking.pack(100, this.getTagKey());
            this.textMetrics.getTouchHandler().release(glyphKey);
        }

        this.textMetrics = null;
        this.lastPosition = 0.0f;
        this.firstVisible = -1;
        this.lastVisible = -1;
        this.dirty = true;
        this.secondaryNode = null;
        this.posA = 0.0f;
        this.posMid = 0.0f;
        this.posB = 0.0f;
        this.kind = 0;
        this.horizontal = true;
        this.snapping = false;
        this.targetPos = -1.0f;
        this.selectedIndex = 0;
        this.snapDirection = 0;
        this.moveEnd = 0.0f;
        this.moveStart = 0.0f;
        this.moveDist = 0.0f;
        this.moveTime = 0.0f;
        this.moveElapsed = 0.0f;
        this.moveTarget = 0;
        this.snapFlag = 0;
        this.velA = 0.0f;
        this.velB = 0.0f;
        this.velC = 0.0f;
        // pages becomes null, so page calls need a fresh init first.
        this.usePages = false;
        this.pages = null;

        // The base release runs last, after this object's own state is cleared.
        super.release();
        return 0;
    }

    @Override
    public final int onPress(float x, float y)
    {
        // A touch cancels any snap, timed scroll and snap target before the base class handles the
        // press.
        this.snapDirection = 0;
        this.moveTime = 0.0f;
        this.targetPos = -1.0f;
        super.onPress(x, y);
        return 0;
    }

    @Override
    public final int onTouchRelease(float x, float y)
    {
        super.onTouchRelease(x, y);

        // Snapping follows the base release handling and is skipped at either end of the range.
        if (this.getPosition() > 0.0f && this.getPosition() < this.getMaxPosition())
        {
            this.snapToNearest();
        }
        return 0;
    }

    @Override
    public final int onDragEnd()
    {
        super.onDragEnd();
        // Velocity is cleared first, so snapToNearest sees no flick and picks by position alone.
        this.setVelocityX(0.0f);
        this.setVelocityY(0.0f);

        if (this.getPosition() > 0.0f && this.getPosition() < this.getMaxPosition())
        {
            this.snapToNearest();
        }
        return 0;
    }

    public final float getVelocity()
    {
        float result;

        if (this.isHorizontal())
        {
            result = this.getVelocityX();
        }
        else
        {
            result = this.getVelocityY();
        }

        return result;
    }

    public final int setVelocity(float velocity)
    {
        if (this.isHorizontal())
        {
            this.setVelocityX(velocity);
        }
        else
        {
            this.setVelocityY(velocity);
        }

        return 0;
    }

    @Override
    public final int onTick(float dt)
    {
        // A zero dt skips the whole tick, including relayout.
        if (dt != 0.0f)
        {
            // === AUTO-SCROLL ===
            if (this.moveTime > 0.0f)
            {
                boolean canMove = false;

                // The timed scroll is dropped while a drag is active or when there are no items.
                if (!this.isDragging())
                {
                    if (this.offsets.getSize() != 0)
                    {
                        canMove = true;
                    }
                }

                if (!canMove)
                {
                    this.moveTime = 0.0f;
                }
                else
                {
                    if (this.snapDirection != 0)
                    {
                        this.snapDirection = 0;
                    }

                    this.moveElapsed = this.moveElapsed + dt;

                    if (this.moveElapsed >= this.moveTime)
                    {
                        this.moveTime = 0.0f;
                        this.setPosition(this.moveEnd);
                    }
                    else
                    {
                        // Normalised time, elapsed over duration, passes through easeInOutQuad
                        // before it scales the distance; for example, halfway through a move from
                        // 0 to 300 it feeds 0.5.
                        float easedT = this.moveElapsed / this.moveTime;
                        easedT = FormatUtil.easeInOutQuad(easedT);
                        float newPos = this.moveStart + this.moveDist * easedT;
                        this.setPosition(newPos);
                    }
                }
            }

            // === SNAP ===
            boolean empty = this.offsets.isEmpty();
            if (empty)
            {
                this.snapDirection = 0;
            }

            if (this.snapping && this.snapDirection != 0)
            {
                float distToTarget = this.getPosition() - this.targetPos;
                float snapThreshold;

                if (this.isHorizontalEnabled())
                {
                    snapThreshold = this.getWidth() * this.snapSpeed;
                }
                else
                {
                    snapThreshold = this.getHeight() * this.snapSpeed;
                }

                float rate = 60.0f;
                // Snap speed grows with distance and is clamped between 60 and 240 snap units.
                // Example: a unit of 30 and a distance of 270 give 180, which is raised to the
                // 1800 minimum; the maximum is 7200.
                float baseSpeed = Interpolation.abs(distToTarget) / (3.0f * snapThreshold) * rate;

                float minSpeed = rate * snapThreshold;
                float maxSpeed = 4.0f * snapThreshold * rate;

                float clamped;
                if (baseSpeed < minSpeed)
                {
                    clamped = minSpeed;
                }
                else
                {
                    clamped = baseSpeed;
                }

                if (clamped > maxSpeed)
                {
                    clamped = maxSpeed;
                }

                // Velocity is only raised to the snap speed, never lowered, so a faster flick
                // keeps its speed.
                if (this.isHorizontalEnabled() && Interpolation.abs(this.getVelocityX()) < clamped)
                {
                    this.setVelocityX(clamped * this.snapDirection);
                }

                if (this.isVerticalEnabled() && Interpolation.abs(this.getVelocityY()) < clamped)
                {
                    this.setVelocityY(clamped * this.snapDirection);
                }

                super.onTick(dt);

                // Once the position reaches or passes the target in the snap direction, it is set
                // exactly to the target and the snap ends.
                if ((this.getPosition() - this.targetPos) * this.snapDirection >= 0.0f)
                {
                    this.setPosition(this.targetPos);
                    this.targetPos = -1.0f;
                    this.setVelocity(0.0f);
                    this.snapDirection = 0;
                }
            }
            else
            {
                super.onTick(dt);
            }

            // === EDGE STOP ===
            if (this.snapping && !this.isBouncing())
            {
                // With snapping on, motion past either end stops unless the base class is
                // bouncing.
                float pos = this.getPosition();
                float maxPos = this.getMaxPosition();

                boolean stop = false;
                if (pos <= 0.0f && this.getVelocity() < 0.0f)
                {
                    stop = true;
                }
                else if (pos >= maxPos && this.getVelocity() > 0.0f)
                {
                    stop = true;
                }

                if (stop)
                {
                    this.targetPos = -1.0f;
                    this.setVelocity(0.0f);
                    this.snapDirection = 0;
                }
            }

            // === POSITION CHANGE DETECTION ===
            float curPos = this.getPosition();
            // Any movement marks the layout dirty; with the position unchanged, only the current
            // items are redrawn.
            if (curPos != this.lastPosition)
            {
                this.lastPosition = curPos;
                this.dirty = true;
            }

            // === RELAYOUT ===
            if (this.dirty)
            {
                this.relayout();
            }
            else
            {
                this.refreshVisible(true);
            }
        }

        return 0;
    }

    @Override
    public final int applyLayout(Widget widget, float value)
    {
        // Keeps the scroll place across a re-layout. It records the anchor (view start, or with
        // snapping the centre or end per targetEdge) as a fraction of the content length, rebuilds
        // through reset(true), then restores the anchor at that fraction. Example: scroll 300,
        // width 600, centre mode and content 1800 give 1/3; if reset yields 2400, the anchor lands
        // at 800 and the scroll at 500.
        if (widget != null && this.isVisible())
        {
            float viewSize;
            float totalSize;

            if (this.isHorizontalEnabled())
            {
                viewSize = this.getScrollX();
                if (this.snapping)
                {
                    if (this.targetEdge == 2)
                    {
                        viewSize += this.getWidth();
                    }
                    else if (this.targetEdge == 1)
                    {
                        viewSize += this.getWidth() / 2.0f;
                    }
                }
                totalSize = this.getContentWidth();
            }
            else
            {
                viewSize = this.getScrollY();
                if (this.snapping)
                {
                    if (this.targetEdge == 2)
                    {
                        viewSize += this.getHeight();
                    }
                    else if (this.targetEdge == 1)
                    {
                        viewSize += this.getHeight() / 2.0f;
                    }
                }
                totalSize = this.getContentHeight();
            }

            // -1 means no restore: the anchor lies past the content end, or the content length is
            // 0.
            float ratio = -1.0f;
            if (viewSize <= totalSize)
            {
                if (totalSize != 0.0f)
                {
                    ratio = viewSize / totalSize;
                }
            }

            this.setTemplate(widget);
            this.setOffset(widget.getX(), widget.getY());

            float widgetScaleX = widget.getScaledWidth();
            float widgetScaleY = widget.getScaledHeight();
            this.setPivotValue(widgetScaleX, widgetScaleY);

            // Widget property 19 decides the axis; setHorizontal acts only if it changes.
            boolean scaleProp = widget.hasProperty(19);
            this.setHorizontal(scaleProp);
            // reset(true) also releases every recycled node.
            this.reset(true);

            if (ratio >= 0.0f)
            {
                float scrollTarget;

                if (this.isHorizontalEnabled())
                {
                    scrollTarget = ratio * this.getContentWidth();
                }
                else
                {
                    scrollTarget = ratio * this.getContentHeight();
                }

                if (this.isHorizontalEnabled())
                {
                    if (this.snapping)
                    {
                        if (this.targetEdge == 2)
                        {
                            scrollTarget -= this.getWidth();
                        }
                        else if (this.targetEdge == 1)
                        {
                            scrollTarget -= this.getWidth() / 2.0f;
                        }
                    }
                    this.setScrollX(scrollTarget);
                    this.setScrollY(0.0f);
                }
                else
                {
                    if (this.snapping)
                    {
                        if (this.targetEdge == 2)
                        {
                            scrollTarget -= this.getHeight();
                        }
                        else if (this.targetEdge == 1)
                        {
                            scrollTarget -= this.getHeight() / 2.0f;
                        }
                    }
                    this.setScrollY(scrollTarget);
                    this.setScrollX(0.0f);
                }
            }
        }
        return 0;
    }

    /**
     * With true, touches no longer drag the list; scrolling from code still moves it.
     */
    public final int setScrollLocked(boolean locked)
    {
        this.setScrollEnabled(!locked);
        return 0;
    }

    /**
     * With true, a released list settles on the nearest item.
     */
    public final int setSnapping(boolean snapping)
    {
        this.snapping = snapping;
        return 0;
    }

    /**
     * With true, items come from the page list (insertPages); with false, from textMetrics'
     * item count.
     */
    public final int setUsesPages(boolean usePages)
    {
        this.usePages = usePages;
        return 0;
    }

    public final int getItemCount()
    {
        // Counts the items measured by the last reset; pages added since then are counted only
        // after the next reset.
        return this.offsets.getSize();
    }
}
