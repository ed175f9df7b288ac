/*
 * Growable array-backed stack of DrawParams: push grows the array to size*2+10 when full (0, then
 * 10, 30, 70), and pop takes the top entry, so callers check isEmpty before each pop.
 */
package com.solvelix.alphablitz;

class DrawParamsStack
{
  DrawParams[] items = new DrawParams[0];
  int size = 0;
  static DrawParams nullItem;

  public final DrawParamsStack self()
  {
    return this;
  }

  public final boolean isEmpty()
  {
    return size == 0;
  }

  public final DrawParams pop()
  {
    size--;
    DrawParams result = items[size];
    items[size] = nullItem;
    return result;
  }

  public final void push(DrawParams value)
  {
    if (size == StringUtil.lengthOf(items))
    {
      items = (DrawParams[])StringUtil.resizeArray(items, size * 2 + 10, DrawParams.class);
    }
    items[size] = value;
    size++;
  }
}
