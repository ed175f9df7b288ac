/*
 * Scene node that owns a SpriteRenderer, a layout tree with two orientation variants and a list of
 * child GameNode2 objects. initNode creates the touch handler, the renderer, the front and back
 * layout children and the node's entry in the static director ring, so most other methods need it
 * to have run first; detach tears the same pieces down again. Root nodes (no parent2) stay in
 * director ordered by z-order through sortChildren, while attached children are unlinked from it.
 * tick, destroy, setZOrder and setState recurse into children3. The static focusedNode and
 * previousFocusedNode track focus, with transition hooks run by setFocused. Subclasses override
 * the hook methods that tick, draw and the renderer's touch callbacks call.
 */
package com.solvelix.alphablitz;

class GameNode2 extends Widget implements Renderable, TextMetrics {
   /**
    * Ring of root nodes kept ordered by z-order by sortChildren; it must exist before any root
    * node calls sortChildren.
    */
   static RingList  director            = null;
   static GameNode2 focusedNode         = null;
   static GameNode2 previousFocusedNode = null;
   int               orientation     = 0;
   Widget            activeChild     = null;
   SpriteRenderer    renderer        = null;
   /**
    * Child nodes; tick, destroy, resetChildren, setZOrder and setState walk it in list order.
    */
   GameNode2List     children3       = new GameNode2List().self();
   /**
    * Counter rather than a flag: 0 or less means running, and each setPaused(false) adds one
    * pause.
    */
   int               pauseCount      = 0;
   boolean           enabledFlag     = false;
   /**
    * Null for root nodes; sortChildren uses this to decide between joining director and leaving
    * it.
    */
   GameNode2         parent2         = null;
   /**
    * This node's entry in director; created on the first sortChildren call made while the node has
    * no parent.
    */
   RingNode          sortNode        = null;
   LayerRefTracker   touchHandler    = null;
   String            name            = "";
   boolean           dataSynced      = false;

   public final Widget getBackChild() {
      return this.findDescendant(IntPacking.pack(997, 999), false);
   }

   public final Widget getFrontChild() {
      return this.findDescendant(IntPacking.pack(997, 998), false);
   }

   /**
    * Always returns 0; the result is left in activeChild, recomputed from the current orientation
    * each call.
    */
   public final int updateActiveChild() {
      Widget back = this.getBackChild();
      Widget front = this.getFrontChild();
      if (GameMain.isLandscape()) {
         this.orientation = 999;
      } else {
         this.orientation = 998;
      }

      // Because && binds tighter than ||, back is chosen whenever front has no children, or when
      // in landscape with back not empty. Every other case chooses front.
      if (this.orientation == 999 && !back.hasNoChildren() || front.hasNoChildren()) {
         this.activeChild = back;
      } else {
         this.activeChild = this.getFrontChild();
      }

      return 0;
   }

   public final Sprite getRenderer() {
      return this.renderer;
   }

   /**
    * Sizes the freshly chosen active layout to the view, applies it to the renderer and then
    * repeats this for every child node, each of which receives 0.0F.
    */
   public final int resetChildren(float f) {
      this.updateActiveChild();
      this.activeChild.setSize(GameMain.getViewWidth(), GameMain.getViewHeight(), false);
      this.getRenderer().applyLayout(this.activeChild, 0.0F);
      if (this.children3 != null) {
         ArrayIterator1 iter = this.children3.iterator();

         while (iter.hasNext()) {
            iter.next().resetChildren(0.0F);
         }
      }

      return 0;
   }

   public int onDestroy() {
      return 0;
   }

   /**
    * Depth-first: each child runs its own destroy before this node's onDestroy hook, so a
    * subclass's onDestroy always runs after all its descendants are done.
    */
   public final int destroy() {
      if (this.renderer != null) {
         this.renderer.layoutChildren();
      }

      ArrayIterator1 iter = this.children3.iterator();

      while (iter.hasNext()) {
         iter.next().destroy();
      }

      this.onDestroy();
      return 0;
   }

   public static RingList getDirector() {
      return director;
   }

