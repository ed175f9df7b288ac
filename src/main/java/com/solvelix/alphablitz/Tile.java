/*
 * Board tile sprite that mirrors one PlayerSlot: it shows the slot's word, count and state through
 * child views built from the screen's heat node, and follows the slot's position on the board.
 * initialize must run first, since it binds the screen, the slot and the child views. After that,
 * setSelected, setVerified and slot changes noticed in update lead into hideAll, which picks the
 * image and the indicator. startRemove detaches the slot, and because removeTimer holds off
 * release, update releases the tile once the timer runs out.
 */
package com.solvelix.alphablitz;

class Tile extends Sprite {
   ImageView2 overlay = null;
   EllipseHitSprite lineEffect = null;
   ImageView2 lineImage = null;
   float cellOffsetX = 0.0F;
   float cellOffsetY = 0.0F;
   JsonAnimation freezeIcon = null;
   /**
    * The slot value seen at the last placement, -1 when unbound; update compares it and the
    * offsets to decide when to reposition.
    */
   int lastIndex = 0;
   /**
    * The last value passed to setState; 0 lights no indicator.
    */
   int state = 0;
   ImageView2 shadow = null;
   GameScreen2 tileType = null;
   JsonAnimation[] indicators = new JsonAnimation[4];
   int selectionIndex = 0;
   TextLabel label = null;
   PlayerSlot cell = null;
   /**
    * Caches hasContent so color, overlay and effect change only on transitions.
    */
   boolean available = false;
   boolean selected = false;
   boolean verified = false;
   boolean removing = false;
   boolean gold = false;
   Widget sprite = null;
   JsonAnimation bombIcon = null;
   TextLabel nameLabel = null;
   ImageView2 image = null;
   TextLabel countLabel = null;
   /**
    * While above zero, release is held off; update counts it down.
    */
   float removeTimer = 0.0F;

   public final PlayerSlot getCell() {
      return this.cell;
   }

   // Switches the lit indicator; every state above 4 shares the last one.
   public final int setState(int newState) {
      if(this.state != newState) {
         int newIndex = newState - 1;
         int oldIndex = this.state - 1;
         if(newIndex > 3) {
            newIndex = 3;
         }

         if(oldIndex > 3) {
            oldIndex = 3;
         }

         // States 5 and 6 both map to index 3, so moving between them fades nothing and only
         // stores the new state.
         if(newIndex != oldIndex) {
            if(oldIndex >= 0) {
               this.indicators[oldIndex].fadeOut("", 0.25F, false, false);
            }

            if(newIndex >= 0) {
               this.indicators[newIndex].fadeIn("", 0.25F, false);
            }
         }

         this.state = newState;
      }

      return 0;
   }

   public final int getCount() {
      return this.getCell().getScore();
   }

   public final int hideAll() {
      // Returns early until initialize has set sprite, so the setCell call inside initialize does
      // not touch child views yet.
      if(this.cell == null || this.sprite == null) {
         return 0;
      } else if(this.cell.session != null) {
         // An occupied slot shows its definition's image, with _selected added when selected, plus
         // the freeze or bomb icon by name, and hides the name, the count and the indicators.
         if(this.selected) {
            this.image.setImagePath(this.cell.session.definition.internalName + "_selected");
         } else {
            this.image.setImagePath(this.cell.session.definition.internalName);
         }

         if(this.cell.session.definition.internalName.compareTo("tile_freeze") == 0) {
            this.freezeIcon.setVisible(true);
         } else if(this.cell.session.definition.internalName.compareTo("tile_bomb") == 0) {
            this.bombIcon.setVisible(true);
         }

         this.nameLabel.setVisible(false);
         this.setState(0);
         this.countLabel.setVisible(false);
         return 0;
      } else {
         this.countLabel.setContent(String.valueOf(this.getCount()));
         // Color, overlay and the burst effect react only when content availability flips, not on
         // every refresh.
         if(this.available != this.cell.hasContent()) {
            this.available = this.cell.hasContent();
            if(this.cell.hasContent()) {
               this.countLabel.setColor(3889053);
               if(this.cell.hasText()) {
                  this.overlay.fadeIn("", 0.25F, false);
               }

               // The effect is two thirds of the count label's template ratio, drawn behind it
               // with order -1 at 0.6 scale.
               float effectSize = this.countLabel.getTemplate().getRatioX() * 0.66F;
               JsonAnimation effect = JsonAnimation.createAt(this.countLabel, 0, this.countLabel.getPivotXValue(), this.countLabel.getPivotYValue(), "sb_owlstaff_quick", effectSize, effectSize);
               effect.setLocalCoords(false);
               effect.isFinished();
               effect.setRenderOrder(-1);
               effect.setScaleBase(0.6F, 0.6F);
            } else {
               this.countLabel.setColor(0);
               if(this.cell.hasText()) {
                  this.overlay.fadeOut("", 0.25F, false, false);
               }
            }
         }

         // Gold overrides the frozen and speed looks; the verified image shows only while
         // selected.
         if(this.gold) {
            if(this.selected) {
               if(this.verified) {
                  this.image.setImagePath("tile_verified");
               } else {
                  this.image.setImagePath("tile_gold_selected");
               }
            } else {
               this.image.setImagePath("tile_gold");
            }
         } else if(this.selected) {
            if(this.verified) {
               this.image.setImagePath("tile_verified");
            } else if(this.tileType.isSpellFrozen()) {
               this.image.setImagePath("tile_frozen_selected");
            } else if(this.tileType.isSpeedBlitzActive()) {
               this.image.setImagePath("tile_speed_selected");
            } else {
               this.image.setImagePath("tile_standard_selected");
            }
         } else if(this.tileType.isSpellFrozen()) {
            this.image.setImagePath("tile_frozen");
         } else if(this.tileType.isSpeedBlitzActive()) {
            this.image.setImagePath("tile_speed");
         } else {
            this.image.setImagePath("tile_standard");
         }

         this.setState(this.cell.getCount());
         return 0;
      }
   }

