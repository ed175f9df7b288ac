/*
 * A scene node that shows the player's coin total, displaying the account's item-0 count minus a
 * held-back amount kept in coinCount. onTrigger grows the held-back amount so the label lags
 * behind the real balance, and onPressed releases it with a pulse, a purchase sound and a refresh.
 * emitParticles launches an orb at the label and holds back its amount through onTrigger. Tapping
 * the widget opens the coin shop.
 */
package com.solvelix.alphablitz;

class CoinBankWindow extends SceneNode {

    /**
     * Coins not yet shown on the label: onTrigger adds to it, onPressed subtracts from it, and
     * updateCoinLabel subtracts it from the account total.
     */
    int coinCount;

    CoinBankWindow() {
        super();
        this.coinCount = 0;
    }

    public final int updateCoinLabel() {
        Sprite sprite = this.getDrawable();
        if (sprite != null) {
            // Example: the account holds 500 and coinCount is 120, so the label reads 380; a
            // negative difference is clamped to 0 on the next line.
            int delta = Account.getItemCount(0) - this.coinCount;
            int value = delta < 0 ? 0 : delta;
            sprite.getTextLabel(50, true).setContent("¢" + FormatUtil.formatWithCommas(value));
        }

        return 0;
    }

    public final int animateCoins() {
        // Reads this.drawable directly with no null check, so callers must make sure a drawable
        // exists first, as onPressed does.
        PulseEffect.create(this.drawable.getTextLabel(50, false), 1, 1.3F, 0.3F, 0xFFFFFF, 131072);
        SoundManager.playNamed("purchase_coins", 0, 1.0F, 0, false, false);
        this.updateCoinLabel();
        this.drawable.getJsonAnimation(50, false).onAdded();
        return 0;
    }

    public final int fadeLabel(boolean fade) {
        Sprite sprite = this.getDrawable();
        if (sprite != null) {
            if (fade) {
                sprite.getImageView(50, false).fadeIn("", 0.25F, false);
            } else {
                sprite.getImageView(50, false).fadeOut("", 0.25F, false, false);
            }
        }

        return 0;
    }

    /**
     * The node is attached disabled; isEnabled recomputes the real state each time it is queried.
     */
    public final CoinBankWindow setup(Scene2 scene) {
        super.attachTo(scene, 16, "coins");
        this.setAnimType(4);
        this.setDepth(50);
        this.setAnimator(604);
        this.setEnabled(false);
        return this;
    }

    @Override
    public final Widget filterEvent(Widget eventNode, boolean visibility) {
        // The 50 passed to each widget here matches the 50 used by the getTextLabel, getImageView
        // and getSprite lookups and the input id checked in onInput.
        Widget checkbox = Widget.newCheckbox(eventNode, 0.0F, 0.0F, 230.0F, 59.0F, 250, 50, "bank", "click", false, 0.0F, false)
            .setVisible(false)
            .setScaleXY(0.5F, 0.0F);

        Widget.newIcon(checkbox, 0.0F, 0.0F, 230.0F, 59.0F, 0, 50, "bank_nobutton", -1, 0.0F, 0.0F, 1.0F, 1.0F)
            .setVisible(false);

        Widget.newContainer(checkbox, 16.0F, 12.0F, 32.0F, 32.0F, 0, 50)
            .setScaleXY(0.5F, 0.5F);

        Widget.newButton(checkbox, 16.0F, 12.0F, 152.0F, 34.0F, 0, 50, "", "txt", 26.0F, 0xFFFFFF, 2, 1, false)
            .setScaleXY(0.1F, 0.5F)
            .setPivot(1);

        Widget.newTitle(checkbox, 32.0F, 0.0F, 1.0F, 1.0F, 14, 50, "sb_coinup")
            .setPivot(1);

        return checkbox;
    }

    @Override
    public final boolean isEnabled() {
        // The node counts as enabled only while trophy flag 0 is not unclaimed, and the stored
        // flag is refreshed on every query.
        this.setEnabled(!TrophyFlags.isTrophyUnclaimed(0));
        return this.getEnabled();
    }

    @Override
    public final int onDrawableSet(Sprite sprite) {
        this.updateCoinLabel();
        return 0;
    }

    @Override
    public final int draw(int layer, DrawParams first, DrawParams second, DrawParams third) {
        // Only layer 604, the animator id set in setup, with a first parameter of 0 triggers a
        // refresh; every other call returns 0 without redrawing.
        return layer == 604 && first.getInt() == 0 ? this.updateCoinLabel() : 0;
    }

    @Override
    public final int onTrigger(int amount) {
        // Example: coinCount 0 and onTrigger(100) make coinCount 100, so the label reads 100 fewer
        // until onPressed(100) brings it back.
        this.coinCount = this.coinCount + amount;
        this.updateCoinLabel();
        return 0;
    }

    @Override
    public final int onPressed(int amount) {
        this.coinCount = this.coinCount - amount;
        // Without a drawable the held-back amount is still released, but there is no animation or
        // label refresh.
        if (this.getDrawable() != null) {
            this.animateCoins();
        }

        return 0;
    }

    @Override
    public final int emitParticles(int emitterType, String particleType, float x1, float y1, float x2, float y2, int value, boolean activateOnAttach) {
        Sprite drawable = this.getDrawable();
        if (drawable != null) {
            Sprite headNode = drawable.getSprite(50, false);
            if (headNode != null) {
                // The orb starts from the label's sprite at this node's scale, and emitterType is
                // also the coin amount that onTrigger holds back until the orb arrives.
                this.addUpdate(new OrbSprite().setupOrb(headNode, emitterType, particleType, x1, y1, x2, y2, this.scale, 0.0F, activateOnAttach));
                this.onTrigger(emitterType);
                this.pressDown(true);
            }
        }

        return 0;
    }

    @Override
    public final int onInput(int inputType, DrawParams xParams, DrawParams yParams) {
        // 50 is the id of the bank widget built in filterEvent.
        if (inputType == 50) {
            new CoinShopScreen().open(0);
            SoundManager.playNamed("click", 0, 1.0F, 0, false, false);
        }

        return 0;
    }
}