   public final boolean isUnpaused() {
      return this.pauseCount <= 0;
   }

   public final boolean isRendererReady() {
      // A node with no renderer counts as not ready, which blocks canRun and sendText.
      return this.renderer != null ? this.renderer.allChildrenReady() : false;
   }

   public boolean onBackPressed() {
      return false;
   }

   /**
    * Subclasses must override onBackPressed to ever return true; the base version always refuses.
    */
   public final boolean canRun() {
      return this.isUnpaused() && this.isRendererReady() ? this.onBackPressed() : false;
   }

   public final boolean acceptText(String text) {
      return false;
   }

   /**
    * The text is offered to this node and then to the direct children in list order, stopping at
    * the first one that accepts; grandchildren are not asked, because children get acceptText
    * rather than sendText.
    */
   public final boolean sendText(String text) {
      boolean result;
      if (this.isUnpaused() && this.isRendererReady()) {
         if (this.acceptText(text)) {
            result = true;
         } else {
            ArrayIterator1 iter = this.children3.iterator();

            do {
               if (!iter.hasNext()) {
                  return false;
               }
            } while (!iter.next().acceptText(text));

            result = true;
         }
      } else {
         result = false;
      }

      return result;
   }

   public int update(float f) {
      return 0;
   }

   /**
    * The node's own update hook runs before its renderer advances and before any child ticks;
    * renderer must be non-null, so tick is valid only between initNode and detach.
    */
   public int tick(float f) {
      this.update(f);
      this.renderer.advance(f);
      ArrayIterator1 iter = this.children3.iterator();

      while (iter.hasNext()) {
         iter.next().tick(f);
      }

      return 0;
   }

   public final int setEnabledFlag(boolean b) {
      this.enabledFlag = b;
      return 0;
   }

   public final boolean isEnabledFlag() {
      return this.enabledFlag;
   }

   public final int onPauseChanged(boolean b) {
      return 0;
   }

   /**
    * A true argument removes one pause and a false argument adds one; a true argument at 0 returns
    * at once, so the count never goes below 0. Example: two calls with false and one with true
    * leave the count at 1, and renderer.setPaused(false) with onPauseChanged(false) runs again on
    * that third call.
    */
   public final int setPaused(boolean b) {
      if (b) {
         if (this.pauseCount <= 0) {
            return 0;
         }

         --this.pauseCount;
      } else {
         ++this.pauseCount;
      }

      // Both checks run on every counted call, so while the count is positive the paused
      // notification repeats even when nothing changed.
      if (this.pauseCount == 0) {
         if (this.renderer != null) {
            this.renderer.setPaused(true);
         }

         this.onPauseChanged(true);
      }

      if (this.pauseCount > 0) {
         if (this.renderer != null) {
            this.renderer.setPaused(false);
         }

         this.onPauseChanged(false);
      }

      return 0;
   }

   public final int onPause() {
      return 0;
   }

   public int onDetach() {
      return 0;
   }

   /**
    * Called on every live and inactive node when the app is paused. Does nothing here.
    */
   public int suspend() {
      return 0;
   }

   /**
    * The counterpart of suspend: called on every live and inactive node when the app resumes. Does
    * nothing here.
    */
   public int resume() {
      return 0;
   }

   public final int getZOrder() {
      // Nodes without a renderer sort as z-order 0.
      return this.renderer != null ? this.renderer.getChildKeyAlt() : 0;
   }

