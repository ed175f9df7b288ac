/*
 * Sprite that draws a texture as a stretchable nine-slice frame. Fractional edges cut the texture
 * into corner, edge and center cells, and the middle cells repeat as tiles to fill the sprite's
 * size. setImagePath, through onAdded, loads the texture; setFractions clamps the edges and sets
 * the slice limit; hideAll rebuilds a list of pooled pieces, each holding a destination position,
 * scale and source rectangle. update retries the rebuild while the texture is pending, and
 * onUpdate draws every piece from the texture. onRemoved releases the texture and the pieces so
 * the frame can be pooled.
 */
package com.solvelix.alphablitz;

class ScalableFrame extends Sprite {
   String path = "";
   /**
    * onAdded acquires the texture and releases it there or in onRemoved, so each load is matched
    * by one release.
    */
   TextureRequest texture = null;
   /**
    * Multiplies the texture size to give the slice sizes before they are fitted; setLimit stores
    * the smaller of its two values here, and zero or less stops any rebuild.
    */
   float sizeLimit = 0.0F;
   /**
    * Fractions of the texture width (left, center, right) and height (top, center, bottom);
    * setFractions makes each group sum to 1.
    */
   float leftFrac = 0.0F;
   float centerFrac = 0.0F;
   float rightFrac = 0.0F;
   float topFrac = 0.0F;
   float centerFracV = 0.0F;
   float bottomFrac = 0.0F;
   /**
    * Bit 1 drops the inner center tiles, leaving a hollow frame.
    */
   int flags = 0;
   /**
    * Stays set while the texture is pending, so update keeps retrying the rebuild.
    */
   boolean dirty = false;
   PieceList pieces = (new PieceList()).init();

   public final ScalableFrame setDepth(int depth) {
      super.setLayer(depth);
      return this;
   }

   public static Object obtain() {
      Pool pool = PooledObject.acquire(23);
      // Pool 23 is reused when it has an instance; a new frame is tagged with 23.
      return pool.size() > 0?pool.take():(new ScalableFrame()).setDepth(23);
   }

   @Override
   public final float getPivotXValue() {
      return super.getPivotXValue();
   }

   /**
    * Each piece goes back to its pool before the list is emptied, so rebuilding does not leak
    * pooled pieces.
    */
   public final int clearPieces() {
      if(this.pieces != null) {
         int count = this.pieces.size();

         for(int index = 0; index < count; ++index) {
            this.pieces.get(index).recycle();
         }

         this.pieces.clear();
      }

      return 0;
   }

   @Override
   public final float getPivotYValue() {
      return super.getPivotYValue();
   }

   @Override
   public final int onTick(float value) {
      super.onTick(value);
      // Without a template, every tick rebuilds from the current size.
      if(this.getTemplate() == null) {
         this.hideAll();
      }

      return 0;
   }

   public final float roundPixel(float value) {
      // Adds 0.5 and truncates toward zero: 2.5 gives 3, 2.4 gives 2, and -0.7 gives 0.
      return (float)((int)(0.5F + value));
   }

