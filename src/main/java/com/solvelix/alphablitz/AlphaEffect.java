/*
 * AlphaEffect is a pooled GameNode. When it begins, it places its model at an edge or stored start
 * point and calls MoveEffect.createFromNode to do the motion. On each tick it marks itself done
 * once hasActiveChild(0, true) is false. create takes an instance from the pool acquired with 108,
 * or builds one tagged with that kind, then init attaches it to the sprite's touch handler and
 * stores the speed. onBegin reads fadeSpeed and the flag bits 65536, 131072, 262144 and 524288.
 */
package com.solvelix.alphablitz;

class AlphaEffect extends GameNode {
  float fadeSpeed = 0.0F;

  /**
   * Stores kind through withPoolIndex and returns this, so it can be chained right after
   * construction, as obtain2 does.
   */
  public final AlphaEffect setKind(int kind) {
    super.withPoolIndex(kind);
    return this;
  }

  /**
   * Pops a pooled instance when the pool for 108 has one, otherwise builds a new one with that
   * kind; the result is typed Object, so callers cast it.
   */
  public static Object obtain2() {
    Pool pool = PooledObject.acquire(108);
    return pool.size() > 0?pool.pop():(new AlphaEffect()).setKind(108);
  }

  /**
   * The speed is stored only if attaching did not already leave the node done, so a finished node
   * keeps its earlier fadeSpeed; always returns 0.
   */
  public final int init(GameNode target, float speed, int flags) {
    this.attachTo(target, 2, flags, 1);
    if(!this.isDone()) {
      this.fadeSpeed = speed;
    }

    return 0;
  }

  /**
   * A null or root sprite yields null; otherwise the effect is attached to the sprite's touch
   * handler, not to the sprite itself.
   */
  public static AlphaEffect create(Sprite sprite, float speed, int flags) {
    AlphaEffect effect;
    if(sprite != null && !sprite.isRoot()) {
      effect = StringUtil.castTo(AlphaEffect.class, obtain2());
      effect.init(sprite.getTouchHandler(), speed, flags);
    } else {
      effect = null;
    }

    return effect;
  }

  /**
   * Shows the model, finds a start point and spawns a move to the resting position, passing on
   * only the low 16 flag bits.
   */
  @Override
  public final int onBegin() {
    this.withOrder(0);
    this.getModel().setVisible(true);
    Widget template = this.getModel().getTemplate();
    // With a template, the destination is the template's position and edge starts are measured
    // against the template parent's scaled size, or against the asset size when there is no
    // parent.
    if(template != null) {
      float x = template.getX();
      float y = template.getY();
      float parentWidth;
      float parentHeight;
      if(template.getParent() != null) {
        parentWidth = template.getParent().getScaledWidth();
        parentHeight = template.getParent().getScaledHeight();
      } else {
        parentWidth = Assets.getWidth();
        parentHeight = Assets.getHeight();
      }

      // Pivot divided by scale gives the extent used to push the start past an edge; pivotX 50 at
      // scaleX 0.5 gives width 100, and with shiftX 0.25, flag 262144 starts at x = -100 * 0.75 =
      // -75. Later checks win, so with both 65536 and 131072 set, y comes from 131072.
      float width = this.getModel().getPivotXValue() / this.getModel().getScaleX();
      float height = this.getModel().getPivotYValue() / this.getModel().getScaleY();
      // edge flags move the start point outside the parent's bounds
      if(this.hasFlag(65536)) {
        y = -height * (1.0F - this.getModel().getShiftY());
      }

      if(this.hasFlag(131072)) {
        y = this.getModel().getShiftY() * height + parentHeight;
      }

      if(this.hasFlag(262144)) {
        x = -width * (1.0F - this.getModel().getShiftX());
      }

      if(this.hasFlag(524288)) {
        x = this.getModel().getShiftX() * width + parentWidth;
      }

      float speed = this.fadeSpeed;
      // On the first run the computed start becomes the model offset; later runs keep the offset
      // and shrink the speed by the remaining share of the path, e.g. full path 200, offset 50
      // from the target, speed 1.0 gives 0.25.
      if(!this.getModel().hasStartPosition()) {
        this.getModel().setOffset(x, y);
        this.getModel().setHasStartPosition(true);
      } else {
        float fullDx = template.getX() - x;
        float fullDy = template.getY() - y;
        float fullDistance = (float)Math.sqrt((double)(fullDx * fullDx + fullDy * fullDy));
        float restDx = this.getModel().getOffsetX() - template.getX();
        float restDy = this.getModel().getOffsetY() - template.getY();
        float restDistance = (float)Math.sqrt((double)(restDx * restDx + restDy * restDy));
        // scale the speed by the share of the path still left
        if(fullDistance != 0.0F) {
          speed = restDistance / fullDistance * speed;
        }
      }

      MoveEffect.createFromNode(this, template.getX(), template.getY(), speed, this.getFlags() & 0xffff);
    } else {
      // Without a template, the destination is the offset read before any change, and the parent
      // size is the parent's pivot divided by its scale rather than its scaled size.
      float offsetX = this.getModel().getOffsetX();
      float offsetY = this.getModel().getOffsetY();
      float parentWidth;
      float parentHeight;
      if(this.getModel().getParent() != null) {
        parentWidth = this.getModel().getParent().getPivotXValue() / this.getModel().getParent().getScaleX();
        parentHeight = this.getModel().getParent().getPivotYValue() / this.getModel().getParent().getScaleY();
      } else {
        parentWidth = Assets.getWidth();
        parentHeight = Assets.getHeight();
      }

      float width = this.getModel().getPivotXValue() / this.getModel().getScaleX();
      float height = this.getModel().getPivotYValue() / this.getModel().getScaleY();
      float startY = offsetY;
      if(this.hasFlag(65536)) {
        startY = -height * (1.0F - this.getModel().getShiftY());
      }

      if(this.hasFlag(131072)) {
        startY = this.getModel().getShiftY() * height + parentHeight;
      }

      float startX = offsetX;
      if(this.hasFlag(262144)) {
        startX = -width * (1.0F - this.getModel().getShiftX());
      }

      if(this.hasFlag(524288)) {
        startX = this.getModel().getShiftX() * width + parentWidth;
      }

      float speed = this.fadeSpeed;
      // Speed is never rescaled in this branch; on a first run the model jumps to the edge start
      // and moves back to the offset it had.
      if(!this.getModel().hasStartPosition()) {
        this.getModel().setOffset(startX, startY);
        this.getModel().setHasStartPosition(true);
      }

      MoveEffect.createFromNode(this, offsetX, offsetY, speed, this.getFlags() & 0xffff);
    }

    return 0;
  }

  @Override
  public final int onTick(float delta) {
    // Returns 0 on every tick whether or not it marks the node done.
    if(!this.hasActiveChild(0, true)) {
      this.setDone(true);
    }

    return 0;
  }
}
