/*
 * Shows an artifact icon with a button and keeps both in step with a chosen power, falling back to
 * the current power-up tier from GameState2 when none is set. filterEvent builds the widget tree
 * and onDrawableSet sets up the button and refreshes without animation. After that, setArtifact
 * and some draw calls refresh with a fade.
 */
package com.solvelix.alphablitz;

class ArtifactDialog extends SceneNode
{
  /**
   * When null, refresh shows GameState2.getPowerUpTier() instead.
   */
  PowerDef artifact = null;

  /**
   * Does nothing until a drawable is attached; paramBoolean true adds a 0.25 fade, false only
   * switches the image and button state.
   */
  public final int refresh(boolean paramBoolean)
  {
    Sprite drawable = this.getDrawable();
    if (drawable != null)
    {
      PowerDef localPowerDef = this.artifact;
      if (localPowerDef == null) {
        localPowerDef = GameState2.getPowerUpTier();
      }
      if (localPowerDef.isEnabled(0))
      {
        drawable.getImageView(70, false).setImagePath(localPowerDef.inactiveIcon);
        if (paramBoolean) {
          drawable.getImageView(70, false).fadeIn("", 0.25F, false);
        }
        drawable.getTextButton(70, false).setEnabled(true);
      }
      else
      {
        // The disabled branch keeps the previous image path and only fades it out.
        if (paramBoolean) {
          drawable.getImageView(70, false).fadeOut("", 0.25F, false, false);
        }
        drawable.getTextButton(70, false).setEnabled(false);
      }
    }
    return 0;
  }

  /**
   * Passing null returns the dialog to the tier fallback.
   */
  public final int setArtifact(PowerDef paramPowerDef)
  {
    this.artifact = paramPowerDef;
    refresh(true);
    return 0;
  }

  public final ArtifactDialog build(Scene2 paramScene2)
  {
    super.attachTo(paramScene2, 32, "artifact");
    setAnimType(1);
    setDepth(70);
    setAnimator(604);
    return this;
  }

  @Override
  public final Widget filterEvent(Widget paramWidget, boolean paramBoolean)
  {
    // The 70 given to every widget here is the same value refresh and onDrawableSet pass to
    // getImageView and getTextButton; paramBoolean is not used.
    Widget localWidget = Widget.newContainer(paramWidget, 5.0F, 5.0F, 93.0F, 94.0F, 746, 70).setEnabled(false).setScaleXY(0.5F, 0.5F);
    Widget.newIcon(localWidget, 0.0F, 0.0F, 93.0F, 94.0F, 0, 70, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
    Widget.newTitle(localWidget, 0.0F, 0.0F, 1.0F, 1.0F, 30, 70, "sb_artifact_small").setAlign(1);
    Widget.newCheckbox(localWidget, 0.0F, 0.0F, 93.0F, 94.0F, 0, 70, "", "click", false, 0.0F, false);

    return localWidget;
  }

  @Override
  public final int onDrawableSet(Sprite paramSprite)
  {
    paramSprite.getTextButton(70, false).setSticky(true);
    paramSprite.getTextButton(70, false).setLocked(false);
    // false so the first state appears without a fade.
    refresh(false);
    return 0;
  }

  @Override
  public final int draw(int paramInt, DrawParams paramDrawParams1, DrawParams paramDrawParams2, DrawParams paramDrawParams3)
  {
    // 604 matches the value build passes to setAnimator, and only event values 23, 24 and 25 lead
    // to a refresh.
    if ((paramInt == 604) && ((paramDrawParams1.getInt() == 23) || (paramDrawParams1.getInt() == 25) || (paramDrawParams1.getInt() == 24))) {
      refresh(true);
    }
    return 0;
  }
}
