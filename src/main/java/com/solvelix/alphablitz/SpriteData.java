/*
 * Static description of one sprite node in a level: position, size, display type, image, tint,
 * anchor, scale, rotation, opacity, flags, keyframes and child nodes. readFrom parses short keys
 * and recurses into children, while copyFrom makes a deep copy. hidden and expanded are never read
 * from data; they are set at runtime or carried over by copyFrom.
 */
package com.solvelix.alphablitz;

class SpriteData
{
  /**
   * The field defaults differ from readFrom's (scale 0 vs 1, alpha 0 vs 1, visible false vs true),
   * so an instance filled by neither method keeps the field values.
   */
  String name = "";
  float x = 0.0F;
  float y = 0.0F;
  /**
   * NodeInstance.init uses 0, 1 and 2 to pick the display object; other values create none.
   */
  int spriteType = 0;
  float width = 0.0F;
  float height = 0.0F;
  String imageName = "";
  int color = 0;
  float anchorX = 0.0F;
  float anchorY = 0.0F;
  float scaleX = 0.0F;
  float scaleY = 0.0F;
  float rotation = 0.0F;
  float alpha = 0.0F;
  boolean visible = false;
  KeyframeList keyframes = new KeyframeList().init();
  SpriteDataList children = new SpriteDataList().init();
  /**
   * Written by NodeInstance.setHidden and LevelActor.setActiveTimeline; expanded controls whether
   * NodeInstance.collect descends.
   */
  boolean hidden = false;
  boolean expanded = false;
  boolean pinned = false;
  boolean additive = false;

  public final SpriteData readFrom(DataMap paramDataMap)
  {
    this.name = paramDataMap.getString("n", "");
    this.spriteType = paramDataMap.getInt("s", 0);
    this.imageName = paramDataMap.getString("i", "");
    // A missing "c" gives 16777215, not the field default of 0.
    this.color = paramDataMap.getInt("c", 16777215);
    this.anchorX = paramDataMap.getFloat("ax", 0.0F);
    this.anchorY = paramDataMap.getFloat("ay", 0.0F);
    this.x = paramDataMap.getFloat("x", 0.0F);
    this.y = paramDataMap.getFloat("y", 0.0F);
    this.width = paramDataMap.getFloat("w", 0.0F);
    this.height = paramDataMap.getFloat("h", 0.0F);
    this.scaleX = paramDataMap.getFloat("sx", 1.0F);
    this.scaleY = paramDataMap.getFloat("sy", 1.0F);
    this.rotation = paramDataMap.getFloat("r", 0.0F);
    this.alpha = paramDataMap.getFloat("a", 1.0F);
    // visible is true unless "v" is present and not 1, so 0 or 2 hide the sprite; additive and
    // pinned need exactly 1.
    this.visible = (paramDataMap.getInt("v", 1) == 1);
    this.additive = (paramDataMap.getInt("ac", 0) == 1);
    this.pinned = (paramDataMap.getInt("pi", 0) == 1);
    JsonArray localDataList = paramDataMap.getList("t");
    int i;
    if (localDataList != null)
    {
      i = localDataList.size();
      for (int j = 0; j < i; j++)
      {
        DataMap localDataMap2 = localDataList.getObject(j);
        Keyframe localKeyframe = new Keyframe().readFrom(localDataMap2);
        this.keyframes.add(localKeyframe);
      }
    }
    // Nested "p" lists are read by recursion, so tree depth follows the data.
    JsonArray children = paramDataMap.getList("p");
    if (children != null)
    {
      i = children.size();
      for (int k = 0; k < i; k++)
      {
        DataMap localDataMap1 = children.getObject(k);
        SpriteData child = new SpriteData().readFrom(localDataMap1);
        this.children.add(child);
      }
    }
    return this;
  }

  /**
   * Every keyframe and child is copied into new objects, so edits to the copy leave the source
   * alone; they are appended to any entries this instance already has.
   */
  public final SpriteData copyFrom(SpriteData paramSpriteData)
  {
    this.name = paramSpriteData.name;
    this.spriteType = paramSpriteData.spriteType;
    this.imageName = paramSpriteData.imageName;
    this.color = paramSpriteData.color;
    this.anchorX = paramSpriteData.anchorX;
    this.anchorY = paramSpriteData.anchorY;
    this.x = paramSpriteData.x;
    this.y = paramSpriteData.y;
    this.width = paramSpriteData.width;
    this.height = paramSpriteData.height;
    this.scaleX = paramSpriteData.scaleX;
    this.scaleY = paramSpriteData.scaleY;
    this.rotation = paramSpriteData.rotation;
    this.alpha = paramSpriteData.alpha;
    this.visible = paramSpriteData.visible;
    this.additive = paramSpriteData.additive;
    this.pinned = paramSpriteData.pinned;
    this.expanded = paramSpriteData.expanded;
    this.hidden = paramSpriteData.hidden;

    ArrayIterator7 localArrayIterator7 = paramSpriteData.keyframes.iterator();
    while (localArrayIterator7.hasNext())
    {
      Keyframe localKeyframe = localArrayIterator7.next();
      this.keyframes.add(new Keyframe().copyFrom(localKeyframe));
    }
    ArrayIterator5 localArrayIterator5 = paramSpriteData.children.iterator();
    while (localArrayIterator5.hasNext())
    {
      SpriteData localSpriteData = localArrayIterator5.next();
      this.children.add(new SpriteData().copyFrom(localSpriteData));
    }
    return this;
  }
}
