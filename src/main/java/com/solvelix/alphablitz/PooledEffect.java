/*
 * Pooled effect node: obtain takes one from pool 113 (or builds one tagged with that index),
 * attaches it to a sprite's touch handler and stores alpha and rotation. onInit stops and onBegin
 * plays the effect packed from 300 and the model's tag key, and both onBegin and draw can start a
 * PathMover with rotation*360 and alpha.
 */
package com.solvelix.alphablitz;

class PooledEffect extends GameNode
{
  float alpha = 1.0f;
  /**
   * The default of -1 gives PathMover -360 unless setupEffect overwrote it.
   */
  int rotation = -1;

  public final PooledEffect setIndex(int newIndex)
  {
    super.withPoolIndex(newIndex);
    return this;
  }

  public static Object obtainPooled()
  {
    Pool pool = PooledObject.acquire(113);
    if (pool.size() > 0)
    {
      return pool.take();
    }
    return new PooledEffect().setIndex(113);
  }

  public final int setupEffect(GameNode model, float newAlpha, int newRotation)
  {
    attachTo(model, 64, 0, 0);
    // Alpha and rotation are stored only when the node is not done after attaching.
    if (!isDone())
    {
      alpha = newAlpha;
      rotation = newRotation;
    }
    return 0;
  }

  public static PooledEffect obtain(Sprite model, float newAlpha, int newRotation)
  {
    PooledEffect effect = null;
    // Returns null for a null sprite or a root sprite.
    if (model != null && !model.isRoot())
    {
      effect = StringUtil.castTo(PooledEffect.class, obtainPooled());
      effect.setupEffect(model.getTouchHandler(), newAlpha, newRotation);
    }
    return effect;
  }

  @Override
  public final int onInit()
  {
    if (getModel() != null)
    {
      stopEffect(IntPacking.pack(300, getModel().getTagKey()));
    }
    alpha = 1;
    return 0;
  }

  @Override
  public final int onBegin()
  {
    getModel().setVisible(true);
    playEffect(IntPacking.pack(300, getModel().getTagKey()));
    if (getModel().hasActiveChild(0))
    {
      PathMover.createFor(this, rotation * 360, alpha, 65536);
    }
    return 0;
  }

  @Override
  public final int draw(int depth, DrawParams params1, DrawParams params2, DrawParams params3)
  {
    if (getModel() != null)
    {
      if (params1 != null && params1.hasBool())
      {
        if (params1.getBool())
        {
          PathMover.createFor(this, rotation * 360, alpha, 65536);
        }
        else
        {
          finishChildren(64, 100, true);
        }
      }
    }
    return 0;
  }
}