   // Rebuilds the nine-slice pieces for the current size and texture.
   public final int hideAll() {
      // Pieces are cleared first, so every early return below leaves nothing to draw; a missing or
      // pending texture returns with dirty unchanged.
      this.clearPieces();
      if(this.texture != null && !this.texture.isPending()) {
         this.dirty = false;
         // A failed texture or a zero limit ends the retries by leaving dirty cleared.
         if(this.texture.isFailed()) {
            return 0;
         } else if(this.sizeLimit <= 0.0F) {
            return 0;
         } else {
            float width = this.getPivotXValue();
            float height = this.getPivotYValue();
            if(!(width <= 0.0F) && !(height <= 0.0F)) {
               float textureWidth = this.texture.getWidth();
               float textureHeight = this.texture.getHeight();
               if(!(textureWidth <= 0.0F) && !(textureHeight <= 0.0F)) {
                  // Source slice sizes in texture pixels; the dst values are the same slices
                  // scaled by sizeLimit.
                  float srcLeft = this.roundPixel(textureWidth * this.leftFrac);
                  float srcCenter = this.roundPixel(textureWidth * this.centerFrac);
                  float srcRight = this.roundPixel(textureWidth * this.rightFrac);
                  float srcTop = this.roundPixel(textureHeight * this.topFrac);
                  float srcMiddle = this.roundPixel(textureHeight * this.centerFracV);
                  float srcBottom = this.roundPixel(textureHeight * this.bottomFrac);
                  // Where the right column and the bottom row start in the texture.
                  float srcRightX = textureWidth - srcRight;
                  float srcBottomY = textureHeight - srcBottom;
                  float dstLeft = this.roundPixel(textureWidth * this.sizeLimit * this.leftFrac);
                  float dstCenter = this.roundPixel(textureWidth * this.sizeLimit * this.centerFrac);
                  float dstRight = this.roundPixel(textureWidth * this.sizeLimit * this.rightFrac);
                  float dstTop = this.roundPixel(textureHeight * this.sizeLimit * this.topFrac);
                  float dstMiddle = this.roundPixel(textureHeight * this.sizeLimit * this.centerFracV);
                  float dstBottom = this.roundPixel(textureHeight * this.sizeLimit * this.bottomFrac);
                  // Two borders plus as many center tiles as fit, rounded: texture width 100,
                  // fractions 0.2, 0.6, 0.2, limit 1 and width 300 give (300 - 40) / 60 = 4.33, so
                  // 6 columns and 4 inner tiles.
                  int columns = (int)(2.0F + this.roundPixel((width - (dstLeft + dstRight)) / dstCenter));
                  int rows = (int)(2.0F + this.roundPixel((height - (dstTop + dstBottom)) / dstMiddle));
                  // When no center tile fits, the center size is zeroed and the borders alone are
                  // stretched to fill.
                  if(columns <= 2) {
                     columns = 2;
                     dstCenter = 0.0F;
                  }

                  if(rows <= 2) {
                     rows = 2;
                     dstMiddle = 0.0F;
                  }

                  int innerColumns = columns - 2;
                  int innerRows = rows - 2;
                  // Scale that makes the tiles fit exactly: 300 / (4 * 60 + 40) = 1.071, so
                  // borders become 21 and centers 64 pixels after rounding.
                  float scaleX = width / ((float)innerColumns * dstCenter + dstLeft + dstRight);
                  float scaleY = height / ((float)innerRows * dstMiddle + dstTop + dstBottom);
                  float left = this.roundPixel(dstLeft * scaleX);
                  float center = this.roundPixel(dstCenter * scaleX);
                  float right = this.roundPixel(dstRight * scaleX);
                  float top = this.roundPixel(dstTop * scaleY);
                  float middle = this.roundPixel(dstMiddle * scaleY);
                  float bottom = this.roundPixel(dstBottom * scaleY);
                  float totalWidth = left + center * (float)innerColumns + right;
                  float totalHeight = top + middle * (float)innerRows + bottom;
                  // The rounded pieces total 21 + 4 * 64 + 21 = 298, so a base scale of 300 / 298
                  // spreads the frame over the pixels lost to rounding.
                  this.setScaleBase(width / totalWidth, height / totalHeight);
                  float innerX = 0.0F + left;
                  float rightX = totalWidth + 0.0F - right;
                  float innerY = 0.0F + top;
                  float bottomY = totalHeight + 0.0F - bottom;
                  // Each scale is drawn size over source size, mapping texture pixels onto whole
                  // screen pixels.
                  float leftScale = left / srcLeft;
                  float centerScale = center / srcCenter;
                  float rightScale = right / srcRight;
                  float topScale = top / srcTop;
                  float middleScale = middle / srcMiddle;
                  float bottomScale = bottom / srcBottom;
                  // Pieces go in row by row: top-left corner, top edge tiles, top-right corner,
                  // each middle row, then the bottom row. Arguments are destination x and y, scale
                  // x and y, then the source rectangle.
                  this.pieces.add(PooledVector.obtainWith(0.0F, 0.0F, leftScale, topScale, 0.0F, 0.0F, srcLeft, srcTop));

                  for(int column = 0; column < innerColumns; ++column) {
                     this.pieces.add(PooledVector.obtainWith((float)column * center + innerX, 0.0F, centerScale, topScale, srcLeft, 0.0F, srcCenter, srcTop));
                  }

                  this.pieces.add(PooledVector.obtainWith(rightX, 0.0F, rightScale, topScale, srcRightX, 0.0F, srcRight, srcTop));
                  // Skipping affects only the middle rows' center tiles: with 6 columns and 5
                  // rows, 12 of the 30 pieces are left out.
                  boolean skipCenter = (this.flags & 1) == 1;

                  for(int row = 0; row < innerRows; ++row) {
                     float rowY = innerY + (float)row * middle;
                     this.pieces.add(PooledVector.obtainWith(0.0F, rowY, leftScale, middleScale, 0.0F, srcTop, srcLeft, srcMiddle));
                     if(!skipCenter) {
                        for(int column = 0; column < innerColumns; ++column) {
                           this.pieces.add(PooledVector.obtainWith(innerX + (float)column * center, rowY, centerScale, middleScale, srcLeft, srcTop, srcCenter, srcMiddle));
                        }
                     }

                     this.pieces.add(PooledVector.obtainWith(rightX, rowY, rightScale, middleScale, srcRightX, srcTop, srcRight, srcMiddle));
                  }

                  this.pieces.add(PooledVector.obtainWith(0.0F, bottomY, leftScale, bottomScale, 0.0F, srcBottomY, srcLeft, srcBottom));

                  for(int column = 0; column < innerColumns; ++column) {
                     this.pieces.add(PooledVector.obtainWith(innerX + (float)column * center, bottomY, centerScale, bottomScale, srcLeft, srcBottomY, srcCenter, srcBottom));
                  }

                  this.pieces.add(PooledVector.obtainWith(rightX, bottomY, rightScale, bottomScale, srcRightX, srcBottomY, srcRight, srcBottom));
                  // The renderer is refreshed only after a full rebuild.
                  this.getRenderer().refresh();
                  return 0;
               } else {
                  return 0;
               }
            } else {
               return 0;
            }
         }
      } else {
         return 0;
      }
   }