   /**
    * Children only leave director here, while root nodes are added or re-placed and then moved one
    * step at a time. The loop moves the entry after a next neighbour with a higher z-order, or
    * before a previous neighbour with a lower one, so the ring runs from high to low z-order.
    * Example: ring 5, 3 with a new entry of 4 after 3 moves before 3 and stops beside 5, giving 5,
    * 4, 3. Equal z-orders never move, so ties keep their position; renderer must be set.
    */
   public final int sortChildren() {
      if (this.parent2 != null) {
         if (this.sortNode != null) {
            this.sortNode.unlink();
         }
      } else {
         if (this.sortNode == null) {
            this.sortNode = director.add(this);
         } else if (this.sortNode.isLinked()) {
            director.reinsert(this.sortNode);
         }

         boolean conditionFlag1 = false;
         int zOrder = this.renderer.getChildKeyAlt();

         // Move the entry past its neighbours until the list is ordered by z-order.
         while (!conditionFlag1) {
            boolean conditionFlag2;
            RingNode nextNode = this.sortNode.nextSelf();
            RingNode prevNode = this.sortNode.prevSelf();
            if (nextNode != null && nextNode.getPayload().getZOrder() > zOrder) {
               this.sortNode.insertAfter(nextNode, null);
               conditionFlag2 = false;
            } else if (prevNode != null && prevNode.getPayload().getZOrder() < zOrder) {
               this.sortNode.insertAfter(prevNode.getPrev(), null);
               conditionFlag2 = false;
            } else {
               conditionFlag2 = true;
            }

            conditionFlag1 = conditionFlag2;
         }
      }

      return 0;
   }

   /**
    * removeAll drops every copy of the child, and the child's sortChildren call then places it in
    * director as a root.
    */
   public final int removeChild(GameNode2 child) {
      if (child != null && this.children3.contains(child)) {
         this.children3.removeAll(child);
         child.parent2 = null;
         child.sortChildren();
      }

      return 0;
   }

   public final int detachFromParent() {
      if (this.parent2 != null) {
         this.parent2.removeChild(this);
      }

      return 0;
   }

   public final int detachAndRelease() {
      if (this.parent2 != null) {
         this.detachFromParent();
      }

      // The node leaves the live set even when it had no parent.
      GameMain.removeFromLive(this);
      return 0;
   }

   @Override
   public final int detach() {
      this.onDetach();

      // Children are removed last to first, and each pass relies on that child's parent2 pointing
      // back here so removeChild shrinks children3; otherwise the loop would not end.
      while (this.children3.getSize() != 0) {
         this.children3.get(this.children3.getSize() - 1).detachAndRelease();
      }

      // touchHandler and sortNode are used without null checks, so detach must follow initNode and
      // run only once.
      this.touchHandler.flush();
      this.touchHandler = null;
      if (this.renderer != null) {
         this.renderer.release();
         this.renderer = null;
      }

      this.sortNode.unlink();
      return 0;
   }

   public final int onReady() {
      return 0;
   }

   public int onPrepare() {
      return 0;
   }

   @Override
   public final LayerRefTracker getTouchHandler() {
      return this.touchHandler;
   }

   /**
    * The front child takes the view size as width by height and the back child the same numbers
    * swapped. Both branches below make front the active child and differ only in orientation;
    * updateActiveChild may pick back later.
    */
   public final int setupChildren() {
      this.removeChild(IntPacking.pack(997, 998));
      this.removeChild(IntPacking.pack(997, 999));
      Widget front = this.addChild(0.0F, 0.0F, GameMain.getViewWidth(), GameMain.getViewHeight(), 131072, IntPacking.pack(997, 998), null);
      this.addChild(0.0F, 0.0F, GameMain.getViewHeight(), GameMain.getViewWidth(), 131072, IntPacking.pack(997, 999), null);
      if (GameMain.isLandscape()) {
         this.orientation = 999;
         this.activeChild = front;
      } else {
         this.orientation = 998;
         this.activeChild = this.getFrontChild();
      }

      return 0;
   }

   /**
    * Only the base scales are set here; front takes the first pair and back the second.
    */
   public final int setChildPositions(float frontWidth, float frontHeight, float backWidth, float backHeight) {
      this.getFrontChild().setBaseScale(frontWidth, frontHeight);
      this.getBackChild().setBaseScale(backWidth, backHeight);
      return 0;
   }

