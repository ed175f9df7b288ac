/*
 * Sprite drawn from pool 11 that draws a rectangle, sized by its pivot values, on each update.
 * create and createFromView take an instance from the pool, then set it up either from explicit
 * bounds or from a widget, with fixed defaults for the other parameters.
 */
package com.solvelix.alphablitz;

class SpriteLayer extends Sprite {
   public final SpriteLayer setIndex(int index) {
      super.setPoolIndex(index);
      return this;
   }

   public static Object obtainFromPool() {
      Pool pool = PooledObject.acquire(11);
      return pool.size() > 0 ? pool.take() : new SpriteLayer().setIndex(11);
   }

   public final int init(Sprite parent, int id, float x, float y, float width, float height, int zOrder) {
      super.init(parent, id, x, y, width, height, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      // The zOrder argument is passed to setColor.
      this.setColor(zOrder);
      return 0;
   }

   public final int initFromView(Sprite parent, int id, Widget view, int zOrder) {
      super.init(parent, id, view, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      this.setColor(zOrder);
      return 0;
   }

   public static SpriteLayer create(Sprite sprite, int id, float x, float y, float width, float height, int zOrder) {
      SpriteLayer layer = StringUtil.castTo(SpriteLayer.class, obtainFromPool());
      layer.init(sprite, id, x, y, width, height, zOrder);
      return layer;
   }

   public static SpriteLayer createFromView(Sprite sprite, int id, Widget view, int zOrder) {
      SpriteLayer layer = StringUtil.castTo(SpriteLayer.class, obtainFromPool());
      layer.initFromView(sprite, id, view, zOrder);
      return layer;
   }

   @Override
   public final int onUpdate() {
      // The rectangle's size is taken from the pivot values.
      BoundsUpdater.drawRect(0.0F, 0.0F, this.getPivotXValue(), this.getPivotYValue());
      return 0;
   }
}
