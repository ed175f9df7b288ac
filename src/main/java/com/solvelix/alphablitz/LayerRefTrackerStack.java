/*
 * Array-backed stack of LayerRefTracker that grows to size*2+10 when full, so the first push
 * allocates ten entries.
 */
package com.solvelix.alphablitz;

class LayerRefTrackerStack
{
  LayerRefTracker[] items = new LayerRefTracker[0];
  int size = 0;
  static LayerRefTracker nullItem;

  public final LayerRefTrackerStack self()
  {
    return this;
  }

  public final void push(LayerRefTracker tracker)
  {
    if (size == StringUtil.lengthOf(items))
    {
      items = (LayerRefTracker[])StringUtil.resizeArray(items, size * 2 + 10, LayerRefTracker.class);
    }
    items[size] = tracker;
    size++;
  }

  public final boolean isEmpty()
  {
    return size == 0;
  }

  /**
   * Callers must check isEmpty first: on an empty stack the index becomes -1 and the array read
   * throws.
   */
  public final LayerRefTracker pop()
  {
    size--;
    LayerRefTracker result = items[size];
    items[size] = nullItem;
    return result;
  }
}