   /**
    * Order matters: the renderer must exist before setupChildren and sortChildren, which read it.
    * The camera values are cut to ints before comparing, and front always gets (smaller, larger)
    * while back gets (larger, smaller). Example: a 1280 by 720 camera gives front 720 by 1280 and
    * back 1280 by 720, and a 720 by 1280 camera gives the same result. Equal sides take the else
    * branch, giving the same values to both.
    */
   public final GameNode2 initNode(String name) {
      super.setBaseSize(GameMain.getCameraX(), GameMain.getCameraY());
      this.touchHandler = LayerRefTracker.obtain(this);
      this.name = name;
      int tempCamX = (int)GameMain.getCameraX();
      int tempCamXY = (int)GameMain.getCameraY();
      this.renderer = SpriteRenderer.create(this);
      this.setupChildren();
      if (tempCamX > tempCamXY) {
         this.setChildPositions(tempCamXY, tempCamX, tempCamX, tempCamXY);
      } else {
         this.setChildPositions(tempCamX, tempCamXY, tempCamXY, tempCamX);
      }

      this.renderer.getRenderer().attachIfRoot();
      this.sortChildren();
      return this;
   }

   public IntDifferenceSorter onCreate() {
      return null;
   }

   public int onLoad() {
      return 0;
   }

   public final int syncData() {
      IntDifferenceSorter source = this.onCreate();
      // When onCreate supplies nothing, a "0" line is printed and dataSynced stays false.
      if (source == null) {
         StringUtil.print("0");
      } else {
         IntDifferenceSorter target = this.getChildren();
         // Copy the stored entries into the children, or save the children when nothing is stored.
         if (source.size() != 0) {
            // The target is initialised before copying, and resetChildren then reapplies the
            // layout with the restored values.
            target.init();
            KeyIterator keys = source.keys();

            while (keys.hasNext()) {
               int key = keys.next();
               target.put(key, source.get(key));
            }

            this.resetChildren(0.0F);
         } else {
            // The onLoad hook runs first so the children hold their values before they are copied
            // into the empty source.
            this.onLoad();
            KeyIterator keys = target.keys();

            while (keys.hasNext()) {
               int key = keys.next();
               source.put(key, target.get(key));
            }
         }

         this.dataSynced = true;
      }

      return 0;
   }