   @Override
   public final int setPivotYValue(float value) {
      super.setPivotYValue(value);
      // A height change rebuilds only without a template; with one, layoutChildren does the
      // rebuild.
      if(this.getTemplate() == null) {
         this.hideAll();
      }

      return 0;
   }

   public final int onAdded() {
      if(this.texture != null) {
         this.texture.release();
      }

      this.texture = null;
      // An empty path leaves texture null, and hideAll then only clears the pieces.
      if(this.path.length() != 0) {
         this.texture = Assets2.loadImage(this.path, false, true);
         this.texture.acquire();
         this.dirty = true;
      }

      // A frame with no size takes the texture's size; any other size is kept and the frame is
      // rebuilt at once.
      if(this.getPivotXValue() == 0.0F && this.getPivotYValue() == 0.0F) {
         if(this.texture != null) {
            this.setPivotValue(this.texture.getWidth(), this.texture.getHeight());
         } else {
            this.hideAll();
         }
      } else {
         this.hideAll();
      }

      return 0;
   }

   public final int setImagePath(String imagePath) {
      // Every path change reloads the texture through onAdded.
      this.path = imagePath;
      this.onAdded();
      return 0;
   }

   public final int setLimit(float limitX, float limitY) {
      // Keeps the smaller limit so the slices fit the tighter axis: limits 2 and 1.5 give 1.5.
      if(limitX < limitY) {
         this.sizeLimit = limitX;
         return 0;
      } else {
         this.sizeLimit = limitY;
         return 0;
      }
   }

