/*
 * Append-only list of Point2i whose array grows to size*2+10 when full; toArray copies only the
 * used entries into a new array of exactly size elements.
 */
package com.solvelix.alphablitz;

class EventList
{
  Point2i[] items = new Point2i[0];
  int size = 0;

  public final EventList self()
  {
    return this;
  }

  public final void add(Point2i point)
  {
    if (size == StringUtil.lengthOf(items))
    {
      items = (Point2i[])StringUtil.resizeArray(items, size * 2 + 10, Point2i.class);
    }
    items[size] = point;
    size++;
  }

  public final Point2i[] toArray()
  {
    Point2i[] result = new Point2i[size];
    for (int i = 0; i < size; i++)
    {
      result[i] = items[i];
    }
    return result;
  }
}
