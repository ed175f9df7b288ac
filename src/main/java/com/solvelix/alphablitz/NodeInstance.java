/*
 * Runtime instance of one SpriteData inside a LevelActor. init creates the display sprite for the
 * spec's type, applies its static properties and recursively builds child instances under that
 * sprite. tick drives playback: advance starts each keyframe action whose time has come, then
 * children tick with the same elapsed value. keyframeIndex and nextKeyframe form a cursor that
 * rewind resets. collect flattens the tree with depths, and getMaxTime gives the latest keyframe
 * end in the subtree.
 */
package com.solvelix.alphablitz;

class NodeInstance
{
  LevelActor owner = null;
  SpriteData spec = null;
  Sprite actor = null;
  /**
   * advance stops at the first keyframe not yet reached, so keyframes fire in list order; an
   * earlier time listed after a later one waits for it.
   */
  int keyframeIndex = 0;
  Keyframe nextKeyframe = null;
  TimelineList childTimelines = new TimelineList().init();
  int depth = 0;

  /**
   * Only the cursor is reset; actions already started keep running.
   */
  public final int rewind()
  {
    this.keyframeIndex = 0;
    this.nextKeyframe = null;
    if (this.spec.keyframes.size() > 0) {
      this.nextKeyframe = this.spec.keyframes.get(0);
    }
    return 0;
  }

