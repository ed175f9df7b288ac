/*
 * Walks a chain of BoneAttachmentNode entries from head, handing out each stored value in order.
 */
package com.solvelix.alphablitz;

class AttachmentCursor {
  BoneAttachmentNode head = null;

  public final AttachmentCursor setHead(BoneAttachmentNode head) {
    this.head = head;
    return this;
  }

  public final boolean hasHead() {
    return this.head != null;
  }

  /**
   * Check hasHead first, because pop reads head.next() without a null check.
   */
  public final BoneAttachment pop() {
    BoneAttachmentNode current = this.head;
    this.head = this.head.next();
    return current.value;
  }
}