   // Creates the sprite element that matches the template's element type.
   public final int applyElement(Widget template, Sprite sprite) {
      // The element type comes from the low 16 bits of the template's node id and the index from
      // the high 16 bits; a type with no branch below creates nothing.
      int type = IntPacking.getLow16(template.getNodeId());
      int index = IntPacking.getHigh16(template.getNodeId());
      if (type == 1009) {
         ImageView2 image = sprite.newImageView(template, index, this, template.getString(4, ""), template.getInt(6, 16777215), template.hasProperty(46));
         // Property ids mean different things per element type: here 35 and 34 flip the image,
         // while for type 1010 the same ids gray out and dim the button.
         if (template.hasProperty(35)) {
            image.setFlipY(true);
         }

         if (template.hasProperty(34)) {
            image.setFlipX(true);
         }

         if (template.hasProperty(63)) {
            image.setAutoFit(true);
         }
      } else if (type == 1010) {
         TextButton button = sprite.newTextButton(template, index, this, template.getString(4, ""), template.getString(18, ""), template.hasProperty(45), template.hasProperty(62));
         if (template.hasProperty(35)) {
            button.setGrayedOut(true);
         }

         if (template.hasProperty(34)) {
            button.setDimmed(true);
         }

         float scale = template.getFloat(56, 0.0F);
         // A scale of 0, which is also the default when property 56 is missing, leaves the
         // button's scale unchanged.
         if (scale != 0.0F) {
            button.setScale(scale);
         }
      } else if (type == 1000) {
         sprite.newSprite(template, index, this);
      } else if (type == 1001) {
         sprite.newSpriteLayer(template, index, this, template.getInt(6, 16777215));
      } else if (type == 1008) {
         sprite.newSlicedImage(template, index, this, template.getString(4, ""), template.getInt(61, 0), template.getFloat(31, 0.5F), template.getFloat(32, 0.5F), template.getRatioX(), template.getRatioY(), template.getInt(6, 16777215));
      } else if (type == 1018) {
         sprite.newStretchImage(template, index, this, template.getString(4, ""), template.getInt(61, 0), template.getFloat(57, 0.3333F), template.getFloat(59, 0.6667F), template.getFloat(58, 0.3333F), template.getFloat(60, 0.6667F), template.getRatioX(), template.getRatioY(), template.getInt(6, 16777215));
      } else if (type == 1011) {
         sprite.newTextLabel(template, index, this, template.getString(8, ""), template.getString(9, ""), template.getFloat(10, 0.0F), template.getInt(6, 0), template.getInt(7, -1), template.getInt(11, 0), template.hasProperty(12));
      } else if (type == 1012) {
         sprite.newTextInput(template, index, this, template.getString(8, ""), template.getString(9, ""), template.getFloat(10, 0.0F), template.getInt(6, 0), template.getInt(7, -1), template.getInt(11, 1));
      } else if (type == 1005) {
         sprite.newPagedScroller(template, index, this, template.hasProperty(19), 0);
      } else if (type == 1004) {
         sprite.newScrollBase(template, index, this, template.getFloat(23, 0.0F), template.getFloat(24, 0.0F), 0.0F, 0.0F, template.hasProperty(25), template.hasProperty(26));
      } else if (type == 1013) {
         sprite.newAnimatedSprite(template, index, this, template.getString(4, ""), template.getString(27, ""), template.getString(36, ""), template.hasProperty(28), template.hasProperty(37), template.getInt(6, 16777215));
      } else if (type == 1015) {
         sprite.newJsonAnimation(template, index, this, template.getString(4, ""));
      } else if (type == 1007) {
         sprite.newSlider(template, index, this, template.getString(4, ""), template.getString(5, ""), template.hasProperty(62));
      } else if (type == 1014) {
         sprite.newSpineActor(template, index, this, template.getString(33, ""), template.getString(4, ""), template.getString(27, ""), template.getString(40, ""));
      } else if (type == 1002) {
         sprite.newEllipseHitSprite(template, index, this, template.getInt(6, 16777215));
      } else if (type == 1016) {
         sprite.newFloatingLabel(template, index, this, template.getString(41, ""), template.getInt(42, 0), template.getFloat(43, 1.0F), template.getFloat(44, 0.0F));
      } else if (type == 1017) {
         sprite.newTiledSprite(template, index, this, template.getString(4, ""), template.getInt(47, 0), template.getInt(48, 0), template.getInt(49, 0), template.getInt(50, 0), template.hasProperty(53), template.hasProperty(54), template.getFloat(51, 0.0F), template.getFloat(52, 0.0F), template.hasProperty(55), template.hasProperty(46));
      } else if (type == 1019) {
         sprite.newBasicSprite(template, index, this);
      } else if (type == 1020) {
         sprite.newTextSprite(template, index, this, template.getString(4, ""), template.getString(8, ""), template.getInt(23, 0));
      } else if (type == 1021) {
         sprite.newImageSprite(template, index, this, template.getString(4, ""));
      } else if (type == 1022) {
         sprite.newGaugeSprite(template, index, this, template.getString(8, ""), template.getString(9, ""), template.getFloat(10, 0.0F), template.getInt(6, 0), template.getInt(7, -1), template.getInt(11, 0), template.hasProperty(12));
      } else if (type == 1023) {
         sprite.newValueSprite(template, index, this, template.getString(8, ""), template.getString(9, ""), template.getFloat(10, 0.0F), template.getInt(6, 0), template.getInt(7, -1), template.hasProperty(65), template.hasProperty(67), template.hasProperty(66));
      } else if (type == 1003) {
         sprite.newLevelActor(template, index, this, template.getString(27, ""), template.getString(36, ""));
      }

      return 0;
   }

   /**
    * The active child is recomputed before rendering, so a change of orientation takes effect on
    * the next applyActive.
    */
   public int applyActive() {
      this.updateActiveChild();
      this.activeChild.render(this.renderer, this);
      return 0;
   }

   /**
    * Each typed getter packs its own element-type code with the id and casts the match, so the
    * returned class follows the code: this one looks up type 1008 and returns a SlicedImage.
    */
   public final SlicedImage getSpriteChild(int id, boolean flag) {
      return StringUtil.castTo(SlicedImage.class, this.getRenderer().findChild(IntPacking.pack(1008, id), flag, 0));
   }

