/*
 * Pooled sprite (pool 5) bound to a widget; it keeps its size and position in step with that
 * widget and reports taps. A touch release that hits it calls executeLayer with a key packed from
 * 100 and its grandparent's tag key, passing its layer and then its frame, or its index when no
 * frame is set (-1). applyLayout copies the widget's scaled size and position plus the stored
 * offsets, then passes layout down to each child whose key matches a descendant widget. onRemoved
 * restores the defaults.
 */
package com.solvelix.alphablitz;

class SceneNode2 extends Sprite {
   public int getIndex() { return this.index; }
   public int setIndex(int i) { this.index = i; return 0; }
   public int getFrame() { return this.frame; }
   public int setFrame(int i) { this.frame = i; return 0; }
   public int getLayer() { return this.layer; }
   /**
    * Writes layer, the value that getLayer returns and that touch releases report.
    */
   public int setType(int i) { this.layer = i; return 0; }
   public SceneNode2 setDepth(int i) { super.setPoolIndex(i); return this; }
   public static Object obtain() { Pool pool = PooledObject.acquire(5); return pool.size() > 0 ? pool.pop() : new SceneNode2().setDepth(5);}
   public int init(Sprite parent, int tag, Widget widget) { 
      super.init(parent, tag, widget, 0, 0, 1.0f, 1.0f, 0, 0, 1.0f, 16777215); 
      this.setKeepRelative(true); 
      // A row takes touches, so its release reports its layer and index.
      this.setLocked(true);
      return 0; 
   }
   public static SceneNode2 create(Sprite parent, int tag, Widget widget) { Object obj = obtain(); SceneNode2 node = StringUtil.castTo(SceneNode2.class, obj); node.init(parent, tag, widget); return node; }




   @Override
   public int onRemoved() { 
      SceneNode2 deref = this; 

      // -1 marks index, frame and layer as unset, so a later release falls back to index.
      deref.enabled2 = true; deref.active = false; deref.elapsed = 0;
      deref.layer = -1; deref.index = -1; deref.frame = -1;
      deref.offsetX4 = 0; deref.offsetY3 = 0;      


      return 0;
   }

   @Override
   public int onTouchRelease(float x, float y)  { 
      SceneNode2 deref = this;
      
      // A set frame takes priority over index; both branches need a hit at the release point.
      if (deref.frame > -1) { // frame set
         if (deref.isHit(x, y, 0, 0)) {
            RenderQueue.executeLayer(IntPacking.pack(100, getParent().getParent().getTagKey()), DrawParams.withInt(deref.getLayer()), DrawParams.withInt(deref.frame), deref.createDrawParams());
         }
      } else if (deref.isHit(x, y, 0, 0)) {
         RenderQueue.executeLayer(IntPacking.pack(100, getParent().getParent().getTagKey()), DrawParams.withInt(deref.getLayer()), DrawParams.withInt(deref.index), deref.createDrawParams());

      }
      return 0;
   }

   @Override
   public int applyLayout(Widget src, float delta) {
      SceneNode2 deref = this;

      deref.setPivotValue(src.getScaledWidth(), src.getScaledHeight());
      // Position is the widget's position plus the stored offsets.
      deref.setOffset(src.getX() + deref.offsetX4, src.getY() + deref.offsetY3);
 
      // apply transform on each child matching widget on other side
      IntDeltaOrder children = deref.getChildMap();
      if (children != null) {
         SpriteTreeIterator it = children.iterator().init();
         while ( it.hasNext() ) {
            int i = it.next();
            Sprite child = children.get(i);
            Widget viewChild = src.findDescendant(i, false);
            if (viewChild != null) {
               child.applyLayout(viewChild, delta); 
            } else {
               // A child key with no matching descendant widget only takes this widget's full
               // scaled size.
               child.setPivotValue(src.getScaledWidth(), src.getScaledHeight());
            }
         }
      }
    
      return 0;
   }





   int index = -1, frame = -1, layer = -1;
   boolean enabled2 =true, active = false; //!< is active? 
   float elapsed = 0; //!< time elapsed
   float offsetX4 = 0; //!< offset X pos
   float offsetY3 = 0; //!< offset Y pos
}
