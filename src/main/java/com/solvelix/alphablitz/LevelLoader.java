package com.solvelix.alphablitz;

class LevelLoader
{
  /**
   * Null until init runs, so getLevel must not be called before init.
   */
  static SortedStringListA cache;

  /** Level registry stack of the level module; only resetStatics writes it. */
  static StackedItemList levelRegistry;

  public static int init()
  {
    cache = new SortedStringListA().clear();
    return 0;
  }

  /**
   * Each name loads once and later calls return the same LevelData. Changes made through one
   * caller are seen by every user of that name.
   */
  public static LevelData getLevel(String paramString)
  {
    LevelData localLevelData = cache.get(paramString);
    if (localLevelData == null)
    {
      localLevelData = new LevelData().load(paramString);
      cache.put(paramString, localLevelData);
    }
    return localLevelData;
  }
}
