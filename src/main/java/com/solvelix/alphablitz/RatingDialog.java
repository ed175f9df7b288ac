/*
 * Modal prompt asking for a store rating, with rate, feedback, remind-later and close buttons.
 * show builds the widgets, slides the panel in, fades the dimmer in and registers the node. Each
 * button records the choice in GameState2 and calls hide, which starts the exit animations. update
 * waits until the panel's exit has finished, then opens the store page or submits feedback and
 * removes the node.
 */
package com.solvelix.alphablitz;

class RatingDialog extends GameNode2 {
   Sprite panel = null;
   Sprite backdrop = null;
   /**
    * Stops hide from starting the exit animations twice, and tells update to wait for the panel to
    * finish leaving.
    */
   boolean closing = false;
   boolean rateChosen = false;
   boolean feedbackChosen = false;

   @Override
   public final int onInput(int id, DrawParams source, DrawParams item) {
      // Ids: 110 rate, 120 feedback, 130 remind later, 100 the close button.
      if (id == 110) {
         GameState2.resetRating(true);
         this.rateChosen = true;
         this.hide();
      } else if (id == 120) {
         GameState2.resetRating(false);
         this.feedbackChosen = true;
         this.hide();
      } else if (id == 130) {
         GameState2.markRatingRequested();
         this.hide();
      } else if (id == 100) {
         GameState2.resetRating(false);
         this.hide();
      }

      return 0;
   }

   @Override
   public final int update(float delta) {
      // The choice is acted on only after the panel has no running animation, so the exit finishes
      // first.
      if (this.closing && !this.panel.hasActiveChild(0)) {
         if (this.rateChosen) {
            FormatUtil.openStorePage("com.example.app", 0, false, true);
         } else if (this.feedbackChosen) {
            ScoreReporter.setUser(Account.getFirstId(), Account.getFirstAltName(), Account.getUserName(), "");
            ScoreReporter.submit();
         }

         GameMain.removeInactive(this, true);
      }

      return 0;
   }

   @Override
   public final boolean onBackPressed() {
      this.hide();
      return true;
   }

   public final int buildDialog() {
      Widget root = this.getFrontChild();
      Widget dimmer = Widget.newSprite(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0);
      dimmer = dimmer.setOpacity(0.7F);
      // Starts hidden; show reveals it with a fade.
      dimmer.setVisible(false);
      Widget frame = Widget.newLabel(root, 0.0F, 0.0F, 500.0F, 440.0F, 126, 20, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
      frame = frame.setVisible(false);
      Widget button = Widget.newCheckbox(frame, -5.0F, -5.0F, 50.0F, 50.0F, 18, 100, "button_close", "click", false, 0.33F, false);
      button.setScaleXY(0.5F, 0.5F);
      Widget.newButton(frame, 0.0F, 40.0F, 460.0F, 100.0F, 26, 33, "Having fun? Help spread the word with a 5-star rating!", "txt", 32.0F, 16777215, 1, 0, true);
      button = Widget.newCheckbox(frame, 0.0F, 150.0F, 440.0F, 80.0F, 26, 110, "button_purple", "click", false, 0.0F, true);
      button = button.setScaleXY(0.5F, 0.5F);
      Widget.newButton(button, 0.0F, 0.0F, 440.0F, 80.0F, 30, 0, "Rate Us Now!", "hdr", 32.0F, 16777215, 2, 0, false);
      button = Widget.newCheckbox(frame, 0.0F, 240.0F, 440.0F, 80.0F, 26, 120, "button_blue", "click", false, 0.0F, true);
      button = button.setScaleXY(0.5F, 0.5F);
      Widget.newButton(button, 0.0F, 0.0F, 440.0F, 80.0F, 30, 0, "Send Us Feedback", "hdr", 32.0F, 16777215, 2, 0, false);
      button = Widget.newCheckbox(frame, 0.0F, 330.0F, 440.0F, 80.0F, 26, 130, "button_blue", "click", false, 0.0F, true);
      button = button.setScaleXY(0.5F, 0.5F);
      Widget.newButton(button, 0.0F, 0.0F, 440.0F, 80.0F, 30, 0, "Remind Me Later", "hdr", 32.0F, 16777215, 2, 0, false);
      this.resetChildren(0.0F);
      return 0;
   }

   public final RatingDialog show() {
      super.initNode("rating");
      this.buildDialog();
      this.applyActive();
      // Ids 20 and 10 are the frame and dimmer made by buildDialog, which must run first.
      this.panel = this.getSpriteChild(20, false);
      this.backdrop = this.getImageChild(10, false);
      this.panel.enterTop("", 0.25F);
      this.backdrop.fadeIn("", 0.25F, false);
      GameMain.addInactiveEntity(this);
      return this;
   }

   public final int hide() {
      if (!this.closing) {
         this.setPaused(false);
         this.panel.exitTop("", 0.25F);
         this.backdrop.fadeOut("", 0.25F, false, false);
         this.closing = true;
      }

      return 0;
   }
}
