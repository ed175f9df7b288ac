/*
 * Power definitions loaded from data/powers.json into two static lists, powers and supers. Each
 * list starts with a placeholder entry that has tier 0 and no effects, and index lookups fall back
 * to it when out of range. parse reads short keys plus an effect list. Lookup is by internal name
 * or by index, and getAvailable returns the usable powers ordered by sortOrder.
 */
package com.solvelix.alphablitz;

class PowerDef {

   String  displayName;
   /**
    * Position within its list counting from 1; only a placeholder keeps 0, and availability checks
    * require a positive tier.
    */
   int   tier;
   String  internalName;
   String  icon;
   String  inactiveIcon;
   String  targetIcon;
   int      targetCount;
   int      targetRange;
   String  description;
   int      sortOrder;
   int      unlockLevel;
   int      cost;
   PowerEffectList   effects;
   static PowerDefList powerList;
   static PowerDefList superList;

   PowerDef() {
      this.displayName = "";
      this.tier = 0;
      this.internalName = "";
      this.icon = "";
      this.inactiveIcon = "";
      this.targetIcon = "";
      this.targetCount = 0;
      this.targetRange = 0;
      this.description = "";
      this.sortOrder = 0;
      this.unlockLevel = 0;
      this.cost = 0;
      this.effects = new PowerEffectList().self();
   }

   /**
    * Clears only displayName; the placeholder keeps the constructor's tier 0 and empty effect
    * list.
    */
   public final PowerDef reset() {
      this.displayName = "";
      return this;
   }

   public final PowerDef parse(DataMap source, int tier) {
      this.tier = tier;
      this.internalName = source.getString("in", "");
      this.displayName = source.getString("dn", "");
      this.icon = source.getString("i", "");
      this.inactiveIcon = source.getString("ii", "");
      this.targetIcon = source.getString("ti", "");
      this.targetCount = source.getInt("tc", 0);
      this.targetRange = source.getInt("tr", 0);
      this.description = source.getString("d", "");
      this.sortOrder = source.getInt("so", 0);
      this.unlockLevel = source.getInt("u", 0);
      this.cost = source.getInt("c", 0);
      // A missing "e" leaves effects empty, which makes isAvailable and isEnabled false. Parsed
      // effects are appended to the existing list.
      JsonArray effectsArr = source.getList("e");
      if (effectsArr != null) {
         int i = 0;
         for (int c = effectsArr.size(); i < c; ++i) {
            this.effects.add(new PowerEffect().parse(effectsArr.getObject(i)));
         }
      }
      return this;
   }

   // Index 0 of each list holds an empty placeholder entry
   public static int loadAll() {
      PowerDef.powerList.clear();
      PowerDef.superList.clear();
      PowerDef.powerList.add(new PowerDef().reset());
      PowerDef.superList.add(new PowerDef().reset());
      // If parsing yields null, both lists hold only their placeholders.
      DataMap json = new DataMap().parse(Assets.resolveAssetPath("data/powers.json"));
      if (json != null) {
         JsonArray powersArr = json.getList("powers");
         if (powersArr != null) {
            int i = 0;
            for (int c = powersArr.size(); i < c; ++i) {
               PowerDef.powerList.add(new PowerDef().parse(powersArr.getObject(i), i + 1));
            }
         }
         JsonArray supersArr = json.getList("supers");
         if (supersArr != null) {
            int i = 0;
            for (int c = supersArr.size(); i < c; ++i) {
               PowerDef.superList.add(new PowerDef().parse(supersArr.getObject(i), i + 1));
            }
         }
      }
      return 0;
   }

   /**
    * With the flag set, the name is lowercased and "thirdeye" is mapped back to "thirdEye",
    * because names are compared exactly. An empty name matches the index 0 placeholder.
    */
   public static PowerDef findPower(String name, boolean bool) {
      PowerDef power = null;
      if (bool) {
         name = name.toLowerCase();
         if (name.compareTo("thirdeye") == 0) {
            name = "thirdEye";
         }
      }
      int i = 0;
      for (int c = PowerDef.powerList.getSize(); i < c; ++i) {
         power = PowerDef.powerList.get(i);
         if (power.internalName.compareTo(name) == 0) {
            return power;
         }
      }
      return null;
   }

   /**
    * Lowercases with the flag set but has no special cases, so mixed-case internal names cannot
    * match that way.
    */
   public static PowerDef findSuper(String name, boolean bool) {
      PowerDef power = null;
      if (bool) {
         name = name.toLowerCase();
      }
      int i = 0;
      for (int c = PowerDef.superList.getSize(); i < c; ++i) {
         power = PowerDef.superList.get(i);
         if (power.internalName.compareTo(name) == 0) {
            return power;
         }
      }
      return null;
   }

   /**
    * Reads superList. Example: with 4 entries, index 7 or -1 both return the placeholder at index
    * 0.
    */
   public static PowerDef getPowerAt(int index) {
      final int i = ((index < 0 || index >= PowerDef.superList.getSize()) ? 0
            : index);
      return PowerDef.superList.get(i);
   }

   public static PowerDef getFirstPower() {
      return PowerDef.powerList.get(0);
   }

   /**
    * liveInfo is not read; any parsed power with at least one effect qualifies.
    */
   public final boolean isAvailable(LevelInfo liveInfo) {
      return (this.tier > 0 && !this.effects.isEmpty());
   }

   public final boolean isEnabled(int p1) {
      return (this.tier > 0 && !this.effects.isEmpty());
   }

   public static PowerDef getPowerByIndex(int index) {
      final int i = ((index < 0 || index >= PowerDef.powerList.getSize()) ? 0
            : index);
      return PowerDef.powerList.get(i);
   }

   /**
    * Index 0 is skipped. This is an insertion sort that inserts only before a strictly larger
    * sortOrder, so ties keep file order: orders 5, 3, 5 come out as 3, 5, 5.
    */
   public static PowerDefList getAvailable(LevelInfo liveInfo) {
      PowerDefList res = new PowerDefList().self();
      int j = 1;
      int counter = PowerDef.powerList.getSize();
      while (j < counter) {
         PowerDef powerDef = PowerDef.powerList.get(j);
         if (powerDef.isAvailable(liveInfo)) {
            boolean inserted = false;
            int k = 0;
            while (k < res.getSize()) {
               PowerDef comp = res.get(k);
               if (powerDef.sortOrder < comp.sortOrder) {
                  res.insert(k, powerDef);
                  inserted = true;
                  break;
               }
               ++k;
            }
            if (!inserted) {
               res.add(powerDef);
            }
         }
         ++j;
      }
      return res;
   }

}
