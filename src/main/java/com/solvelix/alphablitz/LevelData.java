/*
 * Holds a level's size, duration and top-level sprite tree. load parses "<name>.anim" through
 * Assets, with defaults of 960x640 and duration 0. copyFrom builds a deep copy that can be edited
 * without touching the source.
 */
package com.solvelix.alphablitz;

class LevelData
{
  int width = 960;
  int height = 640;
  SpriteDataList sprites = new SpriteDataList().init();
  float duration = 0.0F;

  public final LevelData setSize(int paramInt1, int paramInt2)
  {
    this.width = paramInt1;
    this.height = paramInt2;
    return this;
  }

  /**
   * Sprites are appended, so any already in the list are kept next to the copies.
   */
  public final LevelData copyFrom(LevelData paramLevelData)
  {
    this.width = paramLevelData.width;
    this.height = paramLevelData.height;
    this.duration = paramLevelData.duration;
    ArrayIterator5 localArrayIterator5 = paramLevelData.sprites.iterator();
    while (localArrayIterator5.hasNext())
    {
      SpriteData localSpriteData = localArrayIterator5.next();
      this.sprites.add(new SpriteData().copyFrom(localSpriteData));
    }
    return this;
  }

  public final LevelData load(String paramString)
  {
    DataMap localDataMap = new DataMap().parse(Assets.resolveAssetPath(paramString + ".anim"));
    // If parsing yields null, every default stays in place.
    if (localDataMap != null)
    {
      this.width = localDataMap.getInt("w", 960);
      this.height = localDataMap.getInt("h", 640);
      this.duration = localDataMap.getFloat("d", 0.0F);
      // "p" holds only top-level sprites; SpriteData.readFrom reads each one's nested children
      // itself.
      JsonArray localDataList = localDataMap.getList("p");
      if (localDataList != null)
      {
        int i = localDataList.size();
        for (int j = 0; j < i; j++)
        {
          DataMap localDataMap2 = localDataList.getObject(j);
          SpriteData localSpriteData = new SpriteData().readFrom(localDataMap2);
          this.sprites.add(localSpriteData);
        }
      }
    }
    return this;
  }
}
