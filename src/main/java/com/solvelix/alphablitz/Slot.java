/*
 * Runtime state of one skeleton slot: init checks and stores data, skeleton and bone, then
 * resolveIndex finds the slot's position in the skeleton's setup data and loadAttachment copies
 * the setup colour and attachment.
 */
package com.solvelix.alphablitz;

class Slot
{
  /** Empty slot value, null; only resetStatics writes it. */
  static Slot instance;
  SlotData data = null;
  Skeleton skeleton = null;
  Bone bone = null;
  float red = 0.0f;
  float green = 0.0f;
  float blue = 0.0f;
  float alpha = 0.0f;
  Attachment attachment = null;
  float attachmentTime = 0.0f;
  int index = 0;

  public final Attachment getAttachment()
  {
    return attachment;
  }

  public final void setAttachment(Attachment attachment)
  {
    this.attachment = attachment;
    // Records the skeleton's current time, so attachmentTime marks when the attachment last
    // changed.
    attachmentTime = skeleton.time;
  }

  public final void loadAttachment(int skinSlotIndex)
  {
    red = data.red;
    green = data.green;
    blue = data.blue;
    alpha = data.alpha;
    // An empty setup name means no attachment.
    if (data.attachmentName.length() == 0)
    {
      setAttachment(null);
    }
    else
    {
      setAttachment(skeleton.getAttachment(skinSlotIndex, data.attachmentName));
    }
  }

  public final void resolveIndex()
  {
    // Matched by identity against skeleton.data.slots; if no entry matches, -1 is passed as the
    // skin slot index.
    for (int i = 0; i < StringUtil.lengthOf(skeleton.data.slots); i++)
    {
      if (skeleton.data.slots[i] == data)
      {
        loadAttachment(i);
        return;
      }
    }
    loadAttachment(-1);
  }

  public final Slot init(SlotData data, Skeleton skeleton, Bone bone)
  {
    if (data == null)
    {
      throw new SkeletonException().withMessage("data cannot be null.");
    }
    if (skeleton == null)
    {
      throw new SkeletonException().withMessage("skeleton cannot be null.");
    }
    if (bone == null)
    {
      throw new SkeletonException().withMessage("bone cannot be null.");
    }
    // These fields must be set before resolveIndex, which reads skeleton and data.
    this.data = data;
    this.skeleton = skeleton;
    this.bone = bone;
    resolveIndex();
    return this;
  }
}
