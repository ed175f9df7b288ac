/*
 * Setup data for one slot: init rejects an empty name or a null bone and sets the colour to opaque
 * white (1,1,1,1); an empty attachmentName means the slot starts with no attachment.
 */
package com.solvelix.alphablitz;

class SlotData
{
  BoneData boneData = null;
  float red = 0.0f;
  float green = 0.0f;
  float blue = 0.0f;
  float alpha = 0.0f;
  String attachmentName = "";
  String name = "";
  boolean enabled = false;

  public final SlotData init(String name, BoneData boneData)
  {
    if (name.length() == 0)
    {
      throw new SkeletonException().withMessage("name cannot be empty.");
    }
    if (boneData == null)
    {
      throw new SkeletonException().withMessage("boneData cannot be null.");
    }
    this.name = name;
    this.boneData = boneData;
    red = 1;
    green = 1;
    blue = 1;
    alpha = 1;
    return this;
  }
}
