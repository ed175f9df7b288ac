package com.solvelix.alphablitz;

/**
 * First-in first-out ring of ClickTarget preload requests (SpineResource.pendingLoads), shaped
 * like RingBuffer.
 */
class LoadQueue
{
  ClickTarget[] elements = new ClickTarget[0];

  int capacity = 0;

  int tail = 0;

  int head = 0;

  public final LoadQueue init()
  {
    return this;
  }

  /**
   * Grows to capacity * 2 + 10, unwrapping the stored run to the front.
   */
  public final void grow()
  {
    ClickTarget[] e1 = new ClickTarget[capacity * 2 + 10];
    int count = size();
    for (int i = 0; i < count; i++)
    {
      e1[i] = elements[(head + i) % capacity];
    }
    head = 0;
    tail = count;
    capacity = e1.length;
    elements = e1;
  }

  /**
   * Grows one step early so a slot always stays free and a full ring never reads as empty.
   */
  public final void add(ClickTarget value)
  {
    if (size() + 1 >= capacity)
    {
      grow();
    }
    elements[tail] = value;
    tail++;
    if (tail == capacity)
    {
      tail = 0;
    }
  }

  /**
   * Callers check isEmpty before polling.
   */
  public final ClickTarget poll()
  {
    ClickTarget x = elements[head];
    elements[head] = null;
    head++;
    if (head == capacity)
    {
      head = 0;
    }
    return x;
  }

  public final boolean isEmpty()
  {
    return head == tail;
  }

  public final int size()
  {
    return tail >= head ? tail - head : capacity - head + tail;
  }
}
