/*
 * Shows a modal message window with an optional coin line and an OK button, built by buildLayout
 * after show stores its inputs. show fades in the backdrop and frame, retains touch event 1026,
 * registers the node and plays a sound; a reward popup also pauses the game and has no button. A
 * tap (event 1026), the button (input 42) or back all route to dismiss, which runs once, credits
 * coins and fades out. update then waits for the fade to end before releasing closeCode and
 * removing the node.
 */
package com.solvelix.alphablitz;

class PopupMessageScreen extends GameNode2
{
    String title = "";
    String buttonLabel = "";
    int coins = 0;
    boolean withReward = false;
    boolean showButton = true;
    Sprite backdrop = null;
    Sprite okButton = null;
    int closeCode = 0;
    boolean dismissed = false;

    public final int buildLayout()
    {
        Widget widget = this.getFrontChild();
        // Height grows with content: 165 base, plus 70 for a coin row and 110 for the button, so a
        // coin popup with a button is 345 tall.
        float frameHeight = 165.0F;
        if(this.coins != 0) {
            frameHeight += 70.0F;
        }

        if(this.showButton) {
            frameHeight += 110.0F;
        }

        // Backdrop (id 10) and frame (id 20) start hidden; the fadeIn calls in show reveal them,
        // and dismiss later looks up id 50 for the coin icon.
        Widget.newSprite(widget, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0).setOpacity(0.7F).setVisible(false);
        if(this.withReward) {
            widget = Widget.newLabel(widget, 0.0F, 150.0F, 550.0F, frameHeight, 380, 20, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
        } else {
            widget = Widget.newLabel(widget, 0.0F, 0.0F, 550.0F, frameHeight, 126, 20, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
        }

        Widget.newButton(widget, 0.0F, 30.0F, 500.0F, 105.0F, 26, 40, this.title, "txt", 32.0F, 16777215, 2, 0, true);
        float contentY = 155.0F;
        if(this.coins != 0) {
            Widget.newButton(widget, 0.0F, contentY + 15.0F, 100.0F, 32.0F, 26, 41, "+" + FormatUtil.formatWithCommas(this.coins) + "\u00A2", "hdr", 32.0F, 16777215, 2, 0, false);
            Widget.newContainer(widget, 82.0F, contentY + 15.0F, 40.0F, 40.0F, 26, 50);
            contentY += 80.0F;
        }

        if(this.showButton) {
            // The checkbox uses id 42, the same value onInput checks to dismiss.
            widget = Widget.newCheckbox(widget, 0.0F, 30.0F, 300.0F, 90.0F, 28, 42, "button_cyan", "click", false, 0.0F, true).setScaleXY(0.5F, 0.5F);
            Widget.newButton(widget, 0.0F, 2.0F, 300.0F, 70.0F, 30, 42, this.buttonLabel, "hdr", 34.0F, 16777215, 2, 0, false);
        }

        this.resetChildren(0.0F);
        return 0;
    }

    public final PopupMessageScreen show(String title, String buttonLabel, int coins, boolean withReward) {
        super.initNode("tutorial");
        this.title = title;
        this.buttonLabel = buttonLabel;
        this.coins = coins;
        this.withReward = withReward;
        // The button is shown only on non-reward popups, so reward popups close by tap or back.
        this.showButton = !withReward;
        this.buildLayout();
        this.applyActive();
        this.backdrop = this.getImageChild(10, false);
        this.okButton = this.getSpriteChild(20, false);
        this.backdrop.fadeIn("", 0.25F, false);
        this.okButton.fadeIn("", 0.25F, false).withDelay(0.3F);
        this.getTouchHandler().retain(1026);
        GameMain.addInactiveEntity(this);
        SoundManager.playNamed("popup_message", 0, 1.0F, 0, false, false);
        // Reward popups pause the game and raise the state above this node. closeCode 64 then goes
        // to both switchScene here and releaseNode on removal; otherwise both get 0.
        if(withReward) {
            Game.setPaused2(true);
            Game.setState2(this.getZOrder() + 1);
            this.closeCode = 64;
        }
        Game.switchScene(this.closeCode, true);
        return this;
    }

    @Override
    public final int update(float deltaTime) {
        // releaseNode and removal wait for the fade-out so closeCode is applied once the popup is
        // gone.
        if(this.dismissed && !this.okButton.hasActiveChild(0)) {
            Game.releaseNode(this.closeCode, true);
            GameMain.removeFromLive(this);
        }

        return 0;
    }

    @Override
    public final int onEvent(int event, DrawParams param1, DrawParams param2, DrawParams param3) {
        if(event == 1026) {
            this.dismiss();
        }

        return 0;
    }

    public final int dismiss() {
        // The dismissed flag makes repeat taps and back presses no-ops, so coins are credited
        // once.
        if(!this.dismissed) {
            RenderQueue.executeLayer(1025, null, null, null);
            if(this.withReward) {
                // Undoes the pause that show set for reward popups.
                Game.flushQueue();
                Game.setPaused2(false);
            }

            // Only positive amounts are credited; if child 50 is missing the coin fly-out is
            // skipped but the coins are still added.
            if(this.coins > 0) {
                Account.adjustItem(0, this.coins, true);
                Account.startRetryTimers(true, false);
                Sprite coinIcon = this.getNodeChild(50, true);
                if(coinIcon != null) {
                    Game.spawnCoin(this.coins, coinIcon.getPosX(), coinIcon.getPosY(), coinIcon.getPivotXValue(), coinIcon.getPivotYValue());
                }
            }
            this.backdrop.fadeOut("", 0.25F, false, false);
            this.okButton.fadeOut("", 0.25F, false, false);
            this.dismissed = true;
        }

        return 0;
    }

    @Override
    public final int onInput(int code, DrawParams params, DrawParams params1) {
        if(code == 42) {
            this.dismiss();
        }
        return 0;
    }

    @Override
    public final boolean onBackPressed() {
        this.dismiss();
        return true;
    }
}
