/*
 * Draws an area from a grid of columns by rows image cells, repeated to fill it and optionally
 * scrolled at a constant speed with wrap-around. init records the grid, loads one texture per cell
 * and sizes the sprite. The scroll setters turn a position into the first tile and a draw offset,
 * update advances the scroll each tick, and onUpdate tiles from those values until the area is
 * covered. Pivot size changes rescale through applyFit, and onRemoved releases the textures and
 * resets state for pooling.
 */
package com.solvelix.alphablitz;

class TiledSprite extends Sprite {
   String imagePath = "";
   int cellWidth = 0;
   int cellHeight = 0;
   int columns = 0;
   int rows = 0;
   boolean fitToWidth = false;
   boolean fitToHeight = false;
   float scrollSpeedX = 0.0f;
   float scrollSpeedY = 0.0f;
   boolean pixelAligned = false;
   boolean linearFilter = false;
   int tileTotalWidth = 0;
   int tileTotalHeight = 0;
   String imageExtension = "";
   TextureRequest[] frames = new TextureRequest[ 0 ];
   float scrollX = 0.0f;
   float wrappedScrollX = 0.0f;
   int tileIndexX = 0;
   float drawOffsetX = 0.0f;
   float scrollY = 0.0f;
   float wrappedScrollY = 0.0f;
   int tileIndexY = 0;
   float drawOffsetY = 0.0f;
   boolean paused = false;

   /**
    * Passes depth to setPoolIndex. acquire and create always use 22, the same key acquire looks up
    * in PooledObject.
    */
   public final TiledSprite setDepth(int depth) {
      super.setPoolIndex(depth);
      return this;
   }

   /**
    * Returns a pooled instance for key 22 when one is available, otherwise a new one; create then
    * runs init on it either way.
    */
   public static Object acquire() {
      Pool pool = PooledObject.acquire(22);
      if (pool.count() > 0) {
            return pool.take();
      }
      return new TiledSprite().setDepth(22);
   }

   public final int loadFrames() {
      String path = "";
      TextureRequest image = null;
      if (imagePath.endsWith(".png")) {
         // A .png or .jpg suffix is stripped from imagePath and kept in imageExtension so the cell
         // suffix can go before it. Any other suffix leaves imageExtension unchanged.
         imagePath = StringUtil.substringRange(imagePath, 0, imagePath.length() - ".png".length());
         imageExtension = ".png";
      }
      else
      if (imagePath.endsWith(".jpg")) {
         imagePath = StringUtil.substringRange(imagePath, 0, imagePath.length() - ".jpg".length());
         imageExtension = ".jpg";
      }
      TextureRequest[] oldFrames = (TextureRequest[])(frames);
      {
         // Textures from an earlier load are released before the array is resized and refilled.
         int frameCount = StringUtil.lengthOf(oldFrames);
         for (int i = 0; i < frameCount; ++i) {
            TextureRequest frame = oldFrames[i];
            {
               frame.release();
            }
         }
      }
      frames = (TextureRequest[]) StringUtil.resizeArray(frames, columns * rows, TextureRequest.class);
      // Each cell loads from a file suffixed with its one-based column and row number, zero-padded below 10.
      {
         int rowCount = rows;
         for (int row = 0; row < rowCount; ++row) {
            {
               int columnCount = columns;
               for (int column = 0; column < columnCount; ++column) {
                  {
                     path = imagePath;
                     // For example, bg with 2 columns and 3 rows loads bg_0101.png through
                     // bg_0203.png, column digits first. A single row or column uses only the
                     // other number, as in bg_02, and a 1 by 1 grid uses the bare name.
                     if (rows > 1 && columns > 1) {
                        path += "_";
                        if (column < 9) {
                           path += "0" + String.valueOf(column + 1);
                        }
                        else {
                           path += String.valueOf((column + 1));
                        }
                        if (row < 9) {
                           path += "0" + String.valueOf(row + 1);
                        }
                        else {
                           path += String.valueOf((row + 1));
                        }
                     }
                     else
                     if (rows > 1) {
                        path += "_";
                        if (row < 9) {
                           path += "0" + String.valueOf(row + 1);
                        }
                        else {
                           path += String.valueOf((row + 1));
                        }
                     }
                     else
                     if (columns > 1) {
                        path += "_";
                        if (column < 9) {
                           path += "0" + String.valueOf(column + 1);
                        }
                        else {
                           path += String.valueOf((column + 1));
                        }
                     }
                     image = Assets2.loadImage(path + imageExtension, linearFilter, true);
                     image.acquire();
                     // Frames are stored row-major at columns * row + column, the index onUpdate
                     // reads. Each image is acquired here and released on reload or removal.
                     frames[columns * row + column] = image;
                  }
               }
            }
         }
      }
      return 0;
   }

