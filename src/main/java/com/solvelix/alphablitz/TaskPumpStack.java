package com.solvelix.alphablitz;

/**
 * Array-backed stack of TaskPump items counted by count.
 */
class TaskPumpStack {
  static TaskPump emptyItem;
  TaskPump[] stack = new TaskPump[0];
  int count = 0;

  public final TaskPumpStack self() {
    return this;
  }

  public final boolean isEmpty() {
    return this.count == 0;
  }

  /**
   * Call only when isEmpty is false; the vacated slot is set to emptyItem, so the stack holds no
   * reference to the popped item.
   */
  public final TaskPump pop() {
    --this.count;
    TaskPump item = this.stack[this.count];
    this.stack[this.count] = emptyItem;
    return item;
  }
}
