package com.solvelix.alphablitz;

class AttachmentCursor {
  AttachmentNode head = null;

  public final AttachmentCursor setHead(AttachmentNode head) {
    this.head = head;
    return this;
  }

  public final boolean hasHead() {
    return this.head != null;
  }

  /**
   * The caller must check hasHead first. Returns the current attachment and advances to the next
   * node.
   */
  public final BoneAttachment pop() {
    AttachmentNode current = this.head;
    this.head = this.head.next();
    return current.attachment;
  }
}
