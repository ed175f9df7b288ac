/*
 * Pooled sprite from pool 20 that acts as a GameNode2's root renderer. create sets it up to screen
 * size with the node as listener. The touch callbacks forward to the listener's hooks, and
 * applyLayout matches each child sprite against a layout template by node id.
 */
package com.solvelix.alphablitz;

class SpriteRenderer extends Sprite {
   public final SpriteRenderer withChildId(int id) {
      super.setPoolIndex(id);
      return this;
   }

   public static Object obtain() {
      Pool pool = PooledObject.acquire(20);
      return pool.size() > 0 ? pool.pop() : new SpriteRenderer().withChildId(20);
   }

   public final int attachNode(GameNode2 node) {
      super.init(null, 0, 0.0F, 0.0F, GameMain.getScreenWidth(), GameMain.getScreenHeight(), 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 16777215);
      this.setListener(node);
      return 0;
   }

   public static SpriteRenderer create(GameNode2 node) {
      SpriteRenderer renderer = StringUtil.castTo(SpriteRenderer.class, obtain());
      renderer.attachNode(node);
      return renderer;
   }

   @Override
   public final int onRemoved() {
      // The node reference is dropped on removal, so a pooled renderer does not keep its old node.
      this.setListener((GameNode2)null);
      return 0;
   }

   @Override
   public final int onPress(float x, float y) {
      this.getListener().hitTest(x, y);
      return 0;
   }

   /**
    * The forwarding pairs are fixed: onPress to hitTest, onTouchEnd to touchBegin, onTouchHold to
    * touchHold, onTouchRelease to touchMove and onDragEnd to endDrag.
    */
   @Override
   public final int onTouchEnd(float x, float y) {
      this.getListener().touchBegin(x, y);
      return 0;
   }

   @Override
   public final int onTouchHold(float x, float y) {
      this.getListener().touchHold(x, y);
      return 0;
   }

   @Override
   public final int onTouchRelease(float x, float y) {
      this.getListener().touchMove(x, y);
      return 0;
   }

   @Override
   public final int onDragEnd() {
      this.getListener().endDrag();
      return 0;
   }

   /**
    * Children whose template id has no match in the given template keep their current layout;
    * matched ones receive the same f.
    */
   @Override
   public final int applyLayout(Widget template, float f) {
      this.setPivotValue(GameMain.getScreenWidth(), GameMain.getScreenHeight());
      if (this.getChildMap() != null) {
         EmNodeStack entries = this.getChildMap().toStack();

         while (entries.hasNext()) {
            Sprite child = entries.pop().getValue();
            Widget match = template.findDescendant(child.getTemplate().getNodeId(), false);
            if (match != null) {
               child.applyLayout(match, f);
            }
         }
      }

      return 0;
   }
}
