/*
 * Lets the player fill up to three charm slots before a level, shows their combined cost, charges
 * it and then starts the game. enter builds the layout, pre-selects charms from saved slot counts,
 * fills the scroller and registers the screen. selectCharm and deselectCharm keep selectedSlots,
 * charmStates, selectedCount and totalCost in step, and refresh the cost label and slot icons.
 * Taps arrive through onInput; event 1020 charges through payCost and either starts the game or
 * opens a coin shop, and event 1040 then retries the payment. update puts the default hint back a
 * few seconds after a charm's description was shown.
 */
package com.solvelix.alphablitz;

class CharmPickScreen extends TimedPopup {
   /**
    * Style value handed to the popup shown the first time charms are offered.
    */
   static int tutorialPopupStyle;

   boolean showRecordOption = false;
   boolean charmTutorial = false;
   LevelInfo level = null;
   PowerDefList powers = null;
   /**
    * Per-charm state, indexed like powers: selectCharm writes 1 and deselectCharm writes 0. A
    * larger count loaded in enter stays only if selecting that charm failed, and onInput ignores
    * taps on such entries.
    */
   int[] charmStates = StringUtil.emptyIntArray;
   /**
    * Number of filled slots, kept between 0 and 3 by selectCharm and deselectCharm.
    */
   int selectedCount = 0;
   // charm index held by each of the three slots, -1 when empty
   int[] selectedSlots = new int[]{-1, -1, -1};
   /**
    * Sum of the cost of every selected charm; payCost charges exactly this amount.
    */
   int totalCost = 0;
   /**
    * Seconds left before the charm name and description fade back to the hint; a cell tap sets it
    * to 6.
    */
   float infoTimer = 0.0f;
   /**
    * Makes sure the SelectCharm onboarding event is logged only once per screen.
    */
   boolean selectLogged = false;
   /**
    * Set while the coin shop is open, so that event 1040 retries payment only after a shortfall.
    */
   boolean awaitingPurchase = false;

