/*
 * Holds one avatar animation description: anchor, scale, an ordered list of base images, a map
 * from base image to replacement image, and accessory placements. load reads these from a given
 * DataMap or, when that is null, parses the asset "<name>.anim". setAnim is the chaining form of
 * load. The getters and findAccessoryByOrder then read the loaded data without changing it.
 */
package com.solvelix.alphablitz;

class AvatarAnimation
{
  String animName = "";
  int anchorX = 0;
  int anchorY = 0;
  float scaleX = 1.0F;
  float scaleY = 1.0F;
  TextFormatter baseImages = new TextFormatter().self();
  SortedStringListT replacements = new SortedStringListT().clear();
  AccessoryList accessories = new AccessoryList().init();

  /**
   * Entries are appended and never cleared first, so loading twice into the same object
   * accumulates images, replacements and accessories.
   */
  public final int load(String paramString, DataMap paramDataMap)
  {
    this.animName = paramString;
    if (paramDataMap == null) {
      paramDataMap = new DataMap().parse(Assets.resolveAssetPath(paramString + ".anim"));
    }
    // Missing keys keep the field defaults: anchors 0 and scale 1.
    this.anchorX = paramDataMap.readInt("anchorX", 0);
    this.anchorY = paramDataMap.readInt("anchorY", 0);
    this.scaleX = paramDataMap.readFloat("scaleX", 1.0F);
    this.scaleY = paramDataMap.readFloat("scaleY", 1.0F);

    JsonArray localDataList1 = paramDataMap.getList("baseImages");
    int j;
    if (localDataList1 != null)
    {
      j = localDataList1.size();
      for (int k = 0; k < j; k++) {
        this.baseImages.append(localDataList1.optString(k, ""));
      }
    }
    JsonArray localDataList2 = paramDataMap.getList("replacementImages");
    if (localDataList2 != null)
    {
      j = localDataList2.size();
      for (int m = 0; m < j; m++)
      {
        DataMap localDataMap2 = localDataList2.getObject(m);
        // Entries without a "base" key are skipped; a missing "replacement" maps the base to "".
        if (localDataMap2.has("base")) {
          this.replacements.put(localDataMap2.readString("base", ""), localDataMap2.readString("replacement", ""));
        }
      }
    }
    JsonArray localDataList3 = paramDataMap.getList("accessories");
    if (localDataList3 != null)
    {
      j = localDataList3.size();
      for (int n = 0; n < j; n++)
      {
        DataMap localDataMap1 = localDataList3.getObject(n);
        Placement localPlacement = new Placement().init();
        // The type string becomes a numeric id that is stored as the placement index, while "pose"
        // goes to the name and "order" to the count.
        localPlacement.setIndex(IdResolver.getOrCreateId(localDataMap1.readString("type", "")));
        localPlacement.setName(localDataMap1.readString("pose", ""));
        localPlacement.setCount(localDataMap1.readInt("order", 0));
        this.accessories.add(localPlacement);
      }
    }
    return 0;
  }

  public final AvatarAnimation setAnim(String paramString, DataMap paramDataMap)
  {
    load(paramString, paramDataMap);
    return this;
  }

  public final int getBaseImageCount()
  {
    return this.baseImages.size();
  }

  /**
   * Out-of-range indexes, negatives included, give "" rather than throwing; with 3 base images,
   * index 3 returns "".
   */
  public final String getBaseImage(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < this.baseImages.size())) {
      return this.baseImages.get(paramInt);
    }
    return "";
  }

  /**
   * Compares paramInt with each placement's index, which load fills with the resolved type id; the
   * first match wins, and null means none matched.
   */
  public final Placement findAccessoryByOrder(int paramInt)
  {
    int j = this.accessories.size();
    for (int k = 0; k < j; k++)
    {
      Placement localPlacement = this.accessories.get(k);
      if (localPlacement.getIndex() == paramInt) {
        return localPlacement;
      }
    }
    return null;
  }
}
