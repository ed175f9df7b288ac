/*
 * A modal coin-offer dialog that open(offerIndex) shows over scene 16. If the core is not ready it
 * shows a connection message and removes itself. Otherwise it builds the layout, then waits for
 * the billing store and the account, retrying each every 10 seconds, before loadOffers fills
 * either a paged list of offer2 to offer4 (index 3) or the single item "offer" + index. A buy tap
 * arms a 0.25 s timer; update then calls BillingManager.purchase with this dialog as the Invoker,
 * and invoke credits the coins on success. Once closed, update waits for the panel's exit
 * animation before releasing the scene and removing the node.
 */
package com.solvelix.alphablitz;

class SpecialOfferDialog extends GameNode2 implements Invoker {

    /**
     * 3 selects the paged list layout; any other value shows the single offer with that number.
     */
    int offerIndex;
    /**
     * Set by close and by a failed open; from then on update only waits for the exit animation to
     * finish.
     */
    boolean closed;
    Sprite backdrop;
    Sprite panel;
    boolean waitingForNetwork;
    boolean waitingForAccount;
    ProductList offers;
    ShopItem currentOffer;
    /**
     * 0 means not armed; update arms it to 10 seconds and restarts the store flow when it runs
     * out.
     */
    float retryTimer;
    float accountRetryTimer;
    /**
     * Above 0 means a purchase is pending; update counts it down and starts the purchase at 0.
     */
    float closeTimer;
    /**
     * Chosen in onInput and read when the purchase starts and when invoke credits the coins.
     */
    ShopItem selectedOffer;

    SpecialOfferDialog() {
        super();
        this.offerIndex = 0;
        this.closed = false;
        this.backdrop = null;
        this.panel = null;
        this.waitingForNetwork = false;
        this.waitingForAccount = false;
        this.offers = new ProductList().self();
        this.currentOffer = null;
        this.retryTimer = 0.0F;
        this.accountRetryTimer = 0.0F;
        this.closeTimer = 0.0F;
        this.selectedOffer = null;
    }