   // Clamps the slice edges (fractions of the texture) into usable ranges.
   public final int setFractions(float leftEdge, float rightEdge, float topEdge, float bottomEdge, float limitX, float limitY) {
      if(leftEdge < 0.1F) {
         leftEdge = 0.1F;
      }

      if(leftEdge > 0.8F) {
         leftEdge = 0.8F;
      }

      // A right edge not past the left moves 0.1 beyond it and is then capped: left 0.05 and right
      // 0.05 become 0.1 and 0.2, giving fractions 0.1, 0.1 and 0.8.
      if(rightEdge <= leftEdge) {
         rightEdge = 0.1F + leftEdge;
      }

      if(rightEdge > 0.95F) {
         rightEdge = 0.95F;
      }

      if(topEdge < 0.1F) {
         topEdge = 0.1F;
      }

      if(topEdge > 0.8F) {
         topEdge = 0.8F;
      }

      if(bottomEdge <= topEdge) {
         bottomEdge = 0.1F + topEdge;
      }

      if(bottomEdge > 0.9F) {
         bottomEdge = 0.9F;
      }

      // Left is at most 0.8 and right always ends above it, and the same holds vertically, so both
      // center fractions stay positive for hideAll to divide by.
      this.leftFrac = leftEdge;
      this.centerFrac = rightEdge - leftEdge;
      this.rightFrac = 1.0F - rightEdge;
      this.topFrac = topEdge;
      this.centerFracV = bottomEdge - topEdge;
      this.bottomFrac = 1.0F - bottomEdge;
      this.setLimit(limitX, limitY);
      this.hideAll();
      return 0;
   }

   public final int init(Sprite parent, int id, Widget widget, String imagePath, int flags, float leftEdge, float rightEdge, float topEdge, float bottomEdge, float limitX, float limitY, int color) {
      super.init(parent, id, widget, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      // setFractions runs last, so the rebuild it triggers uses the final flags, color, fractions
      // and limit.
      this.setImagePath(imagePath);
      this.flags = flags;
      this.setColor(color);
      this.setFractions(leftEdge, rightEdge, topEdge, bottomEdge, limitX, limitY);
      return 0;
   }

   public static ScalableFrame create(Sprite parent, int id, Widget widget, String imagePath, int flags, float leftEdge, float rightEdge, float topEdge, float bottomEdge, float limitX, float limitY, int color) {
      ScalableFrame frame = StringUtil.castTo(ScalableFrame.class, obtain());
      frame.init(parent, id, widget, imagePath, flags, leftEdge, rightEdge, topEdge, bottomEdge, limitX, limitY, color);
      return frame;
   }

   @Override
   public final int onRemoved() {
      this.path = "";
      if(this.texture != null) {
         this.texture.release();
      }

      this.texture = null;
      this.dirty = false;
      // The limit goes back to 1 rather than 0 for a reused frame.
      this.sizeLimit = 1.0F;
      this.flags = 0;
      this.clearPieces();
      return 0;
   }

   @Override
   public final int update(float delta) {
      // Retries a rebuild that was skipped while the texture was pending.
      if(this.dirty) {
         this.hideAll();
      }

      return 0;
   }

   @Override
   public final int layoutChildren() {
      super.layoutChildren();
      // With a template, the limit comes from its ratios after the base layout, and the frame is
      // rebuilt.
      if(this.getTemplate() != null) {
         this.setLimit(this.getTemplate().getRatioX(), this.getTemplate().getRatioY());
         this.hideAll();
      }

      return 0;
   }

   @Override
   public final int applyPivot() {
      // Offsets are rounded so the slices land on whole pixels.
      BoundsUpdater.translate(this.roundPixel(this.getOffsetX()), this.roundPixel(this.getOffsetY()));
      return 0;
   }

   public final int applyImage() {
      if(this.pieces != null && this.texture != null) {
         int count = this.pieces.size();

         // Each piece draws its own source rectangle from the shared texture.
         for(int index = 0; index < count; ++index) {
            this.pieces.get(index).draw(this.texture);
         }

         return 0;
      } else {
         return 0;
      }
   }

   @Override
   public final int onUpdate() {
      if(this.texture != null) {
         this.applyImage();
      }

      return 0;
   }
}
