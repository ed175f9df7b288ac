/*
 * A scene button drawn as a checkbox with a "play_movie" icon. Its enabled flag follows
 * GameMain2.isLoading(). The flag is refreshed whenever draw receives event 1041, the same code
 * initVideo sets as its animator.
 */
package com.solvelix.alphablitz;

class VideoButton extends SceneNode
{
	public final VideoButton initVideo(Scene2 scene2) {
		super.attachTo(scene2, 256, "video");
		setAnimType(1);
		setDepth(100);
		setEnabled(false);
		setAnimator(1041);
		return this;
	}

	@Override
	public final Widget filterEvent(Widget widget, boolean flag) {
		Widget button = Widget.newCheckbox(widget, 10.0f, 8.0f, 90.0f, 90.0f, 1396, 100, "", "click", false, 0.0f, true).setVisible(false).setScaleXY(0.5f, 0.5f);
		Widget.newIcon(button, 0.0f, 0.0f, 100.0f, 100.0f, 30, 100, "play_movie", -1, 0.0f, 0.0f, 1.0f, 1.0f);
		return button;
	}

	@Override
	public final boolean isEnabled() {
		setEnabled(GameMain2.isLoading());
		return getEnabled();
	}

	@Override
	public final int onActiveChanged(boolean active) {
		// Acts only on activation while the game is neither paused nor already active.
		if (!(!active || GameMain2.isPaused() || GameMain2.isActive()))
		{
			GameMain2.activate();
			Sprite drawable = getDrawable();
			if (drawable != null)
			{
				drawable.newPulseEffect("", 0.1f, 0.05f).withDelay(0.33f);
			}
		}
		return 0;
	}

	@Override
	public final int onInput(int eventCode, DrawParams drawParams, DrawParams eventParams)
	{
		// On event 100, pending sounds are cleared. GameMain2.onTouch then gets the drawable's
		// position with 2, or the origin with 0 when there is no drawable.
		if (eventCode == 100)
		{
			SoundManager.clearPending();
			Sprite drawable = getDrawable();
			if (drawable != null)
				GameMain2.onTouch(drawable.getPosX(), drawable.getPosY(), 2);
			else GameMain2.onTouch(0.0f, 0.0f, 0);
		}
		return 0;
	}

	@Override
	public final int draw(int eventCode, DrawParams drawParams, DrawParams eventParams, DrawParams renderParams) {
		if (eventCode == 1041)
			isEnabled();
		return 0;
	}
}
