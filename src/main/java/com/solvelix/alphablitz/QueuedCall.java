/*
 * Pooled record tying a LoadTask2 to an order, a priority and a one-shot flag. obtain reuses
 * entries from entryPool and release returns them. A separate taskPool recycles QueuedCallStack
 * lists through obtainTask and recycleTask.
 */
package com.solvelix.alphablitz;

class QueuedCall {
   LoadTask2   target;
   float       priority;
   int         order;
   boolean     oneShot;
   static QueuedCallStackStack taskPool;
   static QueuedCallStack entryPool;

   QueuedCall() {
      super();
      this.target = null;
      this.priority = 0.0f;
      this.order = 0;
      this.oneShot = false;
   }

   public static QueuedCallStack obtainTask() {
      return (QueuedCall.taskPool.isEmpty() ? new QueuedCallStack().self() : QueuedCall.taskPool.pop());
   }

   public final QueuedCall reuse() {
      return this;
   }

   public final int initCall(LoadTask2 task, int newOrder, float newPriority, boolean isOneShot) {
      this.target = task;
      this.priority = newPriority;
      this.oneShot = isOneShot;
      this.order = newOrder;
      return 0;
   }

   public static QueuedCall obtain(LoadTask2 task, int newOrder, float newPriority, boolean isOneShot) {
      QueuedCall qc;
      if (QueuedCall.entryPool.isEmpty()) {
         qc = new QueuedCall().reuse();
      } else {
         qc = QueuedCall.entryPool.pop();
      }
      // Every field is overwritten, so a pooled entry carries nothing over from its last use.
      qc.initCall(task, newOrder, newPriority, isOneShot);
      return qc;
   }

   /**
    * After release, obtain may hand this object out again, so the caller must drop its reference.
    */
   public final int release() {
      QueuedCall.entryPool.push(this);
      return 0;
   }

   public static int recycleTask(QueuedCallStack task) {
      QueuedCall.taskPool.push(task);
      return 0;
   }
}
