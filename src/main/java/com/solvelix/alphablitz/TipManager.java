/*
 * Static store of gameplay tips: loadTips fills the shared list from the tips array in
 * data/tips.json, and getTip reads it afterwards.
 */
package com.solvelix.alphablitz;

class TipManager {
   static StringList tipList;

   public static int loadTips() {
      // Clearing first means a missing file or list leaves no tips, and getTip then returns an
      // empty string.
      tipList.clear();
      DataMap data = (new DataMap()).initFromString(Assets.resolveAssetPath("data/tips.json"));
      if(data != null) {
         JsonArray tips = data.getList("tips");
         if(tips != null) {
            int count = tips.size();

            for(int index = 0; index < count; ++index) {
               tipList.add(tips.getString(index, ""));
            }
         }
      }

      return 0;
   }

   // Returns the requested tip, or a random one when the index is out of range.
   public static String getTip(int index) {
      if(tipList.isEmpty()) {
         return "";
      } else if(TrophyFlags.isTrophyUnclaimed(1)) {
         return "";
      } else {
         int tipIndex = index;
         // A negative index or one past the end picks a random tip instead.
         if(index < 0 || index >= tipList.getSize()) {
            tipIndex = (int)RandomUtil.randomRange(tipList.getSize());
         }

         return tipList.get(tipIndex);
      }
   }
}
