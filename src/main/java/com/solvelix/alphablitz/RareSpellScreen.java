/*
 * A popup that offers a rare spell for purchase, or sends the player straight to the charm pick
 * screen when no offer applies. show picks the spell and price from one of three paths: a
 * discounted streak of an owned spell, a one-time tutorial spell, or a random find. It then builds
 * the widgets, fills them by id and goes live. Player choices arrive through onInput; purchases
 * that need more coins go through a shop or special offer, whose return onEvent handles using
 * awaitingResult, activated and pendingSpellId.
 */
package com.solvelix.alphablitz;

class RareSpellScreen extends TimedPopup
{
    static int tutorialIcon;
    static int chanceThreshold;
    // Percent of the cost charged when the streak count is four
    static int discountPercentFour;
    // Percent of the cost charged when the streak count is two
    static int discountPercentTwo;

    PowerDef spell;
    int spellPrice;
    boolean tutorialActive;
    LevelInfo returnPage;
    int pendingSpellId;
    boolean activated;
    boolean awaitingResult;

    /**
     * show later looks up these widget ids: 0x1F name, 0x20 description, 0x21 and 0x22 streak
     * texts, 0x23 spell image, 0x29 price, 0x2B previous price, 0x2D streak price. The activate
     * and decline checkboxes use ids 0x0A and 0x14, which match the commands 10 and 20 that
     * onInput handles.
     */
    public final int buildLayout()
    {
        Widget container = this.getFrontChild();
        Widget.newButton(container, 0.0f, 80.0f,
            640.0f, 30.0f, 0x80, 0x1E,
            "You found a Rare Spell", "txt", 30.0f,
            0xFFFFFF, 1, 0, false);

        Widget.newButton(container, 0.0f, 110.0f, 640.0f, 80.0f, 0x80, 0x1F, "", "hdr", 55.0f, 0xFFEA00, 5, 0, false);

        Widget.newButton(container, 0.0f, 200.0f, 580.0f, 80.0f, 0x9A, 0x20, "", "txt", 36.0f, 0xFFFFFF, 2, 0, true);
        Widget.newButton(container, 0.0f, 200.0f - 5.0f, 580.0f - 40.0f, 40.0f, 0x9A, 0x21, "YOU'RE ON A STREAK!", "txt", 38.0f, 0xFFFFFF, 2, 0, false);
        Widget.newButton(container, 0.0f, 200.0f - 5.0f + 40.0f, 580.0f - 40.0f, 2.0f * 40.0f, 0x9A, 0x22, "Continue using this Rare Spell at a special discounted price!", "txt", 30.0f, 0xFFFFFF, 1, 0, true);

        Widget spellHolder = Widget.newContainer(container, 0.0f, 310.0f, 590.0f + 30.0f, 400.0f - 0.0f, 0x79A, 0x23);
        Widget spellImg = Widget.newIcon(spellHolder, 0.0f, 0.0f, 350.0f, 350.0f, 0x181E, 0x23, "", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.newTitle(spellImg, 0.0f, 0.0f, 1.0f, 1.0f, 0x1E, 0x23, "sb_artifact_big");

        Widget prevRow = Widget.newContainer(container, 50.0f, 210.0f, 620.0f - 20.0f, 30.0f, 0x17C, 0x2B);
        Widget.newButton(prevRow, 0.0f, 0.0f, 300.0f, 30.0f, 8, 0x2A, "Previous Price:", "txt", 26.0f, 0xFFFFFF, 1, 2, false);
        Widget prevPrice = Widget.newButton(prevRow, 0.0f, 0.0f, 300.0f, 30.0f, 0x10, 0x2B, "", "txt", 26.0f, 0xFFFFFF, 1, 1, false);
        // Strike-through line over the previous price
        Widget.newSprite(prevPrice, 0.0f, -2.0f, 101.0f, 2.0f, 6, 0, 0xFF0000);

        Widget streakRow = Widget.newContainer(container, 50.0f, 150.0f, 620.0f - 20.0f, 60.0f, 0x17C, 0x2D);
        Widget.newButton(streakRow, 0.0f, 0.0f, 300.0f, 60.0f, 8, 0x2C, "Streak Price:", "txt", 36.0f, 0xFFFFFF, 1, 2, false);
        Widget.newButton(streakRow, 0.0f, 0.0f, 300.0f, 60.0f, 0x10, 0x2D, "", "txt", 36.0f, 0xFFFFFF, 1, 1, false);

        Widget priceRow = Widget.newContainer(container, 0.0f, 170.0f, 620.0f - 20.0f, 60.0f, 0x17C, 0x29);
        Widget.newButton(priceRow, 0.0f, 0.0f, 300.0f, 60.0f, 8, 0x28, "Price:", "txt", 36.0f, 0xFFFFFF, 1, 2, false);
        Widget.newButton(priceRow, 0.0f, 0.0f, 300.0f, 60.0f, 0x10, 0x29, "", "txt", 36.0f, 0xFFFFFF, 1, 1, false);

        Widget activateHolder = Widget.newContainer(container, 10.0f, 0.0f, 360.0f - 20.0f, 160.0f, 0x54, 0x0A);
        Widget activateCb = Widget.newCheckbox(activateHolder, 4.0f, 2.0f, 360.0f - 20.0f, 160.0f - 40.0f, 0x7E, 0x0A, "button", "spell_recharge", false, 0.0f, true).setScaleXY(0.5f, 0.5f);
        Widget.newButton(activateCb, 0.0f, 2.0f, 360.0f - 20.0f, 160.0f - 40.0f, 0x0, 0x0A, "ACTIVATE!", "hdr", 36.0f, 0x0B7004, 5, 0, false);

        Widget declineHolder = Widget.newContainer(container, 0.0f, 0.0f, 300.0f - 20.0f, 154.0f, 0x4C, 0x14);
        Widget declineButton = Widget.newCheckbox(declineHolder, 4.0f, 2.0f, 300.0f - 20.0f, 91.0f, 0x7E, 0x14, "button_no", "click", false, 0.0f, false).setScaleXY(0.5f, 0.5f);
        Widget.newButton(declineButton, 0.0f, 0.0f, 180.0f, 40.0f, 0x1E, 0, "NO THANKS", "hdr", 24.0f, 0xA3140D, 5, 0, true);

        resetChildren(0.0f);
        return 0;
    }

    public final RareSpellScreen show(LevelInfo page)
    {
        super.setMessage("artifact");

        // Fewer than four achievements, or a power-up tier already enabled, skips the offer: the
        // charm pick screen opens and this screen leaves the live list without building any
        // widgets.
        if (GameState2.getAchievementCount() < 4) {
            new CharmPickScreen().enter(page);
            GameMain.removeFromLive(this);
            return this;
        }

        if (GameState2.getPowerUpTier().isEnabled(0)) {
            new CharmPickScreen().enter(page);
            GameMain.removeFromLive(this);
            return this;
        }

        boolean skipOwnedFlow = false;
        this.spell = GameState2.getBestPowerUp();
        // An enabled best power-up means a streak, and the price is the cost times the matching
        // percent. For example, cost 1000 at 50 percent gives (int)(1000 * 0.5) = 500. Any other
        // count keeps spellPrice as it was.
        if (this.spell.isEnabled(0)) {
            int count = GameState2.getPowerUpCount(this.spell.tier);
            if (count == 4) {
                this.spellPrice = (int) (this.spell.cost * (RareSpellScreen.discountPercentFour * 0.01f));
            } else if (count == 2) {
                this.spellPrice = (int) (this.spell.cost * (RareSpellScreen.discountPercentTwo * 0.01f));
            }
            skipOwnedFlow = true;
        } else if (TrophyFlags.isTrophyUnclaimed(3)) {
            this.tutorialActive = true;
            Account.setItem(0x26, 3, true);
            new PopupMessageScreen().show("Spells are rare and powerful boosts that you can activate to gain their benefit!", "TRY ONE!", RareSpellScreen.tutorialIcon, false);
            TrophyFlags.setTrophyClaimed(3);
            this.spell = PowerDef.getPowerAt(2);
            this.spellPrice = this.spell.cost;
            this.getTouchHandler().retain(0x401);
        } else {
            // A random find happens only when isOfflineAllowed is true and the roll is below
            // chanceThreshold. The spell comes from index (int)(next(3) + 1), so a draw in [0, 3)
            // gives 1, 2 or 3.
            boolean foundNew = GameState2.isOfflineAllowed();
            int roll = 0;
            if (foundNew) {
                roll = (int) RandomUtil.next(100.0f);
            }
            if (foundNew && roll < RareSpellScreen.chanceThreshold) {
                this.spell = PowerDef.getPowerAt((int) (RandomUtil.next(3.0f) + 1.0f));
                this.spellPrice = this.spell.cost;
            } else {
                // A missed roll clears the best power-up's tier before leaving, but only when a
                // roll was made.
                if (foundNew) {
                    GameState2.clearPowerUp(this.spell.tier);
                }
                new CharmPickScreen().enter(page);
                GameMain.removeFromLive(this);
                return this;
            }
        }

        this.returnPage = page;
        this.buildLayout();
        this.applyActive();

        // The streak layout shows the previous-price and streak-price rows in place of the
        // description and the plain price row. The normal layout hides the streak texts and those
        // rows instead.
        if (skipOwnedFlow) {
            this.getFlagChild(0x20, false).setVisible(false);
            this.getNodeChild(0x29, false).setVisible(false);
            this.getFlagChild(0x2B, true).setContent("\u00a2" + FormatUtil.formatWithCommas(this.spell.cost));
            this.getFlagChild(0x2D, true).setContent("\u00a2" + FormatUtil.formatWithCommas(this.spellPrice));
        } else {
            this.getFlagChild(0x21, false).setVisible(false);
            this.getFlagChild(0x22, false).setVisible(false);
            this.getNodeChild(0x2B, false).setVisible(false);
            this.getNodeChild(0x2D, false).setVisible(false);
        }

        this.getFlagChild(0x29, true).setContent("\u00a2" + FormatUtil.formatWithCommas(this.spellPrice));

        this.getFlagChild(0x1F, false).setContent(this.spell.displayName);
        this.getFlagChild(0x20, false).setContent(this.spell.description);
        this.getLabelChild(0x23, true).setImagePath(this.spell.icon);

        Game.switchScene(0x10, false);
        this.getTextChild(0x23, true).setLocalCoords(false);
        GameMain.addLiveEntity(this);
        this.setFocused(true);
        this.getTouchHandler().retain(0x410);

        // When the player cannot afford a non-tutorial spell, the id later opened in
        // SpecialOfferDialog is fetched. Otherwise the consecutive counter is reset.
        if (this.spellPrice > Account.getItemCount(0) && !this.tutorialActive) {
            this.pendingSpellId = GameState2.checkDailyReward();
        } else {
            GameState2.resetConsecutive();
        }

        SoundManager.playNamed("artifact_found", 0, 1.0f, 0, false, false);
        return this;
    }

    @Override
    public final float transitionIn(float delay)
    {
        this.getRenderer().setVisible(false);
        // The renderer is hidden first, so the 0.3 second fade starts from invisible.
        this.getRenderer().fadeIn("", 0.3f, false);
        this.setActive(true);
        return delay;
    }

    @Override
    public final int transitionOut(float delay)
    {
        this.setPaused(false);
        this.setState(-1000);
        this.getRenderer().fadeOut("", 0.3f, false, false);
        // The delay matches the 0.3 second fade-out.
        this.setDelay(0.3f);
        this.setActive(true);
        return 0;
    }

    public final int activateSpell()
    {
        // Callers reach this only after confirming that spellPrice does not exceed item 0, the
        // balance that spellPrice is compared with.
        Account.adjustItem(0, -this.spellPrice, true);
        GameState2.upgradePowerUp(this.spell.tier);

        if (this.tutorialActive) {
            GameMain2.logOnboardingEvent("ActivateSpell", 0, 0);
        }

        Account.startRetryTimers(true, false);
        new CharmPickScreen().enter(this.returnPage);
        return 0;
    }

    @Override
    public final int onInput(int cmd, DrawParams params, DrawParams extra)
    {
        // Command 10 buys directly if the player can afford it. Otherwise it shows the pending
        // special offer, or opens the coin shop for the shortfall: a price of 500 with 320 held
        // opens it for 180. awaitingResult makes onEvent try again on return.
        if (cmd == 10) {
            if (this.spellPrice <= Account.getItemCount(0)) {
                this.activateSpell();
            } else if (this.pendingSpellId != 0) {
                this.activated = true;
                this.awaitingResult = true;
                new SpecialOfferDialog().open(this.pendingSpellId);
            } else {
                this.awaitingResult = true;
                new CoinShopScreen().open(this.spellPrice - Account.getItemCount(0));
            }
        } else if (cmd == 20) {
            if (this.pendingSpellId != 0 && !this.activated) {
                int offer = this.pendingSpellId;
                this.activated = true;
                this.pendingSpellId = 0;
                this.awaitingResult = true;
                new SpecialOfferDialog().open(offer);
            } else {
                GameState2.clearPowerUp(this.spell.tier);
                new CharmPickScreen().enter(this.returnPage);
            }
        }
        return 0;
    }

    @Override
    public final int onEvent(int eventId, DrawParams evtParams, DrawParams extra, DrawParams extra2)
    {
        if (eventId == 0x401) {
            if (this.tutorialActive) {
                GameMain2.logOnboardingEvent("TrySpell", 0, 0);
            }
        } else if (eventId == 0x410 && this.awaitingResult) {
            this.awaitingResult = false;
            // If the purchase is unfinished, or the offer was opened from activate (so
            // pendingSpellId is still set), the purchase is retried if coins now suffice. If the
            // offer was opened from decline, it ends when the event's int is 0.
            if (!this.activated || this.pendingSpellId != 0) {
                if (this.spellPrice <= Account.getItemCount(0)) {
                    this.activateSpell();
                }
            } else if (evtParams.getInt() == 0) {
                GameState2.clearPowerUp(this.spell.tier);
                new CharmPickScreen().enter(this.returnPage);
            }
        }
        return 0;
    }

    @Override
    public final boolean onBackPressed()
    {
        return true;
    }
}
