/*
 * Scene node registered as "play" with depth 30. It builds a hidden container holding a half-scale
 * checkbox and a "PLAY" button, and on render tag 30 it executes layer 1020.
 */
package com.solvelix.alphablitz;

class PlayButton extends SceneNode {

   public final PlayButton setup(Scene2 scene) {
      super.attachTo(scene, 2, "play");
      this.setAnimType(1);
      this.setDepth(30);
      return this;
   }

   @Override
   public final Widget filterEvent(Widget evt, boolean bool) {
      // Widgets nest as container, then checkbox, then button, with the passed widget as parent.
      // Only the container is returned, and it starts hidden.
      Widget layer = Widget.newContainer(evt, 0.0f, 113.0f, 326.0f, 102.0f, 380, 30).setVisible(false);
      Widget checkLayer = Widget.newCheckbox(layer, 0.0f, 0.0f, 326.0f, 102.0f, 0, 30, "button", "click", false, 0.0f, true).setScaleXY(0.5f, 0.5f);
      Widget.newButton(checkLayer, 2.0f, 5.0f, 256.0f, 102.0f, 30, 30, "PLAY", "hdr", 48.0f, 749572, 5, 0, false);
      return layer;
   }

   @Override
   public final int onDrawableSet(Sprite sprite) {
      return 0;
   }

   @Override
   public final int onInput(int renderTag, DrawParams p1, DrawParams p2) {
      if (renderTag == 30) {
         RenderQueue.executeLayer(1020, null, null, null);
      }
      return 0;
   }
}