   public final int init(Sprite parent, int zOrderLayer, Widget position, String path, int cellWidth, int cellHeight, int columns, int rows, boolean fitToWidth, boolean fitToHeight, float scrollSpeedX, float scrollSpeedY, boolean pixelAligned, boolean linearFilter) {
      imagePath = path;
      this.cellWidth = cellWidth;
      this.cellHeight = cellHeight;
      this.columns = columns;
      this.rows = rows;
      this.fitToWidth = fitToWidth;
      this.fitToHeight = fitToHeight;
      this.scrollSpeedX = scrollSpeedX;
      this.scrollSpeedY = scrollSpeedY;
      this.pixelAligned = pixelAligned;
      this.linearFilter = linearFilter;
      // This is the grid size in unscaled pixels, so 4 columns of 256 give 1024. applyFit, which
      // runs whenever the pivot size changes, divides by these, so they are set before super.init.
      tileTotalWidth = columns * cellWidth;
      tileTotalHeight = rows * cellHeight;
      super.init(parent, zOrderLayer, position, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0, 1.0f, 0xffffff);
      setFill(true, true);
      loadFrames();
      return 0;
   }

   public static TiledSprite create(Sprite parent, int zOrderLayer, Widget position, String path, int cellWidth, int cellHeight, int columns, int rows, boolean fitToWidth, boolean fitToHeight, float scrollSpeedX, float scrollSpeedY, boolean pixelAligned, boolean linearFilter) {
      TiledSprite self = StringUtil.castTo(TiledSprite.class, acquire());
      self.init(parent, zOrderLayer, position, path, cellWidth, cellHeight, columns, rows, fitToWidth, fitToHeight, scrollSpeedX, scrollSpeedY, pixelAligned, linearFilter);
      return self;
   }

   public final float getScrollX() {
      return scrollX;
   }

   public final int setScrollX(float x) {
      scrollX = x;
      // Wraps the scroll into the range from 0 up to the grid width, then splits it into a tile
      // index and the offset at which that tile is drawn. With width 200, cellWidth 50 and x -30,
      // the wrapped value is 170, tileIndexX is 3 and drawOffsetX is -20.
      wrappedScrollX = scrollX % tileTotalWidth;
      if (wrappedScrollX < 0) {
         wrappedScrollX += tileTotalWidth;
      }
      tileIndexX = (int) (wrappedScrollX / cellWidth);
      // With pixelAligned the offset keeps its fraction; otherwise it is truncated toward zero, so
      // x -30.5 gives -19 instead of -19.5.
      if (pixelAligned) {
         drawOffsetX = tileIndexX * cellWidth - wrappedScrollX;
      }
      else {
         drawOffsetX = (int) (tileIndexX * cellWidth - wrappedScrollX);
      }
      return 0;
   }

   @Override
   public final int onRemoved() {
      TextureRequest frame = null;
      imagePath = "";
      columns = 0;
      rows = 0;
      cellWidth = 0;
      cellHeight = 0;
      scrollX = 0;
      wrappedScrollY = 0;
      wrappedScrollX = 0;
      scrollY = 0;
      tileIndexX = 0;
      tileIndexY = 0;
      drawOffsetX = 0;
      drawOffsetY = 0;
      linearFilter = false;
      TextureRequest[] oldFrames = (TextureRequest[])(frames);
      {
         int frameCount = StringUtil.lengthOf(oldFrames);
         for (int i = 0; i < frameCount; ++i) {
            frame = oldFrames[i];
            {
               frame.release();
            }
         }
      }
      frames = new TextureRequest[ 0 ];
      scrollSpeedX = 0;
      scrollSpeedY = 0;
      fitToWidth = false;
      fitToHeight = false;
      paused = false;
      super.onRemoved();
      return 0;
   }

   public final float getScrollY() {
      return scrollY;
   }

   public final int setScrollY(float y) {
      scrollY = y;
      wrappedScrollY = scrollY % tileTotalHeight;
      if (wrappedScrollY < 0) {
         wrappedScrollY += tileTotalHeight;
      }
      tileIndexY = (int) (wrappedScrollY / cellHeight);
      if (pixelAligned) {
         drawOffsetY = tileIndexY * cellHeight - wrappedScrollY;
      }
      else {
         drawOffsetY = (int) (tileIndexY * cellHeight - wrappedScrollY);
      }
      return 0;
   }

