/*
 * Per-skin attachment table keyed first by slot index and then by attachment name. Both map levels
 * are created lazily on the first setAttachment, so lookups on an empty skin return null rather
 * than fail. applyAttachments moves a skeleton's shown attachments from an old skin to this one by
 * name.
 */
package com.solvelix.alphablitz;

class Skin
{
  /** Empty skin value, null; only resetStatics writes it. */
  static Skin instance;
  IntNegatingSorter attachments = null;
  String name = "";

  public final Attachment getAttachment(int slotIndex, String name)
  {
    Attachment attachment = null;
    if (attachments != null)
    {
      SortedStringListJ slotAttachments = attachments.get(slotIndex);
      if (slotAttachments != null)
      {
        attachment = slotAttachments.get(name);
      }
    }
    return attachment;
  }

  public final Skin setName(String newName)
  {
    // Empty names throw SkeletonException; readSkeleton calls this for each skin key.
    if (newName.length() == 0)
    {
      throw new SkeletonException().withMessage("name cannot be empty.");
    }
    name = newName;
    return this;
  }

  public final void setAttachment(int slotIndex, String name, Attachment attachment)
  {
    // A null attachment throws before any map is created.
    if (attachment == null)
    {
      throw new SkeletonException().withMessage("attachment cannot be null.");
    }
    if (attachments == null)
    {
      attachments = new IntNegatingSorter().init();
    }
    SortedStringListJ slotAttachments = attachments.get(slotIndex);
    if (slotAttachments == null)
    {
      slotAttachments = new SortedStringListJ().clear();
      attachments.put(slotIndex, slotAttachments);
    }
    slotAttachments.put(name, attachment);
  }

  // Replaces attachments from the old skin that are currently shown with this skin's attachments of the same name.
  public final void applyAttachments(Skeleton skeleton, Skin oldSkin)
  {
    // oldSkin must be non-null; an old skin without entries changes nothing.
    if (oldSkin.attachments != null)
    {
      IntKeyIterator slotIterator = oldSkin.attachments.keys();
      while (slotIterator.hasNext())
      {
        int slotIndex = slotIterator.next();
        // The old skin's slot indexes are used directly on skeleton.slots, so they must be valid
        // for this skeleton.
        Slot slot = skeleton.slots[slotIndex];
        SortedStringListJ oldAttachments = oldSkin.attachments.get(slotIndex);
        if (oldAttachments != null)
        {
          StringKeyIterator attachmentIterator = oldAttachments.keys();
          while (attachmentIterator.hasNext())
          {
            String attachmentName = attachmentIterator.next();
            Attachment oldAttachment = oldAttachments.get(attachmentName);
            // Identity check: a slot switches only while it shows the old skin's exact object, and
            // slots whose name this skin lacks keep their current attachment.
            if (slot.getAttachment() == oldAttachment)
            {
              Attachment attachment = getAttachment(slotIndex, attachmentName);
              if (attachment != null)
              {
                slot.setAttachment(attachment);
              }
            }
          }
        }
      }
    }
  }
}
