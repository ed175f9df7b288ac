/*
 * Shows a coin reward window and pays out when the player collects. show stores the amount, builds
 * the layout and animates the frame and backdrop in; COLLECT (input 50) or back both call collect,
 * which runs once, credits item 0, starts retry timers, flies coins from the icon, unpauses the
 * node and animates out. update then drops the node with removeInactive once the frame's exit
 * finishes.
 */
package com.solvelix.alphablitz;

class VideoCoinsScreen extends GameNode2
{
    int coinAmount = 0;
    Sprite collectButton = null;
    Sprite backdrop = null;
    boolean collected = false;

    @Override
    public final int onInput(int code, DrawParams params, DrawParams params1) {
        if(code == 50) {
            this.collect();
        }

        return 0;
    }

    public final VideoCoinsScreen show(int amount) {
        super.initNode("video_coins");
        this.coinAmount = amount;
        this.buildLayout();
        this.applyActive();
        this.collectButton = this.getSpriteChild(20, false);
        this.backdrop = this.getImageChild(10, false);
        this.collectButton.enterTop("", 0.25F);
        this.backdrop.fadeIn("", 0.25F, false);
        GameMain.addInactiveEntity(this);
        return this;
    }

    @Override
    public final int update(float deltaTime) {
        if(this.collected && !this.collectButton.hasActiveChild(0)) {
            GameMain.removeInactive(this, true);
        }

        return 0;
    }

    @Override
    public final boolean onBackPressed() {
        this.collect();
        return true;
    }

    public final int buildLayout()
    {
        Widget widget = this.getFrontChild();
        float frameWidth = 410.0F;
        float frameHeight = 355.0F;
        Widget.newSprite(widget, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0).setOpacity(0.7F).setVisible(false);
        widget = Widget.newLabel(widget, 0.0F, 0.0F, frameWidth, frameHeight, 126, 20, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
        // The title is 50 wider than the 410 by 355 frame.
        Widget.newButton(widget, 0.0F, 35.0F, frameWidth + 50.0F, 32.0F, 26, 30, "COIN REWARD!", "hdr", 36.0F, 16777215, 2, 0, true);
        // The icon and the amount text both use id 40, which collect looks up for the coin start
        // point.
        Widget.newIcon(widget, 0.0F, -40.0F, 100.0F, 100.0F, 30, 40, "free_coins", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.newButton(widget, 0.0F, 32.0F, 100.0F, 36.0F, 30, 40, String.valueOf(this.coinAmount), "txt", 36.0F, 16777215, 1, 0, false);
        // Id 50 is the code onInput treats as COLLECT.
        widget = Widget.newCheckbox(widget, 0.0F, 30.0F, 260.0F, 80.0F, 28, 50, "button_purple", "click", false, 0.0F, true).setScaleXY(0.5F, 0.5F);
        Widget.newButton(widget, 0.0F, 2.0F, 260.0F, 80.0F, 30, 0, "COLLECT", "hdr", 32.0F, 16777215, 2, 0, false);
        this.resetChildren(0.0F);
        return 0;
    }

    public final int collect() {
        // The collected flag keeps a second tap or back press from paying twice.
        if(!this.collected) {
            Account.adjustItem(0, this.coinAmount, true);
            Account.startRetryTimers(false, true);
            ImageView2 coinIcon = this.getLabelChild(40, true);
            Game.spawnCoin(this.coinAmount, coinIcon.getPosX(), coinIcon.getPosY(), coinIcon.getPivotXValue(), coinIcon.getPivotYValue());
            this.setPaused(false);
            this.collectButton.exitTop("", 0.25F);
            this.backdrop.fadeOut("", 0.25F, false, false);
            this.collected = true;
        }

        return 0;
    }
}