   public final Sprite getNodeChild(int id, boolean flag) {
      return this.getRenderer().findChild(IntPacking.pack(1000, id), flag, 0);
   }

   /**
    * The old z-order is read before the change, and only children still sharing it follow,
    * recursively. Example: moving a parent from 2 to 5 moves a child at 2 to 5 but leaves a child
    * at 3 in place. The node then re-sorts itself in director.
    */
   public final int setZOrder(int zOrder) {
      int oldZOrder = this.getZOrder();
      if (this.renderer != null) {
         this.renderer.setLayer(zOrder);
      }

      ArrayIterator1 iter = this.children3.iterator();

      while (iter.hasNext()) {
         GameNode2 child = iter.next();
         if (child.getZOrder() == oldZOrder) {
            child.setZOrder(zOrder);
         }
      }

      this.sortChildren();
      return 0;
   }

   @Override
   public final float getScaledWidth() {
      // Width and height come from the renderer's pivot values, which applyLayout sets to the
      // screen size.
      return this.renderer.getPivotXValue();
   }

   @Override
   public final float getScaledHeight() {
      return this.renderer.getPivotYValue();
   }

   public int onInput(int value, DrawParams first, DrawParams second) {
      return 0;
   }

   public int onEvent(int command, DrawParams params, DrawParams first, DrawParams second) {
      return 0;
   }

   /**
    * Commands whose low 16 bits equal 100 reach onInput only when params carries an int;
    * without one they are dropped.
    */
   @Override
   public final int draw(int command, DrawParams params, DrawParams first, DrawParams second) {
      if (IntPacking.getLow16(command) == 100) {
         if (params.hasInt()) {
            this.onInput(params.getInt(), first, second);
         }
      } else {
         this.onEvent(command, params, first, second);
      }

      return 0;
   }

   @Override
   public final int getGlyphCount(PagedScroller scroller) {
      return 0;
   }

   @Override
   public final float measureWidth(PagedScroller scroller, int index) {
      return 0.0F;
   }

   @Override
   public final SceneNode2 findGlyph(PagedScroller scroller, int index) {
      return null;
   }

   /**
    * Returns 0 when templateId is -1 or when the scroller has no template or no matching
    * descendant; otherwise the width of that descendant for a horizontal scroller and its height
    * for any other.
    */
   @Override
   public final float measureSpan(PagedScroller scroller, int index, int templateId) {
      float measuredSpan = 0.0F;
      if (templateId != -1) {
         Widget widgetTemplate = scroller.getTemplate();
         if (widgetTemplate != null) {
            Widget childWidget = widgetTemplate.findDescendant(IntPacking.pack(1006, templateId), false);
            if (childWidget != null) {
               measuredSpan = scroller.isHorizontal() ? childWidget.getScaledWidth() : childWidget.getScaledHeight();
            }
         }
      }

      return measuredSpan;
   }

   @Override
   public int drawGlyph(SceneNode2 glyph, int slot, int templateId, boolean flag) {
      return 0;
   }

   /**
    * Returns null in the same cases as measureSpan; drawGlyph runs only when the scroller hands
    * back an item, always with false.
    */
   @Override
   public final SceneNode2 getGlyph(PagedScroller scroller, int index, int slot, int templateId) {
      SceneNode2 glyphNode = null;
      if (templateId != -1) {
         Widget widgetTemplate = scroller.getTemplate();
         if (widgetTemplate != null) {
            glyphNode = scroller.getOrCreateItem(widgetTemplate, templateId, index, slot, this);
            if (glyphNode != null) {
               this.drawGlyph(glyphNode, slot, templateId, false);
            }
         }
      }

      return glyphNode;
   }

   public int hitTest(float x, float y) {
      return 0;
   }

   public int touchBegin(float posX, float posY) {
      return 0;
   }

   public final int touchHold(float x, float y) {
      return 0;
   }

   public int touchMove(float x, float y) {
      return 0;
   }

