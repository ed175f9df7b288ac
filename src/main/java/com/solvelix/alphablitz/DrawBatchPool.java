package com.solvelix.alphablitz;

/**
 * Stack of recycled DrawBatch objects (DrawBatch.batchPool).
 */
class DrawBatchPool
{
  DrawBatch[] items = new DrawBatch[0];
  int size = 0;
  static DrawBatch nullItem;

  public final DrawBatchPool self()
  {
    return this;
  }

  public final boolean isEmpty()
  {
    return size == 0;
  }

  /**
   * Call only when isEmpty is false; the vacated slot is cleared.
   */
  public final DrawBatch pop()
  {
    size--;
    DrawBatch result = items[size];
    items[size] = nullItem;
    return result;
  }

  /**
   * Grows to size*2+10 when full.
   */
  public final void push(DrawBatch value)
  {
    if (size == StringUtil.lengthOf(items))
    {
      items = (DrawBatch[])StringUtil.resizeArray(items, size * 2 + 10, DrawBatch.class);
    }
    items[size] = value;
    size++;
  }
}