   /**
    * The slot's bonus value, which updatePosition uses as the row and as the draw layer.
    */
   public final int onAdded() {
      return this.getCell().getBonusValue();
   }

   /**
    * The slot's bonus count, which updatePosition uses as the column.
    */
   public final int getBaseY() {
      return this.getCell().getBonusCount();
   }

   public final int updatePosition() {
      if(this.getCell() != null) {
         // The layer changes only when the slot value changes.
         if(this.lastIndex != this.getCell().slot) {
            this.lastIndex = this.getCell().slot;
            this.setLayer(this.onAdded());
         }

         this.cellOffsetX = this.getCell().offsetX;
         this.cellOffsetY = this.getCell().offsetY;
         float scale = this.tileType.getHeatProgress();
         // Cell coordinate plus the slot's sliding offset, times heat progress: bonus count 2,
         // offset 0.5 and progress 40 give x = 100.
         this.setOffset(((float)this.getBaseY() + this.cellOffsetX) * scale, scale * ((float)this.onAdded() + this.cellOffsetY));
      } else {
         this.lastIndex = -1;
         this.cellOffsetX = 0.0F;
         this.cellOffsetY = 0.0F;
      }

      return 0;
   }

   public final int setCell(PlayerSlot slot) {
      this.cell = slot;
      // slot must be non-null, since pending is read from it at once.
      this.gold = this.getCell().pending;
      this.hideAll();
      this.updatePosition();
      return 0;
   }

   // At game over tiles fly away before release; others are released on the next update.
   public final int startRemove() {
      if(this.removing || this.cell == null) {
         return 0;
      } else if(this.cell.board.gameOver) {
         this.removing = true;
         // Release is deferred 1.5 seconds; hideAll runs before cell is cleared because it does
         // nothing once cell is null.
         this.removeTimer = 1.5F;
         this.hideAll();
         float startX = this.getOffsetX();
         // The tile falls to 20 rows below its own row: row 3 at heat progress 2 gives 46.
         float distance = (float)(this.cell.getBonusValue() + 20);
         MotionSprite.create(this, startX, this.tileType.getHeatProgress() * distance, 5.0F, RandomUtil.randomRange(0.3F) - 0.15F, RandomUtil.randomRange(-1.0F) - 0.2F, 0.1F, 0.0F, 0);
         this.cell = null;
         return 0;
      } else {
         this.removing = true;
         // A tiny timer makes the next update release the tile.
         this.removeTimer = 0.001F;
         this.hideAll();
         this.cell = null;
         return 0;
      }
   }

   public final int updateLink(float x, float y, PlayerSlot target, float offset) {
      if(this.lineEffect != null) {
         // The link effect moves to the given point on every call; the line image moves only when
         // the target slot has a tile.
         PooledLabel.create(this.lineEffect, x, y);
         Tile targetTile = null;
         if(target != null) {
            targetTile = target.tile;
         }

         if(targetTile != null) {
            float targetX = targetTile.getPosX();
            float targetY = targetTile.getPosY();
            float ownX = this.getPosX();
            float ownY = this.getPosY();
            // The line image sits halfway between the two tiles, shifted by half the tile size.
            this.lineImage.setOffsetX((this.getPivotXValue() + (targetX - ownX)) * 0.5F);
            this.lineImage.setOffsetY((this.getPivotYValue() + (targetY - ownY)) * 0.5F);
            // atan2 takes the x difference then the y difference, converted to degrees plus 90: a
            // target straight below (dx 0, dy 50) gives 90.
            this.lineImage.setRotation((float)(Math.atan2((double)(targetX - ownX), (double)(targetY - ownY)) * StringUtil.radToDeg) + 90.0F);
            PooledLabel.create(this.lineImage, x - offset, y);
         }
      }

      return 0;
   }

