/*
 * A confirm dialog with either two buttons (21 yes, 22 no) or one centred button (23) that uses
 * the yes action. configure fills the text, slides the panel in and registers the dialog with
 * GameMain. A button press runs the matching action id, slides the panel out and flags the dialog
 * answered. update removes the dialog once the panel's animation ends.
 */
package com.solvelix.alphablitz;

class YesNoDialog extends GameNode2 {
	static IntDifferenceSorter dialogSprites = null;
	int yesId = -1;
	int noId = -1;
	int answered = 0;

	public final YesNoDialog configure(String message, String yesLabel, int yesId, String noLabel, int noId) {
		initNode("yesno");
		this.yesId = yesId;
		this.noId = noId;
		syncData();
		applyActive();
		getFlagChild(30, true).setContent(message);
		SlicedImage panel = getSpriteChild(10, false);
		// An empty noLabel switches to the single-button layout, with the yes label on button 23.
		if (noLabel.length() == 0) {
			panel.getSprite(23, false).getTextLabel(23, false).setContent(yesLabel);
			panel.getSprite(21, false).setVisible(false);
			panel.getSprite(22, false).setVisible(false);
		} else {
			panel.getSprite(23, false).setVisible(false);
			panel.getSprite(21, false).getTextLabel(21, false).setContent(yesLabel);
			panel.getSprite(22, false).getTextLabel(22, false).setContent(noLabel);
		}
		MoveAction.createFor(getSpriteChild(10, false), 1.0f, 0.25f, 65538);
		MoveAction.createFor(getImageChild(1, false), 0.7f, 0.25f, 65538);
		GameMain.addInactiveEntity(this);
		return this;
	}

	@Override
	public final int onLoad() {
		Widget back = getBackChild();
		Widget.newSprite(back, 0.0f, 0.0f, 960.0f, 640.0f, 0, 1, 0).setVisible(false);
		Widget panel = Widget.newLabel(back, 0.0f, 0.0f, 600.0f, 240.0f, 126, 10, "spells_window_frame", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setVisible(false);
		Widget.newButton(panel, 0.0f, 0.0f, 560.0f, 140.0f, 24, 30, "", "txt", 32.0f, 16777215, 1, 0, true);
		Widget yesCheckbox = Widget.newCheckbox(panel, -178.0f, 30.0f, 255.0f, 80.0f, 28, 21, "button", "click", false, 0.0f, true).setScaleXY(0.5f, 0.5f);
		Widget.newButton(yesCheckbox, 0.0f, 2.0f, 255.0f, 80.0f, 0, 21, "", "hdr", 36.0f, 749572, 5, 0, false);
		Widget noCheckbox = Widget.newCheckbox(panel, -(-178.0f), 30.0f, 255.0f, 80.0f, 28, 22, "button_no", "click", false, 0.0f, true).setScaleXY(0.5f, 0.5f);
		Widget.newButton(noCheckbox, 0.0f, 2.0f, 255.0f, 80.0f, 0, 22, "", "hdr", 36.0f, 10687501, 5, 0, false);
		Widget centerCheckbox = Widget.newCheckbox(panel, 0.0f, 30.0f, 255.0f, 80.0f, 28, 23, "button", "click", false, 0.0f, true).setScaleXY(0.5f, 0.5f);
		Widget.newButton(centerCheckbox, 0.0f, 2.0f, 255.0f, 80.0f, 0, 23, "", "hdr", 36.0f, 749572, 5, 0, false);
		Widget front = getFrontChild();
		// The front layout mirrors the back one with width and height swapped, and its panel
		// copies the back panel's children.
		Widget.newSprite(front, 0.0f, 0.0f, 640.0f, 960.0f, 0, 1, 0).setVisible(false);
		Widget.newLabel(front, 0.0f, 0.0f, 600.0f, 240.0f, 126, 10, "spells_window_frame", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).copyChildrenFrom(panel, true).setVisible(false);
		resetChildren(0.0f);
		return 0;
	}

	@Override
	public final IntDifferenceSorter onCreate() {
		return dialogSprites;
	}

	@Override
	public final int update(float dt) {
		// Removal waits for the slide-out started in onInput to finish.
		if (this.answered != 0 && !getSpriteChild(10, false).hasActiveChild(0))
		{
			GameMain.removeInactive(this, true);
		}
		return 0;
	}

	@Override
	public final int onInput(int eventCode, DrawParams touchState, DrawParams touchPos)
	{
		if (eventCode == 21)
		{
			// An id of -1 means no action; the button still animates and closes the dialog.
			if (this.yesId > -1)
			{
				RenderQueue.executeLayer(this.yesId, null, null, null);
			}
			PulseEffect.create(getEffectChild(21, true), 1, 1.4f, 0.2f, 16777215, 131072);
		} else if (eventCode == 22)
		{
			if (this.noId > -1)
			{
				RenderQueue.executeLayer(this.noId, null, null, null);
			}
			PulseEffect.create(getEffectChild(22, true), 1, 1.4f, 0.2f, 16777215, 131072);
		} else if (eventCode == 23)
		{
			if (this.yesId > -1)
			{
				RenderQueue.executeLayer(this.yesId, null, null, null);
			}
			PulseEffect.create(getEffectChild(23, true), 1, 1.4f, 0.2f, 16777215, 131072);
		}
		// Any event code reaches here, so every input closes the dialog, even one matching no
		// button.
		MoveAction.createFor(getSpriteChild(10, false), 0.0f, 0.25f, 2);
		MoveAction.createFor(getImageChild(1, false), 0.0f, 0.25f, 2);
		answered = 1;
		return 0;
	}

	@Override
	public final boolean onBackPressed() {
		// Back acts as "no" when a no action exists or when no yes action exists; only a yes-only
		// dialog treats it as the centre button. With both ids -1, it just closes. The back press
		// is always consumed.
		if (this.noId > -1 || this.yesId <= -1)
		{
			onInput(22, null, null);
		} else
		{
			onInput(23, null, null);
		}
		return true;
	}
}
