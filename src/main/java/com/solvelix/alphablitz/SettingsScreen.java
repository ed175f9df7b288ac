/*
 * Builds and runs a settings overlay: volume sliders, two toggles, support, an optional remove-ads
 * button, main-menu and restart buttons in a game, and a Facebook connection button outside one.
 * open picks the layout, builds the widgets, loads saved values through refreshSettings and
 * registers the node with GameMain. onInput routes each widget id to a setting change or action,
 * and dismiss starts the exit animations. After that, update removes the node once the sliding
 * panel has finished. connectionState decides the connection button's label and selected flag, and
 * update moves it out of the connecting state.
 */
package com.solvelix.alphablitz;

class SettingsScreen extends GameNode2 {
    boolean inGame = false;
    int connectionState = 0;
    boolean showRemoveAds = false;
    Sprite titleText = null;
    Sprite subtitleText = null;
    boolean closing = false;
    int lastInputTime = 0;

    /**
     * Lays the panel out top-down with a running y offset, so each optional section that is left
     * out moves everything below it up. The second integer of each call is the id that onInput and
     * the child lookups use: 30 close, 40 main menu, 50 restart, 60 support, 65 remove ads, 70 and
     * 80 sliders, 90 and 100 toggles, 110 connection.
     */
    public final int buildUi() {
        Widget frontChild = getFrontChild();
        Widget.newSprite(frontChild, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, 0).setOpacity(0.7f).setVisible(false);
        Widget container = Widget.newContainer(frontChild, 0.0f, 0.0f, 640.0f, 843.0f, 1948, 20).setVisible(false);
        Widget.newIcon(container, 0.0f, 27.0f, 960.0f, 960.0f, 67115162, 21, "wood_tile", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.newLabel(container, 0.0f, 0.0f, 640.0f, 843.0f, 0, 22, "settings_frame", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
        Widget.newIcon(container, 0.0f, -87.0f, 525.0f, 153.0f, 250, 23, "menu_button_owl", -1, 0.0f, 0.0f, 1.0f, 1.0f);
        Widget.newCheckbox(container, 0.0f, -117.0f, 90.0f, 90.0f, 250, 30, "close_button", "click", false, 0.0f, false).setScaleXY(0.5f, 0.5f);
        Widget.newButton(container, 0.0f, 5.0f, 200.0f, 24.0f, 380, 200, "Build 131", "txt", 24.0f, 16777215, 1, 0, false);
        // Starts at 120 only when out of game with connectionState 0, else at 70. In-game with
        // remove ads: buttons row at 70, remove ads at 175, support at 285, music at 395, sound at
        // 505, toggles at 625.
        float f2 = 70.0f;
        if (this.connectionState == 0 && !this.inGame) {
            f2 = 120.0f;
        }
        float f3 = f2;
        if (this.inGame) {
            Widget container2 = Widget.newContainer(container, 0.0f, f3, 530.0f, 90.0f, 120, 40);
            Widget.newButton(Widget.newCheckbox(container2, -135.0f, 0.0f, 260.0f, 90.0f, 24, 40, "button_purple", "click", false, 0.0f, true).setScaleXY(0.5f, 0.5f), 0.0f, 2.0f, 260.0f, 90.0f, 0, 40, "MAIN MENU", "hdr", 30.0f, 16777215, 2, 0, false);
            Widget.newButton(Widget.newCheckbox(container2, 135.0f, 0.0f, 260.0f, 90.0f, 24, 50, "button_orange", "click", false, 0.0f, true).setScaleXY(0.5f, 0.5f), 0.0f, 2.0f, 260.0f, 90.0f, 0, 50, "RESTART", "hdr", 30.0f, 16777215, 2, 0, false);
            f3 += 105.0f;
        } else {
            f3 += 50.0f;
        }
        if (this.showRemoveAds) {
            Widget createCheckbox = Widget.newCheckbox(container, 0.0f, f3, 530.0f, 90.0f, 122, 65, "button_blue", "click", false, 0.0f, true).setScaleXY(0.5f, 0.5f);
            Widget.newIcon(createCheckbox, 60.0f, -0.5f, 60.0f, 60.0f, 110, 65, "offer_noads", -1, 0.0f, 0.0f, 1.0f, 1.0f);
            Widget.newButton(createCheckbox, 0.0f, 0.0f, 530.0f, 90.0f, 0, 65, "REMOVE ADS", "hdr", 34.0f, 16777215, 2, 0, false);
            f3 += 110.0f;
        } else {
            f3 += 50.0f;
        }
        Widget createCheckbox2 = Widget.newCheckbox(container, 0.0f, f3, 530.0f, 90.0f, 122, 60, "button_blue", "click", false, 0.0f, true).setScaleXY(0.5f, 0.5f);
        Widget.newButton(createCheckbox2, 0.0f, 0.0f, 530.0f, 90.0f, 0, 60, "SUPPORT", "hdr", 34.0f, 16777215, 2, 0, false);
        float f4 = f3 + 110.0f;
        // The connection row exists only for a nonzero connectionState, which open sets only
        // outside a game. It sits 5 units higher than the usual 110 step.
        if (this.connectionState != 0) {
            f4 -= 5.0f;
            Widget createCheckbox3 = Widget.newCheckbox(container, 0.0f, f4, 530.0f, 90.0f, 122, 110, "button_blue", "click", false, 0.0f, true).setScaleXY(0.5f, 0.5f);
            Widget.newIcon(createCheckbox3, 60.0f, -0.5f, 50.0f, 50.0f, 110, 110, "facebook", -1, 0.0f, 0.0f, 1.0f, 1.0f);
            Widget.newButton(createCheckbox3, 0.0f, 2.0f, 330.0f, 70.0f, 30, 110, "LOG OUT", "hdr", 34.0f, 16777215, 2, 0, false);
            f4 += 110.0f;
        }
        Widget.newButton(container, 0.0f, f4, 550.0f, 32.0f, 122, 70, "Music volume", "txt", 34.0f, 16777215, 2, 0, false);
        Widget musicSlider = Widget.newBadge(container, 0.0f, f4 + 30.0f, 550.0f, 75.0f, 122, 70, "none", "settings_knob", 0);
        Widget.newLabel(musicSlider, 0.0f, 2.0f, 510.0f, 50.0f, 30, 71, "settings_slide", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setPivot(-2);
        Widget.newLabel(musicSlider, 0.0f, 2.0f, 510.0f, 50.0f, 30, 72, "settings_slide_fill", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setPivot(-1);
        float f5 = f4 + 110.0f;
        Widget.newButton(container, 0.0f, f5, 550.0f, 32.0f, 122, 80, "Sound volume", "txt", 34.0f, 16777215, 2, 0, false);
        Widget soundSlider = Widget.newBadge(container, 0.0f, f5 + 30.0f, 550.0f, 75.0f, 122, 80, "none", "settings_knob", 0);
        Widget.newLabel(soundSlider, 0.0f, 2.0f, 510.0f, 50.0f, 30, 81, "settings_slide", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setPivot(-2);
        Widget.newLabel(soundSlider, 0.0f, 2.0f, 510.0f, 50.0f, 30, 82, "settings_slide_fill", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215).setPivot(-1);
        float f6 = f5 + 120.0f;
        Widget container3 = Widget.newContainer(container, -120.0f, f6, 300.0f, 80.0f, 122, 90);
        Widget.newCheckbox(container3, 0.0f, -20.0f, 108.0f, 100.0f, 104, 90, "settings_checkbox", "click", false, 0.0f, false).setScaleXY(0.5f, 0.5f);
        Widget.newButton(container3, 90.0f, 5.0f, 200.0f, 80.0f, 512, 90, "Auto word hints", "txt", 32.0f, 16777215, 2, 1, true);
        Widget container4 = Widget.newContainer(container, 155.0f, f6, 300.0f, 80.0f, 122, 100);
        Widget.newCheckbox(container4, 0.0f, -20.0f, 108.0f, 100.0f, 104, 100, "settings_checkbox", "click", false, 0.0f, false).setScaleXY(0.5f, 0.5f);
        Widget.newButton(container4, 90.0f, 5.0f, 200.0f, 80.0f, 512, 100, "Auto renew charms", "txt", 32.0f, 16777215, 2, 1, true);
        resetChildren(0.0f);
        return 0;
    }

    /**
     * Sizes each fill from the number its slider's hideAll returns, over 100; a reading of 40
     * passes 0.4, which matches the 0–100 range set in refreshSettings.
     */
    public final int updateSliderFills() {
        getSpriteChild(82, true).setPositionAndPivot(0.0f, 0.0f, getAnimChild(80, true).hideAll() / 100.0f, 1.0f);
        getSpriteChild(72, true).setPositionAndPivot(0.0f, 0.0f, getAnimChild(70, true).hideAll() / 100.0f, 1.0f);
        return 0;
    }

    /**
     * Only state 0 checks for a missing button, since buildUi adds button 110 only for a nonzero
     * state. State 1 shows CONNECTING, 2 shows LOG OUT and 3 shows CONNECT; selected is true for 0
     * and 1 and false for 2 and 3.
     */
    public final int updateConnectionButton() {
        if (this.connectionState == 0) {
            TextButton textButton = getEffectChild(110, true);
            if (textButton != null) {
                textButton.fadeOut("", 0.25f, false, false);
                textButton.setSelected(true);
            }
        } else if (this.connectionState == 1) {
            getFlagChild(110, true).setContent("CONNECTING");
            getEffectChild(110, true).setSelected(true);
        } else if (this.connectionState == 2) {
            getFlagChild(110, true).setContent("LOG OUT");
            getEffectChild(110, true).setSelected(false);
        } else if (this.connectionState == 3) {
            getFlagChild(110, true).setContent("CONNECT");
            getEffectChild(110, true).setSelected(false);
        }
        return 0;
    }

    public final int refreshSettings() {
        // Sets the 0–100 range before loading the saved volumes, so the values and the fills drawn
        // from them share that scale.
        getAnimChild(70, true).setRange(0.0f, 100.0f, false);
        getAnimChild(80, true).setRange(0.0f, 100.0f, false);
        getAnimChild(70, true).setValue(GameState2.getMusicVolume());
        getAnimChild(80, true).setValue(GameState2.getSfxVolume());
        updateSliderFills();
        // Each toggle shows the "_on" checkbox image when its saved flag is true.
        if (GameState2.isShowHints()) {
            getEffectChild(90, true).setText("settings_checkbox_on");
        } else {
            getEffectChild(90, true).setText("settings_checkbox");
        }
        if (GameState2.isRatingSuggested()) {
            getEffectChild(100, true).setText("settings_checkbox_on");
        } else {
            getEffectChild(100, true).setText("settings_checkbox");
        }
        updateConnectionButton();
        return 0;
    }

    /**
     * In-game starts at state 0 with no connection button; outside a game it starts at 1,
     * connecting, which update later turns into 2 or 3. Remove ads is offered only while
     * hasSeenIntro is false.
     */
    public final SettingsScreen open(boolean z) {
        super.initNode("settings");
        this.inGame = z;
        if (z) {
            this.connectionState = 0;
        } else {
            this.connectionState = 1;
        }
        this.showRemoveAds = !GameState2.hasSeenIntro();
        buildUi();
        applyActive();
        // Ids 10 and 20 exist only after buildUi: the dim backdrop and the panel container.
        // dismiss and update use these fields, so open must run before either.
        this.titleText = getImageChild(10, false);
        this.subtitleText = getNodeChild(20, false);
        this.titleText.fadeIn("", 0.25f, false);
        this.subtitleText.enterTop("", 0.25f);
        // Paired with Game.releaseNode(0, true) in dismiss.
        Game.switchScene(0, true);
        refreshSettings();
        GameMain.addInactiveEntity(this);
        return this;
    }

    @Override
    public final int resume() {
        updateSliderFills();
        return 0;
    }

    @Override
    public final int update(float f) {
        // Once closing, waits until the panel's exit slide leaves no active child on subtitleText,
        // then removes this node from the live list.
        if (this.closing && !this.subtitleText.hasActiveChild(0)) {
            GameMain.removeFromLive(this);
        } else if (this.connectionState == 1 && isUnpaused() && GameState2.isReadyForRating()) {
            // Leave the "connecting" state once the session status is known
            if (FacebookSession.canLogin()) {
                this.connectionState = 2;
                updateConnectionButton();
            } else {
                this.connectionState = 3;
                updateConnectionButton();
            }
        }
        return 0;
    }

    /**
     * closing stops a second call, for example a back press after a button, from replaying the
     * exit. If a slider or toggle changed within the last 5 seconds, retry timers start. With no
     * input yet, lastInputTime is 0, the gap is large and nothing starts.
     */
    public final int dismiss() {
        if (!this.closing) {
            if (FormatUtil.getUnixTime() - this.lastInputTime < 5) {
                Account.startRetryTimers(true, false);
            }
            Game.releaseNode(0, true);
            this.titleText.fadeOut("", 0.25f, false, false);
            this.subtitleText.exitTop("", 0.25f);
            this.closing = true;
        }
        return 0;
    }

    /**
     * Main menu and restart dismiss first, then send layer commands 1021 and 1020.
     */
    @Override
    public final int onInput(int nodeId, DrawParams params, DrawParams extra) {
        if (nodeId == 30) {
            dismiss();
        } else if (nodeId == 40) {
            dismiss();
            RenderQueue.executeLayer(1021, null, null, null);
        } else if (nodeId == 50) {
            dismiss();
            RenderQueue.executeLayer(1020, null, null, null);
        } else if (nodeId == 70) {
            this.lastInputTime = FormatUtil.getUnixTime();
            // Slider values are cut to int before saving, so 63.8 saves 63; the fills are then
            // redrawn from the slider itself.
            GameState2.setMusicVolume((int) params.getFloat());
            updateSliderFills();
        } else if (nodeId == 80) {
            this.lastInputTime = FormatUtil.getUnixTime();
            GameState2.setSfxVolume((int) params.getFloat());
            updateSliderFills();
        } else if (nodeId == 90) {
            this.lastInputTime = FormatUtil.getUnixTime();
            // Toggles flip the saved flag, then read it back to pick the checkbox image, so the
            // image follows what GameState2 holds.
            GameState2.setShowHints(!GameState2.isShowHints());
            if (GameState2.isShowHints()) {
                getEffectChild(90, true).setText("settings_checkbox_on");
            } else {
                getEffectChild(90, true).setText("settings_checkbox");
            }
        } else if (nodeId == 100) {
            this.lastInputTime = FormatUtil.getUnixTime();
            GameState2.setRatingSuggested(!GameState2.isRatingSuggested());
            if (GameState2.isRatingSuggested()) {
                getEffectChild(100, true).setText("settings_checkbox_on");
            } else {
                getEffectChild(100, true).setText("settings_checkbox");
            }
        } else if (nodeId == 110) {
            // A press in state 2 or 3 returns to state 1 and leaves the label unchanged until
            // updateConnectionButton runs again. From 2 it also dismisses the screen. From 3 the
            // screen stays open, so update can later resolve the state once more. States 0 and 1
            // ignore the press.
            if (this.connectionState == 2) {
                this.connectionState = 1;
                FacebookSession.login();
                dismiss();
            } else if (this.connectionState == 3) {
                this.connectionState = 1;
                new FacebookConnectPopup().connectFacebook();
            }
        } else if (nodeId == 60) {
            // Support passes the account's first id, alternate name and user name, plus an empty
            // fourth value, and then submits.
            ScoreReporter.setUser(Account.getFirstId(), Account.getFirstAltName(), Account.getUserName(), "");
            ScoreReporter.submit();
        } else if (nodeId == 65) {
            // Remove ads shows its own screen before this one starts closing.
            new RemoveAdsScreen().show();
            dismiss();
        } else if (nodeId == 120) {
            MessageDispatcher.flush();
        }
        return 0;
    }

    /**
     * Back always starts the close and returns true.
     */
    @Override
    public final boolean onBackPressed() {
        dismiss();
        return true;
    }
}
