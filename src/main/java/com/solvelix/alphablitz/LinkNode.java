package com.solvelix.alphablitz;

/**
 * LinkNode is a doubly linked ring node tied to a ResourceLoader; a detached node points to
 * itself, and insertAfter splices it between two neighbours.
 */
class LinkNode {
  // true while the node is detached and points to itself
  boolean linked = true;
  ResourceLoader owner = null;
  LinkNode prev = null;
  LinkNode next = null;

  public final boolean isLinked() {
    return linked;
  }

  public final LinkNode initRing(ResourceLoader owner) {
    this.owner = owner;
    this.prev = this;
    this.next = this;
    this.linked = true;
    return this;
  }

  public final LinkNode asSelf() {
    return this;
  }

  /**
   * Does nothing on a node that is already detached; otherwise joins its neighbours and turns the
   * node back into a self-loop.
   */
  public final int unlink() {
    if(!this.linked) {
      this.prev.next = this.next;
      this.next.prev = this.prev;
      this.prev = this;
      this.next = this;
      this.linked = true;
    }

    return 0;
  }

  public final int insertAfter(LinkNode next, LinkNode prev) {
    // Unlinks first, so a node can move between rings; a null prev inserts just before next, using
    // next.prev as the left neighbour.
    this.unlink();
    if(prev == null) {
      prev = next.prev;
    }

    this.prev = prev;
    this.next = next;
    prev.next = this;
    next.prev = this;
    this.linked = false;
    return 0;
  }
}
