/*
 * A pooled sprite that plays a level animation. setLevel takes LevelData from LevelLoader's cache,
 * or a deep copy when useBuiltInLevel is set, then builds a root sprite and one NodeInstance per
 * top-level sprite. update adds the frame time to elapsed and ticks each node, which starts
 * keyframe actions. updateScale stretches the root to the actor's pivot size. hideAll stops
 * playback and flattens the node tree into timelines. onRemoved resets the fields so that an actor
 * handed out again by obtain starts like a new one.
 */
package com.solvelix.alphablitz;

class LevelActor extends Sprite
{
  /**
   * Prefix that NodeInstance puts before image names of type-1 sprites.
   */
  String levelName = "";
  /**
   * When true, this actor edits its own copy, so duration changes made by updateBounds do not
   * reach the shared cache entry.
   */
  boolean useBuiltInLevel = false;
  String levelKey = "";
  boolean autoResize = false;
  LevelData level = null;
  Sprite rootNode = null;
  /**
   * Top-level nodes, one per level sprite; timelines is the flattened list that rebuildTimelines
   * fills.
   */
  TimelineList children2 = new TimelineList().init();
  boolean visible2 = true;
  NodeInstance activeTimeline = null;
  TimelineList timelines = null;
  boolean resized = false;
  float scaleX2 = 1.0F;
  float scaleY2 = 1.0F;
  float elapsed = 0.0F;
  boolean finished = false;
  NodeInstance pendingTimeline = null;
  NodeInstance lastTimeline = null;
  boolean dirty = false;

  public final LevelActor withLayer(int paramInt)
  {
    super.setPoolIndex(paramInt);
    return this;
  }

  /**
   * Reuses an entry from pool 19 when one is available; otherwise a new actor is tagged with that
   * same index.
   */
  public static Object obtain()
  {
    Pool localPool = PooledObject.acquire(19);
    if (localPool.size() > 0) {
      return localPool.pop();
    }
    return new LevelActor().withLayer(19);
  }

  public final int setAutoResize(boolean paramBoolean)
  {
    this.autoResize = paramBoolean;
    return 0;
  }

  @Override
  public final float getPivotXValue()
  {
    return super.getPivotXValue();
  }

  @Override
  public final int setPivotXValue(float paramFloat)
  {
    super.setPivotXValue(paramFloat);
    // Only the X scale needs recomputing when the X pivot changes.
    updateScale(true, false);
    return 0;
  }

  @Override
  public final float getPivotYValue()
  {
    return super.getPivotYValue();
  }

  @Override
  public final int setPivotYValue(float paramFloat)
  {
    super.setPivotYValue(paramFloat);
    updateScale(false, true);
    return 0;
  }

  /**
   * Each requested axis gets root scale = pivot size / level size; for example, pivot 480 over
   * width 960 gives 0.5. With no level, or a size of 0 or less, the scale is 1, and nothing
   * happens before rootNode exists.
   */
  public final int updateScale(boolean paramBoolean1, boolean paramBoolean2)
  {
    if (this.rootNode != null)
    {
      float f1;
      if (paramBoolean1)
      {
        if ((this.level != null) && (this.level.width > 0))
        {
          f1 = this.level.width;
          if (f1 == getPivotXValue()) {
            this.rootNode.setScaleX(1.0F);
          } else {
            this.rootNode.setScaleX(getPivotXValue() / f1);
          }
        }
        else
        {
          this.rootNode.setScaleX(1.0F);
        }
      }
      if (paramBoolean2) {
        if ((this.level != null) && (this.level.height > 0))
        {
          f1 = this.level.height;
          if (f1 == getPivotYValue()) {
            this.rootNode.setScaleY(1.0F);
          } else {
            this.rootNode.setScaleY(getPivotYValue() / f1);
          }
        }
        else {
          this.rootNode.setScaleY(1.0F);
        }
      }
    }
    return 0;
  }

  /**
   * Clears hidden on the previous node's spec and sets it on the new one, so at most one is marked
   * through this method; null only clears.
   */
  public final int setActiveTimeline(NodeInstance paramNodeInstance)
  {
    if (this.activeTimeline != null) {
      this.activeTimeline.setHidden(false);
    }
    this.activeTimeline = paramNodeInstance;
    if (this.activeTimeline != null) {
      this.activeTimeline.setHidden(true);
    }
    return 0;
  }

  public final int rebuildTimelines()
  {
    // timelines must be non-null; hideAll creates it before the first call.
    this.timelines.clear();
    ArrayIterator6 localArrayIterator6 = this.children2.iterator();
    while (localArrayIterator6.hasNext()) {
      // Top-level nodes get depth 0, and collect descends only into expanded specs.
      localArrayIterator6.next().collect(this.timelines, 0);
    }
    return 0;
  }

  public final int hideAll()
  {
    // With visible2 false, update returns at once, so playback stops.
    this.visible2 = false;
    setActiveTimeline((NodeInstance) null);
    this.rootNode.setFill(false, false);
    if (this.timelines == null) {
      this.timelines = new TimelineList().init();
    }
    rebuildTimelines();
    return 0;
  }

