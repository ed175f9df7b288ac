/*
 * Spawns a badge image on a sprite, optionally labelled with a count, and animates it with
 * slightly randomized timings after a delay. isFinished is then polled until the badge's actions
 * are over, at which point the reference is dropped.
 */
package com.solvelix.alphablitz;

class CounterTile
{
  /**
   * A label with this value is drawn only when paramBoolean is set and the count is above 1.
   */
  int count = 0;
  ImageView2 badge = null;

  public final CounterTile init(Sprite paramSprite, int paramInt1, String paramString, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, boolean paramBoolean)
  {
    this.count = paramInt1;
    float f2 = paramSprite.getPosX();
    float f3 = paramSprite.getPosY();
    float f4 = paramSprite.getPivotXValue();
    float f5 = paramSprite.getPivotYValue();
    // Base scale is the requested size over the sprite's pivot value; for example, 50 over 100
    // gives 0.5.
    float f6 = paramFloat3 / paramSprite.getPivotXValue();
    float f7 = paramFloat4 / paramSprite.getPivotYValue();
    // paramFloat1/paramFloat2 become offsets from the sprite's position; for example, x 300 on a
    // sprite at 100 gives 100.
    this.badge = ImageView2.createAt(paramSprite, 0, paramFloat1 - f2, paramFloat2 - f3, f4, f5, paramString, 16777215, 0.0F, 0.0F, 1.0F, 1.0F, false);
    this.badge.setPivotScale(0.5F, 0.5F);
    this.badge.setScaleBase(f6, f7);
    if ((paramBoolean) && (paramInt1 > 1)) {
      TextLabel.createWithSize(this.badge, 0, 0.0F, 0.0F, f4, f5, String.valueOf(paramInt1), "hdr", 28.0F, 16777215, 9, 0, false);
    }
    float f8;
    float f9;
    if (paramFloat6 > 0.0F)
    {
      // f8 starts from 0.3 and f9 from 1.0, each shifted by nextFloat(0.2) minus 0.1.
      f8 = 0.3F + (RandomUtil.nextFloat(0.2F) - 0.1F);
      f9 = 1.0F + (RandomUtil.nextFloat(0.2F) - 0.1F);
      // With a positive delay, the badge stays hidden until its first action runs.
      this.badge.setVisible(false);
      MoveAction.createFor(this.badge, 1.0F, 0.1F, 65538).withDelay(0.1F + paramFloat6);
    }
    else
    {
      f8 = 0.3F + (RandomUtil.nextFloat(0.2F) - 0.1F);
      f9 = 1.0F + (RandomUtil.nextFloat(0.2F) - 0.1F);
    }
    MoveToAction.create(this.badge, paramFloat5, paramFloat5, f9, 2).withDelay(paramFloat6);
    TimedMotion.create(this.badge, f4 / 2.0F, f5 / 2.0F, f8, f9, 2).withDelay(paramFloat6);
    // This action starts 0.1 before the f9-long actions end, so it overlaps their last 0.1.
    MoveAction.createFor(this.badge, 0.0F, 0.1F, 655362).withDelay(paramFloat6 + f9 - 0.1F);

    return this;
  }

  public final CounterTile self()
  {
    return this;
  }

  // Returns false while the badge is still animating; once it is done the badge is released.
  public final boolean isFinished()
  {
    if (this.badge != null)
    {
      if (this.badge.hasActiveChild(2)) {
        return false;
      }
      this.badge = null;
    }
    return true;
  }
}