   public int endDrag() {
      return 0;
   }

   public final TextLabel getFlagChild(int id, boolean flag) {
      return StringUtil.castTo(TextLabel.class, this.getRenderer().findChild(IntPacking.pack(1011, id), flag, 0));
   }

   public final ImageView2 getLabelChild(int id, boolean flag) {
      return StringUtil.castTo(ImageView2.class, this.getRenderer().findChild(IntPacking.pack(1009, id), flag, 0));
   }

   public final Widget getActiveChild() {
      return this.activeChild;
   }

   public final SpriteLayer getImageChild(int id, boolean flag) {
      return StringUtil.castTo(SpriteLayer.class, this.getRenderer().findChild(IntPacking.pack(1001, id), flag, 0));
   }

   public final JsonAnimation getTextChild(int id, boolean flag) {
      return StringUtil.castTo(JsonAnimation.class, this.getRenderer().findChild(IntPacking.pack(1015, id), flag, 0));
   }

   public final String getName() {
      return this.name;
   }

   public static String getFocusedName() {
      return focusedNode != null ? focusedNode.getName() : "";
   }

   public final PagedScroller getButtonChild(int id, boolean flag) {
      return StringUtil.castTo(PagedScroller.class, this.getRenderer().findChild(IntPacking.pack(1005, id), flag, 0));
   }

   public final boolean isFocused() {
      return focusedNode == this;
   }

   public float transitionIn(float f) {
      return 0.0F;
   }

   public int transitionOut(float f) {
      GameMain.removeFromLive(this);
      return 0;
   }

   /**
    * The new node's transitionIn result is handed to the old node's transitionOut before focusedNode changes.
    * Unfocusing passes -1, and the base transitionOut removes the node from the live set.
    */
   public final int setFocused(boolean b) {
      float result;
      if (b) {
         if (!this.isFocused()) {
            // previousFocusedNode is set to the node gaining focus, not to the one losing it.
            previousFocusedNode = this;
            result = this.transitionIn(-1.0F);
            if (focusedNode != null) {
               focusedNode.transitionOut(result);
            }

            focusedNode = this;
         }
      } else if (this.isFocused()) {
         if (previousFocusedNode == this) {
            previousFocusedNode = null;
         }

         this.transitionOut(-1.0F);
         focusedNode = null;
      }

      return 0;
   }

   public final Slider getAnimChild(int id, boolean flag) {
      return StringUtil.castTo(Slider.class, this.getRenderer().findChild(IntPacking.pack(1007, id), flag, 0));
   }

   public final TextButton getEffectChild(int id, boolean flag) {
      return StringUtil.castTo(TextButton.class, this.getRenderer().findChild(IntPacking.pack(1010, id), flag, 0));
   }

   public static GameNode2 getFocusedNode() {
      return focusedNode;
   }

   public static GameNode2 getPreviousFocusedNode() {
      return previousFocusedNode;
   }

   /**
    * A state of 0 does nothing. Any other value goes to the renderer and every descendant, and
    * each node re-sorts itself afterwards.
    */
   public final int setState(int state) {
      if (state != 0) {
         if (this.renderer != null) {
            this.renderer.setRendererState(state);
         }

         ArrayIterator1 iter = this.children3.iterator();

         while (iter.hasNext()) {
            GameNode2 childNode = iter.next();
            childNode.setState(state);
         }

         this.sortChildren();
      }

      return 0;
   }

   public final TiledSprite getGroupChild(int id, boolean flag) {
      return StringUtil.castTo(TiledSprite.class, this.getRenderer().findChild(IntPacking.pack(1017, id), flag, 0));
   }

   /**
    * Both lookups search only the active layout, so what they find depends on the orientation
    * chosen by the last updateActiveChild.
    */
   @Override
   public final Widget findChildByKey(int id, boolean flag) {
      return this.activeChild.findDescendant(IntPacking.pack(1001, id), flag);
   }

   @Override
   public final Widget findChildByAltKey(int id, boolean flag) {
      return this.activeChild.findDescendant(IntPacking.pack(1006, id), flag);
   }
}