   public final int fadeOutLink() {
      if(this.lineEffect != null) {
         this.lineEffect.fadeOut("", 0.25F, false, false);
      }

      this.lineImage.fadeOut("", 0.25F, false, false);
      return 0;
   }

   @Override
   public final int release() {
      // A call made while the removal timer runs is ignored; update calls release again when the
      // timer expires.
      if(this.removeTimer <= 0.0F) {
         super.release();
      }

      return 0;
   }

   public final String getTileName() {
      return this.getCell().word;
   }

   public final int refreshSize() {
      if(this.sprite != null) {
         this.applyLayout(this.sprite, 0.0F);
         return 0;
      } else {
         // Without a heat node, the tile is sized square from heat progress.
         float scale = this.tileType.getHeatProgress();
         this.setPivotValue(scale, scale);
         this.hideAll();
         return 0;
      }
   }

   public final Tile initialize(PlayerSlot slot) {
      // setCell runs before the heat node is bound, so its hideAll returns early and the final
      // hideAll below does the first real refresh.
      super.setLayer(-1);
      this.tileType = slot.screen;
      this.init(this.tileType.getBoardGroup(), 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      this.setCell(slot);
      this.sprite = this.tileType.getHeatNode();
      this.sprite.render(this, this.tileType);
      // Child views come from the rendered layout by fixed ids; overlay and count label share 409
      // but are fetched as different view types.
      this.image = this.getImageView(401, false);
      this.indicators[0] = this.getJsonAnimation(404, false);
      this.indicators[1] = this.getJsonAnimation(405, false);
      this.indicators[2] = this.getJsonAnimation(406, false);
      this.indicators[3] = this.getJsonAnimation(407, false);
      this.freezeIcon = this.getJsonAnimation(410, false);
      this.bombIcon = this.getJsonAnimation(411, false);
      this.nameLabel = this.getTextLabel(408, false);
      this.overlay = this.getImageView(409, false);
      this.countLabel = this.getTextLabel(409, false);
      this.lineEffect = this.getEllipseHitSprite(403, false);
      this.lineImage = this.getImageView(412, false);
      JsonAnimation[] animations = this.indicators;
      int index = 0;

      for(int count = StringUtil.lengthOf(animations); index < count; ++index) {
         JsonAnimation indicator = animations[index];
         indicator.setLocalCoords(false);
      }

      this.nameLabel.setContent(this.getTileName());
      this.countLabel.setContent(String.valueOf(this.getCount()));
      // available is still false here, so for an unoccupied slot with content the first hideAll
      // also fades in the overlay and plays the burst.
      if(slot.hasContent()) {
         this.countLabel.setColor(3889053);
      }

      this.refreshSize();
      this.hideAll();
      return this;
   }

   public final int setSelected(boolean selected) {
      if(this.selected != selected) {
         this.selected = selected;
         this.hideAll();
      }

      return 0;
   }

   public final boolean isSelected() {
      return this.selected;
   }

   public final int setVerified(boolean verified) {
      if(this.verified != verified) {
         this.verified = verified;
         this.hideAll();
      }

      return 0;
   }

   /**
    * While the slot slides, the tile is placed at once from the slot's offsets.
    */
   public final int setMoving(boolean moving) {
      if(moving) {
         this.updatePosition();
      }

      return 0;
   }

   public final boolean isOccupied() {
      // Needs a bound cell; after startRemove or onRemoved, cell is null.
      return this.cell.session != null;
   }

   @Override
   public final int onRemoved() {
      this.cell = null;
      this.removing = false;
      this.removeTimer = 0.0F;
      this.image = null;
      this.nameLabel = null;
      this.shadow = null;
      this.countLabel = null;
      this.label = null;
      return 0;
   }

   @Override
   public final int update(float delta) {
      if(this.cell != null) {
         // With placement unchanged, only a gold flip needs a refresh; any change in slot or
         // offsets repositions instead.
         if(this.lastIndex == this.getCell().slot && this.cellOffsetX == this.getCell().offsetX && this.cellOffsetY == this.getCell().offsetY) {
            if(this.gold != this.getCell().pending) {
               this.gold = this.getCell().pending;
               this.hideAll();
            }
         } else {
            this.updatePosition();
         }
      }

      if(this.removing && this.removeTimer > 0.0F) {
         // The countdown runs only for a tile being removed.
         this.removeTimer -= delta;
         if(this.removeTimer <= 0.0F) {
            this.release();
         }
      }

      return 0;
   }

   @Override
   public final int onCreate() {
      // Size first, since positions scale with the same heat progress.
      this.refreshSize();
      this.updatePosition();
      return 0;
   }
}
