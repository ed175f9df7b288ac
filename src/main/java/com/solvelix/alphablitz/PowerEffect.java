/*
 * One effect of a power. parse maps the effect name under "e" and the trigger name under "t" to
 * integer codes, and an unknown name leaves the code at 0. apply turns effectType into one call on
 * the session's GameBoard, using value, level and the position arguments. PowerInstance reads
 * triggerType and unitCount to decide when and how often apply runs.
 */
package com.solvelix.alphablitz;

class PowerEffect {
   /**
    * Defaults to 1 when the key is missing.
    */
   int    value;
   int level;
   /**
    * Number of uses; 0 or less means unlimited in PowerInstance.
    */
   int unitCount;
   int effectType;
   int triggerType;

   PowerEffect() {
      this.value = 0;
      this.level = 0;
      this.unitCount = 0;
      this.effectType = 0;
      this.triggerType = 0;
   }

   public final PowerEffect parse(DataMap source) {
      this.value = source.getInt("v", 1);
      this.level = source.getInt("l", 0);
      this.unitCount = source.getInt("u", 0);
      // A missing or unknown name leaves effectType 0, and apply then does nothing.
      String eff = source.getString("e", "");
      if (eff.compareTo("freeze") == 0) {
         this.effectType = 1;
      } else if (eff.compareTo("multiplier") == 0) {
         this.effectType = 2;
      } else if (eff.compareTo("shuffle") == 0) {
         this.effectType = 3;
      } else if (eff.compareTo("time") == 0) {
         this.effectType = 4;
      } else if (eff.compareTo("row_clear") == 0) {
         this.effectType = 5;
      } else if (eff.compareTo("col_clear") == 0) {
         this.effectType = 6;
      } else if (eff.compareTo("line_clear") == 0) {
         this.effectType = 7;
      } else if (eff.compareTo("buff_letter") == 0) {
         this.effectType = 8;
      } else if (eff.compareTo("explode") == 0) {
         this.effectType = 9;
      } else if (eff.compareTo("refresh") == 0) {
         this.effectType = 10;
      } else if (eff.compareTo("power_start") == 0) {
         this.effectType = 11;
      } else if (eff.compareTo("tile_buff") == 0) {
         this.effectType = 12;
      } else if (eff.compareTo("points") == 0) {
         this.effectType = 13;
      } else if (eff.compareTo("power_tile") == 0) {
         this.effectType = 14;
      } else if (eff.compareTo("bomb") == 0) {
         this.effectType = 15;
      }
      // An unknown trigger leaves 0. PowerInstance registers no tag for 0 and tryFire needs 1, so
      // such an effect never fires.
      String trigger = source.getString("t", "");
      if (trigger.compareTo("use") == 0) {
         this.triggerType = 1;
      } else if (trigger.compareTo("2v2_word") == 0) {
         this.triggerType = 2;
      } else if (trigger.compareTo("2v2_word_points") == 0) {
         this.triggerType = 3;
      } else if (trigger.compareTo("straight_word") == 0) {
         this.triggerType = 4;
      } else if (trigger.compareTo("start") == 0) {
         this.triggerType = 5;
      } else if (trigger.compareTo("idle") == 0) {
         this.triggerType = 6;
      } else if (trigger.compareTo("two_letter_word") == 0) {
         this.triggerType = 7;
      } else if (trigger.compareTo("match_next_to") == 0) {
         this.triggerType = 8;
      } else if (trigger.compareTo("multiplier_tile_used") == 0) {
         this.triggerType = 9;
      } else if (trigger.compareTo("go") == 0) {
         this.triggerType = 10;
      } else if (trigger.compareTo("timer_ending") == 0) {
         this.triggerType = 11;
      }
      return this;
   }

   /**
    * px/py are the fire coordinates, or -1 when fired without a position. time is the third value
    * carried by render tag 1004.
    */
   public final int apply(PowerSession session, int px, int py, int time,
         boolean fuckoff) {
      if (this.effectType == 1) {
         session.owner.updateTimeLimit((float)this.value);
      } else if (this.effectType == 2) {
         session.owner.addBonusTurns(this.value);
      } else if (this.effectType == 3) {
         session.owner.reshuffleLetters();
      } else if (this.effectType == 4) {
         session.owner.updateTimeLimit2((float)this.value);
      } else if (this.effectType == 5) {
         // row_clear passes 0 and col_clear passes 1 as the third argument. line_clear forwards
         // the caller's value instead.
         session.owner.explodeLine(px, py, 0);
      } else if (this.effectType == 6) {
         session.owner.explodeLine(px, py, 1);
      } else if (this.effectType == 7) {
         session.owner.explodeLine(px, py, time);
      } else if (this.effectType == 8) {
         session.owner.boostLetterValue(this.level, this.value);
      } else if (this.effectType == 9) {
         session.owner.explodeArea(px, py, this.value, true, "explode",
               "explode");
      } else if (this.effectType == 10) {
         session.owner.removeFreeCells();
      } else if (this.effectType == 11) {
         session.owner.enableChargeBoost();
      } else if (this.effectType == 12) {
         session.owner.chargeCellAt(px, py, this.value);
      } else if (this.effectType == 13) {
         // points replaces extraScore rather than adding to it.
         session.owner.extraScore = this.value;
      } else if (this.effectType == 14) {
         // placeSpell receives the whole session, not a cell.
         session.owner.placeSpell(session);
      } else if (this.effectType == 15) {
         session.owner.endRun();
      }
      return 0;
   }
}
