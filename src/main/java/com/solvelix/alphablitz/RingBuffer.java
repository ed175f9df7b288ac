/*
 * FIFO queue of TextureRequest objects in a circular array: add writes at tail, poll reads at
 * head, and both wrap to zero at capacity, with head equal to tail meaning empty.
 */
package com.solvelix.alphablitz;

class RingBuffer
{
  TextureRequest[] elements =
    new TextureRequest[4];

  /**
   * Starts at 0, so the first add grows the array to 0*2+10 slots.
   */
  int capacity = 0;

  int tail = 0;

  int head = 0;

  public final void grow()
  {
    var e1 = new TextureRequest[capacity * 2 + 10];
    if (head <= tail)
    {
      for (int i2 = head; i2 < tail; i2++)
      {
        e1[i2 - head] = elements[i2];
      }
      tail -= head;
      head = 0;
    }
    else
    {
      // Unwrap: copy head..end first, then the wrapped part from the start
      int i2 = capacity - head;
      for (int i3 = 0; i3 < i2; i3++)
      {
        e1[i3] = elements[head + i3];
      }
      for (int i3 = 0; i3 < tail; i3++)
      {
        e1[i3 + i2] = elements[i3];
      }
      // For example, with capacity 10, head 7 and tail 3, the items move to 0..5 and tail becomes
      // 6.
      tail += i2;
      head = 0;
    }
    capacity =
      StringUtil.lengthOf(e1);
    elements = e1;
  }

  public final void add(TextureRequest value)
  {
    // Growing one step early keeps a slot free, so a full buffer never looks empty.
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
   * There is no empty check here, so callers test isEmpty first.
   */
  public final TextureRequest poll()
  {
    TextureRequest x = elements[head];
    elements[head] = emptySlot;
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

  public final RingBuffer self()
  {
    return this;
  }

  public final int size()
  {
    return
      tail >= head ? tail - head :
      capacity - head + tail;
  }

  static TextureRequest emptySlot;
}