   @Override
   public final int update(float dt) {
      if (paused || isEnabled() == false) {
         return 0;
      }
      // The scroll advances by speed times dt. The extra adjustment keeps scrollX itself within
      // one grid width, while setScrollX already wraps the derived tile and offset.
      if (scrollSpeedX != 0) {
         setScrollX(getScrollX() + scrollSpeedX * dt);
         if (scrollSpeedX > 0) {
            if (scrollX > tileTotalWidth) {
               setScrollX(getScrollX() - tileTotalWidth);
            }
         }
         else
         if (scrollX < 0) {
            setScrollX(getScrollX() + tileTotalWidth);
         }
      }
      if (scrollSpeedY != 0) {
         setScrollY(getScrollY() + scrollSpeedY * dt);
         if (scrollSpeedY > 0) {
            if (scrollY > tileTotalHeight) {
               setScrollY(getScrollY() - tileTotalHeight);
            }
         }
         else
         if (scrollY < 0) {
            setScrollY(getScrollY() + tileTotalHeight);
         }
      }
      return 0;
   }

   @Override
   public final float getPivotYValue() {
      return super.getPivotYValue();
   }

   @Override
   public final float getPivotXValue() {
      return super.getPivotXValue();
   }

   @Override
   public final int setPivotXValue(float width) {
      super.setPivotXValue(width);
      applyFit();
      return 0;
   }

   public final int applyFit() {
      float scaleX = 0.0f;
      float scaleY = 0.0f;
      // With both flags the larger ratio is used for both axes, so the grid covers the area and
      // may be cropped: a 400 by 300 grid in an 800 by 450 area gives 2 and 1.5, so 2 is used.
      // With one flag only that axis's ratio is used, and with neither the scale is left as it
      // was.
      if (fitToWidth && fitToHeight) {
         if (tileTotalWidth != getPivotXValue()) {
            scaleX = (getPivotXValue() / tileTotalWidth);
         }
         else {
            scaleX = 1;
         }
         if (tileTotalHeight != getPivotYValue()) {
            scaleY = getPivotYValue() / tileTotalHeight;
         }
         else {
            scaleY = 1;
         }
         if (scaleX > scaleY) {
            setScaleBase(scaleX, scaleX);
         }
         else {
            setScaleBase(scaleY, scaleY);
         }
      }
      else
      if (fitToWidth) {
         if (tileTotalWidth != getPivotXValue()) {
            scaleX = (getPivotXValue() / tileTotalWidth);
         }
         else {
            scaleX = 1;
         }
         setScaleBase(scaleX, scaleX);
      }
      else
      if (fitToHeight) {
         if (tileTotalHeight != getPivotYValue()) {
            scaleY = getPivotYValue() / tileTotalHeight;
         }
         else {
            scaleY = 1;
         }
         setScaleBase(scaleY, scaleY);
      }
      getRenderer().refresh();
      return 0;
   }

   @Override
   public final int setPivotYValue(float height) {
      super.setPivotYValue(height);
      applyFit();
      return 0;
   }

   @Override
   public final int onUpdate() {
      float yOffset = drawOffsetY;
      int yTileIndex = tileIndexY;
      // The limits are the area in unscaled grid units, so an 800 pixel area at scale 2 needs
      // tiles up to 400.
      float yLimit = getPivotYValue() / getScaleYBase();
      float xLimit = getPivotXValue() / getScaleXBase();
      // Rows and columns start from the scroll setters' tile and offset, which is zero or
      // negative. Each tile index wraps to 0, so the grid repeats until the limit is passed.
      while (yOffset < yLimit) {
         float xOffset = drawOffsetX;
         int xTileIndex = tileIndexX;
         while (xOffset < xLimit) {
            TextureRequest frame = frames[columns * yTileIndex + xTileIndex];
            if (frame != null) {
               frame.drawAt(xOffset, yOffset);
            }
            xOffset += cellWidth;
            ++xTileIndex;
            if (xTileIndex >= columns) {
               xTileIndex = 0;
            }
         }
         yOffset += cellHeight;
         ++yTileIndex;
         if (yTileIndex >= rows) {
            yTileIndex = 0;
         }
      }
      return 0;
   }
}