   /**
    * Builds the widget tree whose ids the other methods look up: 30, 40 and 50 for the info texts,
    * 100 for the scroller, 110 for the cell template, 130 for the cost, 142 to 144 for the slot
    * frames, 150 to 152 for the slot icons and 160 for the record checkbox.
    */
   public final int buildLayout() {
      Widget root = this.getFrontChild();
      Widget.newButton(root, 0.0F, 110.0F, 640.0F, 40.0F, 122, 10, "Pick Your Charms", "hdr", 44.0F, 16777215, 2, 0, false);
      Widget content = Widget.newContainer(root, 0.0F, 145.0F, 640.0F, 608.0F, 1920, 20);
      Widget slotRow = Widget.newContainer(content, 0.0F, 0.0F, 640.0F, 191.0F, 26, 140);
      Widget slots = Widget.newContainer(slotRow, 0.0F, 10.0F, 510.0F, 162.0F, 126, 141);
      // Each slot frame (ids 142, 143, 144) holds a hidden icon (ids 150, 151, 152); selectCharm
      // finds a slot's icon as slot + 150.
      Widget frame = Widget.newCheckbox(slots, 0.0F, 0.0F, 162.0F, 162.0F, 8, 142, "spell_rune_frame", "", false, 0.0F, false);
      frame = frame.setScaleXY(0.5F, 0.5F);
      Widget icon = Widget.newIcon(frame, 0.0F, 0.0F, 162.0F, 162.0F, 0, 150, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      icon = icon.setVisible(false);
      Widget.newTitle(icon, 0.0F, 0.0F, 1.0F, 1.0F, 30, 150, "sb_spell_gem");
      frame = Widget.newCheckbox(slots, 0.0F, 0.0F, 162.0F, 162.0F, 30, 143, "spell_rune_frame", "", false, 0.0F, false);
      frame = frame.setScaleXY(0.5F, 0.5F);
      icon = Widget.newIcon(frame, 0.0F, 0.0F, 162.0F, 162.0F, 0, 151, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      icon = icon.setVisible(false);
      Widget.newTitle(icon, 0.0F, 0.0F, 1.0F, 1.0F, 30, 151, "sb_spell_gem");
      frame = Widget.newCheckbox(slots, 0.0F, 0.0F, 162.0F, 162.0F, 16, 144, "spell_rune_frame", "", false, 0.0F, false);
      frame = frame.setScaleXY(0.5F, 0.5F);
      icon = Widget.newIcon(frame, 0.0F, 0.0F, 162.0F, 162.0F, 0, 152, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      icon = icon.setVisible(false);
      Widget.newTitle(icon, 0.0F, 0.0F, 1.0F, 1.0F, 30, 152, "sb_spell_gem");
      Widget window = Widget.newLabel(content, 0.0F, 112.0F, 636.0F, 330.0F, 1630, 30, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      Widget infoWindow = Widget.newLabel(window, 0.0F, 20.0F, 550.0F, 150.0F, 410, 40, "spell_info_window", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      // Name (30) and description (40) start hidden over the visible hint (50); onInput and update
      // swap which of them show.
      Widget infoText = Widget.newButton(infoWindow, 0.0F, 18.0F, 500.0F, 36.0F, 0, 30, "", "hdr", 36.0F, 15844367, 2, 0, false);
      infoText.setVisible(false);
      infoText = Widget.newButton(infoWindow, 0.0F, 8.0F, 500.0F, 90.0F, 28, 40, "", "txt", 30.0F, 16777215, 2, 0, true);
      infoText.setVisible(false);
      infoText = Widget.newButton(infoWindow, 0.0F, 0.0F, 500.0F, 150.0F, 28, 50, "Select up to 3 charms!", "txt", 30.0F, 16777215, 2, 0, true);
      infoText.setVisible(true);
      Widget scroller = Widget.newToggle(window, 0.0F, 10.0F, 600.0F, 129.0F, 92, 100, true);
      // Template 110 is copied once per charm by insertPages in enter, and each copy is filled by
      // drawGlyph.
      Widget cellTemplate = Widget.newPanel(scroller, 0.0F, 0.0F, 86.0F, 126.0F, 0, 110);
      Widget.newIcon(cellTemplate, 0.0F, 0.0F, 82.0F, 87.0F, 122, 121, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
      Widget.newButton(cellTemplate, -2.0F, 0.0F, 82.0F, 40.0F, 124, 124, "", "txt", 28.0F, 16777215, 1, 0, false);
      Widget costRow = Widget.newContainer(content, 0.0F, 191.0F, 640.0F, 68.0F, 26, 130);
      Widget.newButton(costRow, -4.0F, -2.0F, 300.0F, 40.0F, 126, 130, "¢0", "txt", 40.0F, 16777215, 2, 0, false);
      // showRecordOption must already be set by enter before this runs, or the checkbox is never
      // built.
      if (this.showRecordOption) {
         Widget recordToggle = Widget.newContainer(root, 0.0F, 113.0F, 140.0F, 102.0F, 372, 160);
         Widget.newCheckbox(recordToggle, 0.0F, 0.0F, 140.0F, 102.0F, 0, 160, "", "", false, 0.0F, false);
         Widget.newIcon(recordToggle, 10.0F, -33.0F, 86.0F, 80.0F, 24, 160, "settings_checkbox", -1, 0.0F, 0.0F, 1.0F, 1.0F);
         Widget.newButton(recordToggle, 0.0F, 50.0F, 140.0F, 32.0F, 24, 3, "Record", "txt", 30.0F, 16777215, 1, 0, true);
         Widget.newButton(recordToggle, 0.0F, 84.0F, 140.0F, 32.0F, 24, 4, "video?", "txt", 30.0F, 16777215, 1, 0, true);
      }

      this.resetChildren(0.0F);
      return 0;
   }

   /**
    * Puts the charm into the lowest empty slot and adds its cost. Example: slots {5, -1, -1},
    * selecting charm 7 puts it in slot 1, shows icon 151 and raises the count to 2. Returns false
    * when three charms are already selected.
    */
   public final boolean selectCharm(int index) {
      boolean selected = false;
      if (this.selectedCount < 3) {
         for (int slot = 0; slot < 3; slot++) {
            if (this.selectedSlots[slot] == -1) {
               this.selectedSlots[slot] = index;
               this.charmStates[index] = 1;
               PowerDef def = this.powers.get(index);
               this.totalCost += def.cost;
               this.selectedCount++;
               this.getFlagChild(130, true).setContent("¢" + FormatUtil.formatWithCommas(this.totalCost));
               ImageView2 slotImage = this.getLabelChild(slot + 150, true);
               slotImage.setImagePath(def.icon);
               slotImage = this.getLabelChild(slot + 150, true);
               slotImage.fadeIn("", 0.25F, false);
               selected = true;
               break;
            }
         }
      }

      return selected;
   }

   /**
    * Sets up the screen for a level and shows it; if the first trophy flag is unclaimed, the level
    * starts straight away without charms and the screen is dropped.
    */
   public final CharmPickScreen enter(LevelInfo level) {
      super.setMessage("power");
      // Must come before buildLayout, which only adds the record checkbox when this is true.
      this.showRecordOption = GameMain2.isReady() && GameState2.getAchievementCount() > 2;
      if (TrophyFlags.isTrophyUnclaimed(0)) {
         new GameScreen2().start(level, false);
         GameMain.removeFromLive(this);
      } else {
         // First charm visit: turns on tutorial logging, grants item 38 and shows the intro popup.
         if (TrophyFlags.isTrophyUnclaimed(1)) {
            this.charmTutorial = true;
            Account.setItem(38, 1, true);
            GameMain2.logOnboardingEvent("PlayWithCharms", 0, 0);
            TrophyFlags.setTrophyClaimed(1);
            new PopupMessageScreen().show("Customize your strategy\nwith Charms for higher scores\nand more fun!", "TRY THEM!", CharmPickScreen.tutorialPopupStyle, false);
            // Pairs with the 1025 branch of onEvent, which logs TryThem while in the tutorial.
            this.getTouchHandler().retain(1025);
         }

         this.level = level;
         this.buildLayout();
         this.applyActive();
         // powers must be loaded before charmStates is sized and before the scroller pages are
         // inserted.
         this.powers = PowerDef.getAvailable(level);
         this.charmStates = new int[this.powers.getSize()];
         GameState2.trimInventory();
         int count = this.powers.getSize();

         // A saved count of 1 is reselected only when GameState2.isRatingSuggested is true and is
         // otherwise cleared; a larger count is always reselected. Example: counts [0, 1, 3] with
         // no suggestion give states [0, 0, 1], with charm 2 in slot 0.
         for (int index = 0; index < count; index++) {
            PowerDef def = this.powers.get(index);
            this.charmStates[index] = GameState2.getSlotCount(def.tier);
            if (this.charmStates[index] > 0) {
               if (this.charmStates[index] == 1) {
                  if (GameState2.isRatingSuggested()) {
                     this.selectCharm(index);
                  } else {
                     this.charmStates[index] = 0;
                  }
               } else {
                  this.selectCharm(index);
               }
            }
         }

         Game.switchScene(55, false);
         PagedScroller scroller = this.getButtonChild(100, true);
         // One scroller page per available charm, each made from template 110.
         scroller.insertPages(110, this.powers.getSize(), -1);
         scroller.reset(false);
         scroller.setSnapping(true);
         // Events 1020, 1021 and 1040 are the ones onEvent acts on.
         this.getTouchHandler().retain(1020);
         this.getTouchHandler().retain(1021);
         this.getTouchHandler().retain(1040);
         this.getTextChild(150, true).setEnabled(false);
         this.getTextChild(151, true).setEnabled(false);
         this.getTextChild(152, true).setEnabled(false);
         // The checkbox image mirrors the saved reviewed flag, which onInput id 160 toggles.
         if (this.showRecordOption) {
            if (GameState2.isReviewed()) {
               this.getLabelChild(160, true).setImagePath("settings_checkbox_on");
            } else {
               this.getLabelChild(160, true).setImagePath("settings_checkbox");
            }
         }

         GameMain.addLiveEntity(this);
         this.setFocused(true);
      }

      return this;
   }

   @Override
   public final float transitionIn(float delta) {
      if (GameNode2.getFocusedNode() != null) {
         this.getRenderer().setVisible(false);
         this.getRenderer().fadeIn("", 0.3F, false);
         if (GameNode2.getFocusedNode().getName().compareTo("main") == 0) {
            this.getRenderer().setOffset(-1.0F, 0.0F);
            MoveNode.createAt(this.getRenderer(), 0.0F, 0.0F, 0.3F, 2);
         }
      }

      this.setActive(true);
      return delta;
   }

   @Override
   public final int transitionOut(float delta) {
      // With a previous node it fades out, slides left when that node is named main, and waits 0.3
      // s to match the fade; with none it leaves the live list at once.
      this.setPaused(false);
      if (GameNode2.getPreviousFocusedNode() != null) {
         this.setState(-1000);
         this.getRenderer().fadeOut("", 0.3F, false, false);
         if (GameNode2.getPreviousFocusedNode().getName().compareTo("main") == 0) {
            MoveNode.createAt(this.getRenderer(), -1.0F, 0.0F, 0.3F, 2);
         }

         this.setDelay(0.3F);
         this.setActive(true);
      } else {
         GameMain.removeFromLive(this);
      }

      return 0;
   }

   @Override
   public final int drawGlyph(SceneNode2 cell, int index, int templateId, boolean recycled) {
      if (!recycled && templateId == 110) {
         PowerDef def = this.powers.get(index);
         cell.setFrame(index);
         cell.getTextLabel(124, true).setContent("∞" + FormatUtil.formatWithCommas(def.cost));
         if (this.charmStates[index] >= 1) {
            cell.getImageView(121, true).setImagePath(def.inactiveIcon + "2");
         } else {
            cell.getImageView(121, true).setImagePath(def.inactiveIcon);
         }
      }

      return 0;
   }

   @Override
   public final int update(float delta) {
      // Counts infoTimer down and, on the frame it reaches zero, hides the name and description
      // and brings the hint back.
      if (this.infoTimer > 0.0F) {
         this.infoTimer -= delta;
         if (this.infoTimer <= 0.0F) {
            this.getFlagChild(40, true).fadeOut("", 0.25F, false, false);
            this.getFlagChild(30, true).fadeOut("", 0.25F, false, false);
            this.getFlagChild(50, true).fadeIn("", 0.25F, false);
         }
      }

      return 0;
   }

   /**
    * Clears the slot holding this charm and subtracts its cost; returns false when the charm is in
    * no slot. The other slots are not moved, so the gap is the next slot selectCharm fills.
    */
   public final boolean deselectCharm(int index) {
      boolean deselected = false;
      if (this.selectedCount > 0) {
         for (int slot = 0; slot < 3; slot++) {
            if (this.selectedSlots[slot] == index) {
               this.selectedSlots[slot] = -1;
               this.charmStates[index] = 0;
               PowerDef def = this.powers.get(index);
               this.totalCost -= def.cost;
               this.selectedCount--;
               this.getFlagChild(130, true).setContent("¢" + FormatUtil.formatWithCommas(this.totalCost));
               ImageView2 slotImage = this.getLabelChild(slot + 150, true);
               slotImage.fadeOut("", 0.25F, false, false);
               deselected = true;
               break;
            }
         }
      }

      return deselected;
   }

   @Override
   public final int onInput(int id, DrawParams source, DrawParams item) {
      // Tapping a filled slot frame (142 to 144) deselects its charm and resets the scroller so
      // the cells redraw.
      if (id == 142) {
         if (this.selectedSlots[0] >= 0) {
            this.deselectCharm(this.selectedSlots[0]);
            SoundManager.playNamed("charm_deselect", 0, 1.0F, 0, false, false);
            this.getButtonChild(100, true).reset(false);
         }
      } else if (id == 143) {
         if (this.selectedSlots[1] >= 0) {
            this.deselectCharm(this.selectedSlots[1]);
            SoundManager.playNamed("charm_deselect", 0, 1.0F, 0, false, false);
            this.getButtonChild(100, true).reset(false);
         }
      } else if (id == 144) {
         if (this.selectedSlots[2] >= 0) {
            this.deselectCharm(this.selectedSlots[2]);
            SoundManager.playNamed("charm_deselect", 0, 1.0F, 0, false, false);
            this.getButtonChild(100, true).reset(false);
         }
      } else if (id == 110) {
         // The tapped cell reports its charm index; the info panel shows that charm's name and
         // description for 6 seconds.
         int index = source.getInt();
         PowerDef def = this.powers.get(index);
         this.getFlagChild(40, true).setContent(def.description);
         this.getFlagChild(30, true).setContent(def.displayName);
         this.getFlagChild(40, true).fadeIn("", 0.25F, false);
         this.getFlagChild(30, true).fadeIn("", 0.25F, false);
         this.getFlagChild(50, true).fadeOut("", 0.25F, false, false);
         this.infoTimer = 6.0F;
         if (this.charmStates[index] <= 1) {
            if (this.charmStates[index] == 1) {
               if (this.deselectCharm(index)) {
                  SoundManager.playNamed("charm_deselect", 0, 1.0F, 0, false, false);
               }

               this.getButtonChild(100, true).reset(false);
            } else {
               // Selection fails only when all three slots are full; the invalid sound plays and
               // the cell icon pulses.
               if (this.selectCharm(index)) {
                  SoundManager.playNamed("charm_select", 0, 1.0F, 0, false, false);
                  if (this.charmTutorial && !this.selectLogged) {
                     this.selectLogged = true;
                     GameMain2.logOnboardingEvent("SelectCharm", 0, 0);
                  }
               } else {
                  SoundManager.playNamed("invalid", 0, 1.0F, 0, false, false);
                  this.getButtonChild(100, true).findItem(110, index).getSprite(121, false).newPulseEffect("", 0.1F, 0.05F);
               }

               this.getButtonChild(100, true).refreshAll();
            }
         }
      } else if (id == 160) {
         SoundManager.playNamed("click", 0, 1.0F, 0, false, false);
         if (GameState2.isReviewed()) {
            GameState2.setReviewed(false);
            this.getLabelChild(160, true).setImagePath("settings_checkbox");
         } else {
            GameState2.setReviewed(true);
            this.getLabelChild(160, true).setImagePath("settings_checkbox_on");
         }
      }

      return 0;
   }

   /**
    * A zero total succeeds without touching the account. Otherwise the balance of item 0 must
    * cover the total: it is debited and each selected charm's tier is marked. Example: total 300
    * with balance 250 returns false, and onEvent opens the shop for the missing 50.
    */
   public final boolean payCost() {
      boolean paid = false;
      if (this.totalCost == 0) {
         paid = true;
      } else if (this.totalCost <= Account.getItemCount(0)) {
         Account.adjustItem(0, -this.totalCost, true);

         for (int index = 0; index < StringUtil.lengthOf(this.charmStates); index++) {
            if (this.charmStates[index] == 1) {
               PowerDef def = this.powers.get(index);
               GameState2.markSlot(def.tier);
            }
         }

         paid = true;
      }

      return paid;
   }

   /**
    * In the tutorial it logs the number of charms chosen, then starts the level with charms turned
    * on.
    */
   public final int startGame() {
      if (this.charmTutorial) {
         GameMain2.logOnboardingEvent("StartCharmGame", 0, this.selectedCount);
      }

      new GameScreen2().start(this.level, true);
      return 0;
   }

   @Override
   public final int onEvent(int id, DrawParams sender, DrawParams data, DrawParams extra) {
      if (id == 1025) {
         if (this.charmTutorial) {
            GameMain2.logOnboardingEvent("TryThem", 0, 0);
         }
      } else if (id == 1020) {
         // A failed payment opens the coin shop for the shortfall; event 1040 retries payment once
         // afterwards.
         if (this.payCost()) {
            this.startGame();
         } else {
            this.awaitingPurchase = true;
            new CoinShopScreen().open(this.totalCost - Account.getItemCount(0));
         }
      } else if (id == 1021) {
         // Leaving the screen restarts the menu music and opens the login prompt, the same as
         // onBackPressed.
         SoundManager.playFile("music_menu", true);
         new LoginPrompt().open(false);
      } else if (id == 1040 && this.awaitingPurchase) {
         this.awaitingPurchase = false;
         if (this.payCost()) {
            this.startGame();
         }
      }

      return 0;
   }

   @Override
   public final boolean onBackPressed() {
      SoundManager.playFile("music_menu", true);
      new LoginPrompt().open(false);
      return true;
   }
}