  /**
   * Finds the latest time+duration over all nodes and only ever raises level.duration; for
   * example, duration 2 with a node ending at 3.5 becomes 3.5. level must be non-null.
   */
  public final float updateBounds()
  {
    float f = 0.0F;
    ArrayIterator6 localArrayIterator6 = this.children2.iterator();
    while (localArrayIterator6.hasNext())
    {
      float f2 = localArrayIterator6.next().getMaxTime();
      if (f2 > f) {
        f = f2;
      }
    }
    if (f > this.level.duration) {
      this.level.duration = f;
    }
    this.resized = true;
    return f;
  }

  public final int setLevel(String paramString)
  {
    // The same key returns early, so nodes are not rebuilt and elapsed keeps running.
    if (this.levelKey.compareTo(paramString) == 0) {
      return 0;
    }
    this.levelKey = paramString;
    if (this.rootNode != null) {
      removeChild(this.rootNode);
    }
    this.children2.clear();
    this.level = null;
    // An empty key leaves level null and creates no nodes.
    if (this.levelKey.compareTo("") != 0)
    {
      if (this.useBuiltInLevel) {
        this.level = new LevelData().copyFrom(LevelLoader.getLevel(this.levelKey));
      } else {
        this.level = LevelLoader.getLevel(this.levelKey);
      }
      if (this.level != null)
      {
        this.rootNode = Sprite.create(this, 0, 0.0F, 0.0F, this.level.width, this.level.height, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
        this.rootNode.setFill(true, true);

        ArrayIterator5 localArrayIterator5 = this.level.sprites.iterator();
        while (localArrayIterator5.hasNext())
        {
          SpriteData localSpriteData = localArrayIterator5.next();
          this.children2.add(new NodeInstance().init(this.rootNode, this, localSpriteData));
        }
      }
      else
      {
        this.rootNode = Sprite.create(this, 0, 0.0F, 0.0F, this.level.width, this.level.height, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      }
    }

    // autoResize makes the actor's pivot size match the level, or 960x640 when there is no level,
    // before rescaling.
    if (this.autoResize) {
      if (this.level != null) {
        setPivotValue(this.level.width, this.level.height);
      } else {
        setPivotValue(960.0F, 640.0F);
      }
    }
    updateScale(true, true);
    return 0;
  }

  public final int setLevelWithName(String paramString1, String paramString2)
  {
    // Stored before setLevel so that the image paths built there use the new prefix.
    this.levelName = paramString2;
    setLevel(paramString1);
    if (paramString1.compareTo("") != 0)
    {
      // For a non-empty key, a level and root always exist after this; a fallback level is sized
      // from the current pivot values, truncated to int.
      if (this.level == null) {
        this.level = new LevelData().setSize((int)getPivotXValue(), (int)getPivotYValue());
      }
      if (this.rootNode == null) {
        this.rootNode = Sprite.create(this, 0, 0.0F, 0.0F, this.level.width, this.level.height, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      }
      updateScale(true, true);
      // Extends level.duration to cover every node's keyframes.
      updateBounds();
    }
    return 0;
  }

  public final int init(Sprite paramSprite, int paramInt1, Widget paramWidget, String paramString1, String paramString2, boolean paramBoolean)
  {
    super.init(paramSprite, paramInt1, paramWidget, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
    setAutoResize(false);
    this.useBuiltInLevel = paramBoolean;
    setLevelWithName(paramString1, paramString2);
    // Built-in levels start paused, with their node tree already flattened.
    if (paramBoolean) {
      hideAll();
    }
    return 0;
  }

  public static LevelActor create(Sprite paramSprite, int paramInt1, Widget paramWidget, String paramString1, String paramString2, boolean paramBoolean)
  {
    LevelActor actor = StringUtil.castTo(LevelActor.class, obtain());
    actor.init(paramSprite, paramInt1, paramWidget, paramString1, paramString2, paramBoolean);
    return actor;
  }

  @Override
  public final int onRemoved()
  {
    // Clearing levelKey keeps the next setLevel on a reused actor from being skipped by the
    // same-key check.
    this.levelKey = "";
    this.level = null;
    this.rootNode = null;
    this.scaleX2 = 1.0F;
    this.scaleY2 = 1.0F;
    this.elapsed = 0.0F;
    this.children2.clear();
    this.useBuiltInLevel = false;
    this.visible2 = true;
    this.activeTimeline = null;
    this.timelines = null;
    this.finished = false;
    this.pendingTimeline = null;
    this.lastTimeline = null;
    this.dirty = false;
    return 0;
  }

  @Override
  public final int update(float paramFloat)
  {
    if (!this.visible2) {
      return 0;
    }
    // elapsed is the total since the level was loaded; nodes compare it with absolute keyframe
    // times, so a long frame starts every keyframe it passed.
    this.elapsed += 1.0F * paramFloat;
    ArrayIterator6 localArrayIterator6 = this.children2.iterator();
    while (localArrayIterator6.hasNext()) {
      localArrayIterator6.next().tick(this.elapsed);
    }
    return 0;
  }
}
