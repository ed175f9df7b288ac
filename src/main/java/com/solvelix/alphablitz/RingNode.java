package com.solvelix.alphablitz;

/**
 * RingNode is a doubly linked ring node that carries a GameNode2 payload and uses LinkNode's rule
 * that linked is true while detached. nextSelf and prevSelf step to neighbours through the
 * overridable self.
 */
class RingNode {
  GameNode2 payload = null;
  RingNode next = null;
  RingNode prev = null;
  // true while the node is detached and points to itself
  boolean linked = true;

  /**
   * Splices between prev and next without unlinking first, so use it only on a node that is not in
   * a ring.
   */
  public final RingNode initWith(RingNode prev, RingNode next, GameNode2 payload) {
    this.next = next;
    this.prev = prev;
    next.prev = this;
    prev.next = this;
    this.payload = payload;
    this.linked = false;
    return this;
  }

  public final RingNode asSelf() {
    return this;
  }

  public final int unlink() {
    if(!this.linked) {
      this.next.prev = this.prev;
      this.prev.next = this.next;
      this.next = this;
      this.prev = this;
      this.linked = true;
    }

    return 0;
  }

  public final boolean isLinked() {
    return this.linked;
  }

  /**
   * Arguments come in the reverse order from LinkNode.insertAfter: prev is first, and a null next
   * inserts right after prev.
   */
  public final int insertAfter(RingNode prev, RingNode next) {
    this.unlink();
    if(next == null) {
      next = prev.next;
    }

    this.next = next;
    this.prev = prev;
    next.prev = this;
    prev.next = this;
    this.linked = false;
    return 0;
  }

  /**
   * Not final, so nextSelf and prevSelf return whatever a subclass's self gives for the neighbour.
   */
  public RingNode self() {
    return this;
  }

  public final RingNode nextSelf() {
    return this.next.self();
  }

  public final RingNode prevSelf() {
    return this.prev.self();
  }

  public final GameNode2 getPayload() {
    return this.payload;
  }

  public final RingNode getPrev() {
    return this.prev;
  }
}
