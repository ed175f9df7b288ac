/*
 * Shows a word label that, when the screen has an XP label, flies toward it and fades. Once child
 * 0 is no longer active, it grants one XP and releases itself.
 */
package com.solvelix.alphablitz;

class ScorePopup extends AttachedSprite {
	boolean dismissed = false;

	public final ScorePopup showAt(GameScreen2 gameScreen, String word, float x, float y) {
		super.attachTo(gameScreen);
		float scale = getScaleX();
		float fontSize = 25.0f * scale;
		setOffset(x, y);
		setPivotValue(fontSize, fontSize);
		setLayer(12);
		TextLabel.createWithSize(this, 0, 0.0f, 0.0f, getWidth() / 2.0f, getHeight() / 2.0f, word, "txt", fontSize, 16777215, 2, 0, false).setVisible(false);
		Sprite xpLabel = gameScreen.getXpLabel();
		if (xpLabel != null)
		{
			float targetX = xpLabel.getPosX() + xpLabel.getPivotXValue() / 2.0f;
			float targetY = xpLabel.getPosY() + xpLabel.getPivotYValue() / 2.0f;
			float dx = x - targetX;
			float dy = y - targetY;
			float distance = (float) Math.sqrt(dx * dx + dy * dy);
			float startDelay = 0.3f + RandomUtil.upTo(0.1f);
			// Travel time grows with distance: 750 units away at scale 1 gives 0.2 + 1.0 = 1.2 s,
			// and the fade is delayed by 1.1 s.
			float duration = 0.2f + distance / (750.0f * scale);
			TimedMotion.create(this, targetX, targetY, startDelay, duration, 2);
			fadeOut("", 0.1f, false, false).withDelay(duration - 0.1f);
		}
		return this;
	}

	@Override
	public final int update(float dt) {
		// dismissed makes the XP award happen once, even if update runs again before removal.
		if (!this.dismissed && !hasActiveChild(0))
		{
			dismissed = true;
			screen.addXp(1);
			release();
		}
		return 0;
	}
}