    public final int buildLayout() {
        Widget root = this.getFrontChild();

        // Dim backdrop covering the whole 640x960 screen at id 10, faded in by open and out by
        // close.
        Widget.newSprite(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0)
            .setOpacity(0.7F)
            .setVisible(false);

        Widget panel;
        // The list layout needs a wider but shorter frame (571x425) than the single offer
        // (535x500).
        if (this.offerIndex == 3) {
            panel = Widget.newLabel(root, 0.0F, 0.0F, 571.0F, 425.0F, 126, 11, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xFFFFFF)
                .setVisible(false);
        } else {
            panel = Widget.newLabel(root, 0.0F, 0.0F, 535.0F, 500.0F, 126, 11, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xFFFFFF)
                .setVisible(false);
        }

        Widget.newIcon(panel, 0.0F, -150.0F, 391.0F, 190.0F, 26, 30, "special_banner", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.newButton(panel, 0.0F, -40.0F, 300.0F, 60.0F, 24, 30, "SPECIAL OFFER!", "hdr", 34.0F, 0xFFFFFF, 2, 0, false);
        // The close button uses id 20, which onInput handles as cancel.
        Widget.newCheckbox(panel, -5.0F, -5.0F, 50.0F, 50.0F, 18, 20, "button_close", "click", false, 0.33F, false)
            .setScaleXY(0.5F, 0.5F);

        Widget content;
        if (this.offerIndex == 3) {
            content = Widget.newContainer(panel, 0.0F, 0.0F, 571.0F, 425.0F, 0, 11).setVisible(false);
        } else {
            content = Widget.newContainer(panel, 0.0F, 0.0F, 535.0F, 500.0F, 0, 11).setVisible(false);
        }

        Widget.newButton(content, 0.0F, 40.0F, 300.0F, 40.0F, 26, 31, "Double Coins!", "txt", 40.0F, 0xFFFFFF, 2, 0, false);

        if (this.offerIndex == 3) {
            // Scrolling list of offers; each page is filled in by drawGlyph.
            Widget checkbox = Widget.newToggle(content, 0.0F, 90.0F, 547.0F, 299.0F, 26, 70, false);
            Widget buttonContainer = Widget.newPanel(checkbox, 0.0F, 0.0F, 547.0F, 103.0F, 0, 80);
            Widget.newIcon(buttonContainer, 0.0F, 2.0F, 547.0F, 94.0F, 6, 80, "coin_banner_01", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            Widget button = Widget.newButton(buttonContainer, 95.0F, -30.0F, 170.0F, 24.0F, 6, 83, "", "txt", 24.0F, 0xFFFFFF, 2, 0, false);
            // Thin red line drawn over the half-price label 83.
            Widget.newSprite(button, 0.0F, -2.0F, 170.0F, 2.0F, 6, 83, 0xFF0000);
            Widget.newLabel(buttonContainer, 10.0F, 1.0F, 340.0F, 40.0F, 6, 81, "shadow", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xFFFFFF);
            Widget.newButton(buttonContainer, 40.0F, 3.0F, 280.0F, 30.0F, 6, 82, "", "txt", 30.0F, 0xFFFFFF, 2, 0, false);
            // Each page's buy button uses id 84, the same id as the single-offer button, so
            // onInput handles both.
            Widget select = Widget.newCheckbox(buttonContainer, 4.0F, 2.0F, 160.0F, 80.0F, 22, 84, "shop_button", "click", false, 0.0F, true)
                .setScaleXY(0.5F, 0.5F);
            Widget.newButton(select, 0.0F, 0.0F, 160.0F, 80.0F, 0, 84, "", "txt", 30.0F, 0xFFFFFF, 2, 0, false);
        } else {
            Widget coinPanel = Widget.newContainer(content, 0.0F, 90.0F, 390.0F, 160.0F, 26, 60);
            Widget coinBefore = Widget.newIcon(coinPanel, 0.0F, 0.0F, 160.0F, 160.0F, 14, 61, "special_coins", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            Widget.newButton(coinBefore, 0.0F, -32.0F, 300.0F, 36.0F, 28, 63, "", "txt", 34.0F, 0xFFFFFF, 2, 0, false);
            Widget coinAfter = Widget.newIcon(coinPanel, 0.0F, 0.0F, 160.0F, 160.0F, 22, 62, "special_coins", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            Widget.newButton(coinAfter, 0.0F, -32.0F, 300.0F, 36.0F, 28, 64, "", "txt", 34.0F, 0xFFFFFF, 2, 0, false);
            Widget.newIcon(coinPanel, 0.0F, 0.0F, 45.0F, 47.0F, 30, 65, "special_plus", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            Widget priceBanner = Widget.newIcon(content, 0.0F, 295.0F, 363.0F, 66.0F, 26, 66, "special_banner2", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            Widget.newButton(priceBanner, 0.0F, -4.0F, 363.0F, 66.0F, 0, 66, "", "txt", 36.0F, 0xFFFFFF, 2, 0, false);
            Widget select = Widget.newCheckbox(content, 0.0F, 30.0F, 240.0F, 100.0F, 28, 84, "shop_button", "click", false, 0.0F, true)
                .setScaleXY(0.5F, 0.5F);
            Widget.newButton(select, 0.0F, 0.0F, 240.0F, 100.0F, 0, 84, "", "txt", 42.0F, 0xFFFFFF, 2, 0, false);
        }

        // Invisible full-screen overlay at id 100; onInput animates it to 0.33 as a busy dim, and
        // it goes back to 0 when the purchase ends.
        Widget.newSprite(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 100, 0).setOpacity(0.0F);
        // Loading spinner at id 110, shown while waiting for the store, the account or a purchase.
        Widget.newIcon(root, 0.0F, 0.0F, 64.0F, 64.0F, 126, 110, "art/spinner2", -1, 0.5F, 0.5F, 1.0F, 1.0F)
            .setVisible(false);

        this.resetChildren(0.0F);
        return 0;
    }

    public final int loadOffers() {
        if (this.offerIndex == 3) {
            this.offers.clear();
            // Looks up offer2, offer3 and offer4 and keeps only those with a localized price, so
            // the list holds 0 to 3 items; with none, the panel stays hidden.
            for (int i = 2; i <= 4; i++) {
                ShopItem item = ShopCatalog.findItemById("offer" + String.valueOf(i));
                if (item != null && item.localizedPrice != null) {
                    this.offers.add(item);
                }
            }
            if (this.offers.size() != 0) {
                this.getNodeChild(11, true).setVisible(true);
                PagedScroller scroller = this.getButtonChild(70, true);
                scroller.setScrollEnabled(true);
                scroller.clearPages();
                // One page of template 80 is made per offer, and drawGlyph fills each page by its
                // index.
                scroller.insertPages(80, this.offers.size(), -1);
                scroller.reset(false);
            }
        } else {
            this.currentOffer = ShopCatalog.findItemById("offer" + String.valueOf(this.offerIndex));
            if (this.currentOffer != null) {
                this.getNodeChild(11, true).setVisible(true);
                if (this.offerIndex == 2) {
                    // Offer 2 swaps both coin images for the special_coins2 art.
                    this.getLabelChild(61, true).setImagePath("special_coins2");
                    this.getLabelChild(62, true).setImagePath("special_coins2");
                }
                // Both coin labels show half of price with integer division, so a price of 1001
                // shows 500 twice.
                this.getFlagChild(63, true).setContent(FormatUtil.formatWithCommas(this.currentOffer.price / 2));
                this.getFlagChild(64, true).setContent(FormatUtil.formatWithCommas(this.currentOffer.price / 2));
                this.getFlagChild(66, true).setContent(this.currentOffer.getFormattedPrice() + " Coins!");
                this.getFlagChild(84, true).setContent(this.currentOffer.getDisplayPrice());
            }
        }
        return 0;
    }

    public final SpecialOfferDialog open(int offerIndex) {
        super.initNode("coin_offer");
        this.offerIndex = offerIndex;
        // Without a ready core the dialog never builds its layout, so backdrop and panel stay
        // null; it marks itself closed and removes itself right away.
        if (!CoreInit.isReady()) {
            new YesNoDialog().configure("Please connect to the internet and try again", "OK", -1, "", -1);
            this.closed = true;
            GameMain.removeFromLive(this);
            RenderQueue.addInt(1040, 0);
        } else {
            this.buildLayout();
            this.applyActive();
            this.backdrop = this.getImageChild(10, false);
            this.panel = this.getSpriteChild(11, false);
            this.backdrop.fadeIn("", 0.25F, false);
            this.panel.enterTop("", 0.25F);
            PooledEffect.obtain(this.getLabelChild(110, true), 1.0F, -1);
            // Starts the store flow if the store has no items yet; update keeps retrying until it
            // has some.
            if (!BillingManager.hasAvailableItems()) {
                BillingManager.startPurchaseFlow();
            }

            this.waitingForNetwork = BillingManager.isBusy();
            // An empty user name is treated as an account that has not loaded, so an upcall is
            // forced and update waits for it.
            if (Account.getUserName().length() == 0) {
                this.waitingForAccount = true;
                Account.forceUpcall();
            }

            // Offers load at once only when nothing is pending; otherwise the spinner shows until
            // update clears both waits.
            if (!this.waitingForNetwork && !this.waitingForAccount) {
                this.loadOffers();
            } else {
                this.getLabelChild(110, true).setVisible(true);
            }

            GameMain.addInactiveEntity(this);
            Game.switchScene(16, true);
            Game.setState2(this.getZOrder() + 1);
            Game.setSoundEnabled(true);
            SoundManager.preload("purchase_coins", 0, false);
        }

        return this;
    }

    @Override
    public final int update(float deltaTime) {
        if (this.closed) {
            // Waits until the panel has no active child, meaning its exit animation has finished,
            // before releasing scene 16 and leaving the live list.
            if (!this.panel.hasActiveChild(0)) {
                Game.releaseNode(16, true);
                Game.flushQueue();
                GameMain.removeFromLive(this);
            }
        } else {
            // Retry the store and account checks every 10 seconds until both are ready.
            if (this.waitingForNetwork || this.waitingForAccount) {
                if (this.waitingForNetwork && !BillingManager.isBusy()) {
                    if (BillingManager.hasAvailableItems()) {
                        this.waitingForNetwork = false;
                    } else if (this.retryTimer > 0.0F) {
                        this.retryTimer -= deltaTime;
                        if (this.retryTimer <= 0.0F) {
                            BillingManager.startPurchaseFlow();
                        }
                    } else {
                        this.retryTimer = 10.0F;
                    }
                }

                // The account is checked only while its load is neither pending nor initialized;
                // the retry timer then works like the store timer above.
                if (this.waitingForAccount && !Account.isLoadStatePending() && !Account.isInitialized()) {
                    if (Account.getUserName().length() != 0) {
                        this.waitingForAccount = false;
                    } else if (this.accountRetryTimer > 0.0F) {
                        this.accountRetryTimer -= deltaTime;
                        if (this.accountRetryTimer <= 0.0F) {
                            Account.forceUpcall();
                        }
                    } else {
                        this.accountRetryTimer = 10.0F;
                    }
                }

                // Both flags are now false, so this branch runs only once and loads the offers.
                if (!this.waitingForNetwork && !this.waitingForAccount) {
                    this.getLabelChild(110, true).setVisible(false);
                    this.loadOffers();
                }
            }

            if (this.closeTimer > 0.0F) {
                this.closeTimer -= deltaTime;
                if (this.closeTimer <= 0.0F) {
                    this.closeTimer = 0.0F;
                    // The purchase reports back through invoke because this dialog is passed as
                    // the Invoker.
                    BillingManager.purchase(this.selectedOffer.id, this);
                    // If billing is not busy right after the call, no purchase is running, so the
                    // busy state from onInput is undone here instead of in invoke.
                    if (!BillingManager.isBusy()) {
                        MoveAction.createFor(this.getImageChild(100, false), 0.0F, 0.25F, 2);
                        this.getLabelChild(110, true).setVisible(false);
                        this.setPaused(true);
                    }
                }
            }
        }

        return 0;
    }

    public final int close() {
        // Repeated calls do nothing, so the exit animation starts only once.
        if (!this.closed) {
            if (this.getLabelChild(110, true) != null) {
                this.getLabelChild(110, true).setVisible(false);
            }

            this.backdrop.fadeOut("", 0.25F, false, false);
            Game.setSoundEnabled(false);
            this.panel.exitTop("", 0.25F);
            this.closed = true;
        }

        return 0;
    }

    @Override
    public final int invoke(int requestCode, ShopItem2 item, String token) {
        // Results that arrive after close are ignored.
        if (!this.closed) {
            if (this.getImageChild(100, false) != null) {
                MoveAction.createFor(this.getImageChild(100, false), 0.0F, 0.25F, 2);
            }

            if (this.getLabelChild(110, true) != null) {
                this.getLabelChild(110, true).setVisible(false);
            }

            this.setPaused(true);
            // Only request code 0 credits the coins and closes; any other code clears the busy
            // state and leaves the dialog open for another try.
            if (requestCode == 0) {
                RenderQueue.addInt(1040, this.selectedOffer.price);
                Game.spawnCoin(this.selectedOffer.price, 0.0F, 0.0F, 0.0F, 0.0F);
                this.close();
            }
        }

        return 0;
    }

    @Override
    public final int onInput(int buttonId, DrawParams clickX, DrawParams clickY) {
        // 20 is the close button; 84 is a buy button in either layout.
        if (buttonId == 20) {
            RenderQueue.addInt(1040, 0);
            this.close();
        } else if (buttonId == 84) {
            SoundManager.playNamed("click", 0, 1.0F, 0, false, false);
            MoveAction.createFor(this.getImageChild(100, false), 0.33F, 0.33F, 262146);
            this.getLabelChild(110, true).setVisible(true);
            // The purchase itself starts in update() once closeTimer runs out.
            this.closeTimer = 0.25F;
            this.setPaused(false);
            if (this.offerIndex == 3) {
                // In list mode clickY carries the page index that drawGlyph stored as the button's
                // tag.
                int offerIndex = clickY.getInt();
                this.selectedOffer = this.offers.get(offerIndex);
            } else {
                this.selectedOffer = this.currentOffer;
            }
        }

        return 0;
    }

    @Override
    public final int drawGlyph(SceneNode2 scene, int index, int value, boolean dirty) {
        // Only clean pages built from template 80 are filled; index picks the matching entry in
        // offers.
        if (!dirty && value == 80) {
            ShopItem item = this.offers.get(index);
            // offer2 and offer3 get their own banners, and any other id gets coin_banner_06.
            if (item.id.compareTo("offer2") == 0) {
                scene.getImageView(80, false).setImagePath("coin_banner_04");
            } else if (item.id.compareTo("offer3") == 0) {
                scene.getImageView(80, false).setImagePath("coin_banner_05");
            } else {
                scene.getImageView(80, false).setImagePath("coin_banner_06");
            }

            scene.getTextLabel(82, false).setContent(item.getFormattedPrice() + " Coins!");
            scene.getTextLabel(83, false).setContent(FormatUtil.formatWithCommas(item.price / 2) + " Coins");
            scene.getTextLabel(84, true).setContent(item.getDisplayPrice());
            // The tag lets onInput map the pressed buy button back to its offer.
            scene.getTextButton(84, false).setTag(index);
        }

        return 0;
    }

    @Override
    public final boolean onBackPressed() {
        // Back behaves like the close button and returns true.
        RenderQueue.addInt(1040, 0);
        this.close();
        return true;
    }
}