  public final NodeInstance init(Sprite paramSprite, LevelActor paramLevelActor, SpriteData paramSpriteData)
  {
    this.owner = paramLevelActor;
    this.spec = paramSpriteData;
    float f1 = paramSpriteData.x;
    float f2 = paramSpriteData.y;
    // Type 0 is a plain sprite, 1 an image at levelName+imageName with a tint, and 2 a sprite
    // layer; other values leave actor null and skip the property setup below.
    switch (paramSpriteData.spriteType)
    {
      case 0:
        this.actor = Sprite.create(paramSprite, 0, f1, f2, paramSpriteData.width, paramSpriteData.height, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
        break;
      case 1:
        this.actor = ImageView2.createAt(paramSprite, 0, f1, f2, paramSpriteData.width, paramSpriteData.height, paramLevelActor.levelName + paramSpriteData.imageName, paramSpriteData.color, 0.0F, 0.0F, 1.0F, 1.0F, false);
        break;
      case 2:
        this.actor = SpriteLayer.create(paramSprite, 0, f1, f2, paramSpriteData.width, paramSpriteData.height, paramSpriteData.color);
    }
    if (this.actor != null)
    {
      this.actor.setPivotScale(paramSpriteData.anchorX, paramSpriteData.anchorY);
      this.actor.setScaleBase(paramSpriteData.scaleX, paramSpriteData.scaleY);
      this.actor.setRotation(paramSpriteData.rotation);
      this.actor.setParentAlpha(paramSpriteData.alpha);
      this.actor.setVisible(paramSpriteData.visible);
      if (paramSpriteData.additive) {
        this.actor.setFill(true, true);
      }
    }
    rewind();
    ArrayIterator5 localArrayIterator5 = paramSpriteData.children.iterator();
    while (localArrayIterator5.hasNext())
    {
      SpriteData localSpriteData = localArrayIterator5.next();
      // Children are created under this node's actor, so their x/y are relative to it.
      this.childTimelines.add(new NodeInstance().init(this.actor, paramLevelActor, localSpriteData));
    }
    return this;
  }

  public final int setHidden(boolean paramBoolean)
  {
    // Unless the LevelActor copied its level, spec is the cached SpriteData, so this flag is seen
    // by every actor that uses that level.
    this.spec.hidden = paramBoolean;
    return 0;
  }

  public final int collect(TimelineList paramTimelineList, int paramInt)
  {
    // An expanded root with two unexpanded children adds 3 entries with depths 0, 1, 1; children
    // of unexpanded specs are left out.
    this.depth = paramInt;
    paramTimelineList.add(this);
    if (this.spec.expanded)
    {
      ArrayIterator6 localArrayIterator6 = this.childTimelines.iterator();
      while (localArrayIterator6.hasNext()) {
        localArrayIterator6.next().collect(paramTimelineList, paramInt + 1);
      }
    }
    return 0;
  }

  // Starts every keyframe whose time has been reached, skipping each action ahead by the time already past its start.
  public final int advance(float paramFloat)
  {
    while ((this.nextKeyframe != null) && (paramFloat >= this.nextKeyframe.time))
    {
      float f1 = this.nextKeyframe.duration / 1.0F;
      // f2 is how far elapsed is past the keyframe's start; for example, start 1.0 at elapsed 1.25
      // seeks the new action 0.25 in.
      float f2 = paramFloat - this.nextKeyframe.time;
      // The alpha field selects the action; other values start nothing but still move the cursor
      // on.
      switch (this.nextKeyframe.alpha)
      {
        case 1:
          MoveEffect.createFromModel(this.actor, this.nextKeyframe.x, this.nextKeyframe.y, f1, 1).seek(f2);
          break;
        case 2:
          MoveToAction.create(this.actor, this.nextKeyframe.x, this.nextKeyframe.y, f1, 1).seek(f2);
          break;
        case 3:
          PathMover.createForEntity(this.actor, this.nextKeyframe.value, f1, 131073).seek(f2);
          break;
        case 4:
          // A hidden actor is shown before the action when value is positive.
          if ((this.nextKeyframe.value > 0.0F) && (!this.actor.isVisible())) {
            this.actor.setVisible(true);
          }
          MoveAction.createFor(this.actor, this.nextKeyframe.value, f1, 1).seek(f2);
          break;
        case 5:
          // Type 5 switches visibility at once: a value above 0.5 shows the actor.
          this.actor.setVisible(this.nextKeyframe.value > 0.5F);
          break;
        case 6:
          int i = 0;
          // Only the first set bit among 1, 2, 4 and 8 counts; flags 6 picks 2. The chosen value
          // plus 1 is passed on.
          if (this.nextKeyframe.hasFlag(1)) {
            i = 65536;
          } else if (this.nextKeyframe.hasFlag(2)) {
            i = 131072;
          } else if (this.nextKeyframe.hasFlag(4)) {
            i = 262144;
          } else if (this.nextKeyframe.hasFlag(8)) {
            i = 524288;
          }
          AlphaEffect.create(this.actor, f1, i + 1).seek(f2);
      }

      this.keyframeIndex += 1;
      if (this.keyframeIndex < this.spec.keyframes.size())
        this.nextKeyframe = this.spec.keyframes.get(this.keyframeIndex);
      else {
        this.nextKeyframe = null;
      }
    }
    return 0;
  }

  public final int tick(float paramFloat)
  {
    // The parent's actions start before the children's, all with the same elapsed value.
    advance(paramFloat);

    ArrayIterator6 localArrayIterator6 = this.childTimelines.iterator();
    while (localArrayIterator6.hasNext()) {
      localArrayIterator6.next().tick(paramFloat);
    }
    return 0;
  }

  /**
   * For example, a keyframe at 2 lasting 0.5 and a child ending at 1.8 give 2.5; with no keyframes
   * the result is 0.
   */
  public final float getMaxTime()
  {
    float f1 = 0.0F;
    ArrayIterator7 localArrayIterator7 = this.spec.keyframes.iterator();
    while (localArrayIterator7.hasNext())
    {
      Keyframe localKeyframe = localArrayIterator7.next();
      float f2;
      if ((f2 = localKeyframe.duration + localKeyframe.time) > f1) {
        f1 = f2;
      }
    }
    ArrayIterator6 localArrayIterator6 = this.childTimelines.iterator();
    while (localArrayIterator6.hasNext())
    {
      float f3;
      if ((f3 = localArrayIterator6.next().getMaxTime()) > f1) {
        f1 = f3;
      }
    }
    return f1;
  }
}
