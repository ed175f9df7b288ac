/*
 * Runs a modal offer for the "noads" shop item: show builds the widgets, starts billing and
 * account loading, and keeps a spinner up until update sees both ready, then refreshProduct fills
 * in the prices. The purchase button arms a short delay, after which update calls
 * BillingManager.purchase, and the result comes back through invoke. close only starts the exit
 * animation; update finishes teardown once the window has no active child.
 * RenderQueue.addInt(1040, …) gets 0 on each cancel path and the item price on a successful
 * purchase.
 */
package com.solvelix.alphablitz;

class RemoveAdsScreen extends GameNode2 implements Invoker {

    /**
     * The second integer passed to each factory is the id used later by onInput and the child
     * lookups: 20 close, 70 purchase, 63 price text, 100 dark screen, 110 spinner, 10 and 11 the
     * background and window.
     */
    public final int buildLayout() {
        Widget root = this.getFrontChild();
        // 0 - modal bkg
        Widget.newSprite(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0).setOpacity(0.7F).setVisible(false);

        // window
        Widget window = Widget.newLabel(root, 0.0F, 0.0F, 535.0F, 520.0F, 126, 11, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff).setVisible(false);

        // header
        Widget.newButton(window, 0.0F, 27.0F, 300.0F, 60.0F, 24, 30, "Remove Ads", "hdr", 48.0F, 0xffffff, 2, 0, false);

        // free coin offer
        Widget banner = Widget.newIcon(window, 0.0F, 100.0F, 363.0F, 66.0F, 26, 30, "special_banner2", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.newButton(banner, 0.0F, -4.0F, 363.0F, 66.0F, 0, 30, "+10,000 Free Coins!","txt", 34.0F, 0xffffff, 2, 0, false);

        // 18 - close button
        Widget.newCheckbox(window, -5.0F, -5.0F, 50.0F, 50.0F, 18, 20, "button_close", "click", false, 0.33F, false).setScaleXY(0.5F, 0.5F);

        // purchase info
        Widget purchaseInfo = Widget.newContainer(window, 0.0F, 0.0F, 530.0F, 520.0F, 0, 11).setVisible(false);

        // 26 - product box
        Widget productBox = Widget.newContainer(purchaseInfo, 0.0F, 180.0F, 390.0F, 160.0F, 26, 60);
        // 14 - product background
        Widget.newIcon(productBox, 0.0F, 0.0F, 160.0F, 160.0F, 14, 61, "offer_noads", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        // 22 - product image
        Widget productImage = Widget.newIcon(productBox, 0.0F, 0.0F, 160.0F, 160.0F, 22, 62, "special_coins", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        // 28 - product price
        Widget.newButton(productImage, 0.0F, -32.0F, 300.0F, 36.0F, 28, 63, "", "txt", 34.0F, 0xffffff, 2, 0, false);
        // 30 - plus sign
        Widget.newIcon(productBox, 0.0F, 0.0F, 45.0F, 47.0F, 30, 65, "special_plus", -1, 0.0F, 0.0F, 1.0F, 1.0F);

        // 28 - purchase button
        Widget purchaseButton = Widget.newCheckbox(purchaseInfo, 0.0F, 30.0F, 240.0F, 100.0F, 28, 70, "shop_button", "click", false, 0.0F, true).setScaleXY(0.5F, 0.5F);
        Widget.newButton(purchaseButton, 0.0F, 0.0F, 240.0F, 100.0F, 0, 70, "", "txt", 42.0F, 0xffffff, 2, 0, false);

        // 100 - dark screen
        Widget.newSprite(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 100, 0).setOpacity(0.0F);

        // 110 - spinner
        Widget.newIcon(root, 0.0F, 0.0F, 64.0F, 64.0F, 126, 110, "art/spinner2", -1, 0.5F, 0.5F, 1.0F, 1.0F).setVisible(false);

        this.resetChildren(0.0F);
        return 0;
    }

    /**
     * The closed flag makes later calls do nothing; this call starts the fade-out and exit
     * animations, and update completes teardown.
     */
    public final int close() {
        if(!this.closed) {
            if(this.getLabelChild(110, true) != null) {
                this.getLabelChild(110, true).setVisible(false);
            }

            this.ownerBox.fadeOut("", 0.25F, false, false);
            Game.setSoundEnabled(false);
            this.statusLabel.exitTop("", 0.25F);
            this.closed = true;
        }

        return 0;
    }

    @Override
    public final int invoke(int status, ShopItem2 item, String message) {
        if(!this.closed) {
            if(this.getImageChild(100, false) != null) {
                MoveAction.createFor(this.getImageChild(100, false), 0.0F, 0.25F, 2);
            }

            if(this.getLabelChild(110, true) != null) {
                this.getLabelChild(110, true).setVisible(false);
            }

            this.setPaused(true);
            if(status == 0) {
                RenderQueue.addInt(1040, noAdsProduct.price);
                Game.spawnCoin(noAdsProduct.price, 0.0F, 0.0F, 0.0F, 0.0F);
                this.close();
            }
        }

        return 0;
    }

    @Override
    public final int onInput(int id, DrawParams params, DrawParams otherParams) {
        // Id 70 only shows the spinner and arms closeDelay, so the purchase call itself happens in
        // update 0.25 seconds later.
        if(id == 20) {
            RenderQueue.addInt(1040, 0);
            this.close();
        }
        else if(id == 70) {
            SoundManager.playNamed("click", 0, 1.0F, 0, false, false);
            MoveAction.createFor(this.getImageChild(100, false), 0.33F, 0.33F, 262146);
            this.getLabelChild(110, true).setVisible(true);
            this.closeDelay = 0.25F;
            this.setPaused(false);
        }

        return 0;
    }

    public final RemoveAdsScreen show() {
        super.initNode("coins");
        // Without core initialisation no layout is built: a dialog is shown, the screen marks
        // itself closed and leaves the live list, and 0 is reported, yet the method still returns
        // this.
        if(!CoreInit.isReady()) {
            new YesNoDialog().configure("Please connect to the internet and try again", "OK", -1, "", -1);
            this.closed = true;
            GameMain.removeFromLive(this);
            RenderQueue.addInt(1040, 0);
        }
        else {
            this.buildLayout();
            this.applyActive();
            // These lookups need buildLayout to have run first; close and update use both fields.
            this.ownerBox = this.getImageChild(10, false);
            this.statusLabel = this.getSpriteChild(11, false);
            this.ownerBox.fadeIn("", 0.25F, false);
            this.statusLabel.enterTop("", 0.25F);
            PooledEffect.obtain(this.getLabelChild(110, true), 1.0F, -1);
            if(!BillingManager.hasAvailableItems()) {
                BillingManager.startPurchaseFlow();
            }

            // The spinner stays up while either flag is set, and update polls until both clear.
            this.adsPending = BillingManager.isBusy();
            if(Account.getUserName().length() == 0) {
                this.coinsPending = true;
                Account.forceUpcall();
            }

            if(!this.adsPending && !this.coinsPending) {
                this.refreshProduct();
            }
            else {
                this.getLabelChild(110, true).setVisible(true);
            }

            GameMain.addInactiveEntity(this);
            // Scene 16 and the raised state are undone in update by releaseNode(16) and flushQueue
            // once closed.
            Game.switchScene(16, true);
            Game.setState2(this.getZOrder() + 1);
            Game.setSoundEnabled(true);
            SoundManager.preload("purchase_coins", 0, false);
        }

        return this;
    }

    @Override
    public final int update(float delta) {
        // Scene 16 is released, the queue flushed and the screen removed only once the exit
        // animation started by close leaves statusLabel with no active child.
        if(this.closed) {
            if(!this.statusLabel.hasActiveChild(0)) {
                Game.releaseNode(16, true);
                Game.flushQueue();
                GameMain.removeFromLive(this);
            }
        }
        else {
            if(this.adsPending || this.coinsPending) {
                // A timeout of zero is armed to 10 seconds, counted down while billing is idle
                // with no items, and at or below zero the flow restarts; the next idle frame arms
                // it again, giving a retry about every 10 seconds.
                if(this.adsPending && !BillingManager.isBusy()) {
                    if(BillingManager.hasAvailableItems()) {
                        this.adsPending = false;
                    }
                    else if(this.purchaseTimeout > 0.0F) {
                        this.purchaseTimeout -= delta;
                        if(this.purchaseTimeout <= 0.0F) {
                            BillingManager.startPurchaseFlow();
                        }
                    }
                    else {
                        this.purchaseTimeout = 10.0F;
                    }
                }

                // The same 10-second retry applies to the account, checked only while it is
                // neither load-pending nor initialized; a non-empty user name ends the wait.
                if(this.coinsPending && !Account.isLoadStatePending() && !Account.isInitialized()) {
                    if(Account.getUserName().length() != 0) {
                        this.coinsPending = false;
                    }
                    else if(this.coinsTimeout > 0.0F) {
                        this.coinsTimeout -= delta;
                        if(this.coinsTimeout <= 0.0F) {
                            Account.forceUpcall();
                        }
                    }
                    else {
                        this.coinsTimeout = 10.0F;
                    }
                }

                if(!this.adsPending && !this.coinsPending) {
                    this.getLabelChild(110, true).setVisible(false);
                    this.refreshProduct();
                }
            }

            // With delta 0.1 the delay runs 0.25, 0.15, 0.05, then -0.05, so the purchase fires on
            // the third update.
            if(this.closeDelay > 0.0F) {
                this.closeDelay -= delta;
                if(this.closeDelay <= 0.0F) {
                    this.closeDelay = 0.0F;

                    BillingManager.purchase(this.noAdsProduct.id, this);

                    // If billing is not busy right after the call, the spinner, dark screen and
                    // paused state are reset here the same way invoke resets them.
                    if(!BillingManager.isBusy()) {
                        MoveAction.createFor(this.getImageChild(100, false), 0.0F, 0.25F, 2);
                        this.getLabelChild(110, true).setVisible(false);
                        this.setPaused(true);
                    }
                }
            }
        }

        return 0;
    }

    public final int refreshProduct() {
        // If the item is missing, noAdsProduct becomes null and no widget is shown or updated
        // here.
        this.noAdsProduct = ShopCatalog.findItemById("noads");
        if(this.noAdsProduct != null) {
            this.getNodeChild(11, true).setVisible(true);
            this.getFlagChild(63, true).setContent(this.noAdsProduct.getFormattedPrice());
            this.getFlagChild(70, true).setContent(this.noAdsProduct.getDisplayPrice());
        }

        return 0;
    }

    @Override
    public final boolean onBackPressed() {
        RenderQueue.addInt(1040, 0);
        this.close();
        return true;
    }

    Sprite ownerBox = null;
    Sprite statusLabel = null;
    boolean closed = false;

    /**
     * Its id is what update passes to BillingManager.purchase, and its price is what invoke
     * credits.
     */
    ShopItem noAdsProduct = null;
    /**
     * Seconds until the next billing or account retry; 0 means no countdown is armed.
     */
    float purchaseTimeout = 0.0F;
    float coinsTimeout = 0.0F;
    float closeDelay = 0.0F;
    boolean adsPending = false;
    boolean coinsPending = false;
}
