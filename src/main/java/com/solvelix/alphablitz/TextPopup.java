/*
 * Attaches a sprite to the screen and spawns a JsonAnimation at half its pivot size, scaled by the
 * screen scale times the given scale. It then hides itself and starts fadeIn with the message. It
 * releases itself on the first update after the animation stops.
 */
package com.solvelix.alphablitz;

class TextPopup extends AttachedSprite {
   JsonAnimation effect = null;

   public final TextPopup init(GameScreen2 screen, float x, float y, String effectFile, String message, float scale, boolean underlay) {
      super.attachWithOffset(screen, x, y, true);
      if (underlay == true) {
         setLayer(-1);
      }
      float size = getScreenScale() * scale;
      effect = JsonAnimation.createAt(this, 0, getPivotXValue() / 2.0f, getPivotYValue() / 2.0f, effectFile, size, size);
      setVisible(false);
      fadeIn(message, 0.1f, false);
      return this;
   }

   @Override
   public final int update(float dt) {
      if (effect != null && effect.isAnimating() == false) {
         effect = null;
         release();
      }
      return 0;
   }

}
