package com.solvelix.alphablitz;

/**
 * Stats popup for one player of a leaderboard row: name, score and rank in the shown tournament,
 * with the number of players in it. Opened from the leaderboard's stats icon.
 */
class StatsScreen extends GameNode2 {
    ProfileInfo profile = null;
    LevelInfo level = null;
    Sprite backdrop = null;
    Sprite okButton = null;
    boolean dismissed = false;

    /**
     * A player without a score shows "No score yet", and one without a rank shows no rank line.
     * Example: rank 3 of 1234 players gives "3rd of 1,234 players".
     */
    public final int buildLayout() {
        Tournament tournament = Account.getTaskReward(this.level.index);
        Widget root = this.getFrontChild();
        // The backdrop and frame start hidden, and show() fades them in by ids 10 and 11.
        Widget.newSprite(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0).setOpacity(0.7F).setVisible(false);
        Widget frame = Widget.newLabel(root, 0.0F, 0.0F, 600.0F, 520.0F, 126, 11, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
        Widget.newLabel(frame, 0.0F, 0.0F, 600.0F, 135.0F, 26, 12, "spell_window_frame_header", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        Widget.newButton(frame, 0.0F, 0.0F, 600.0F, 135.0F, 24, 100, "Player Stats", "hdr", 42.0F, 8406277, 5, 0, false);
        Widget.newButton(frame, 0.0F, 145.0F, 560.0F, 70.0F, 24, 110, this.profile.token, "hdr", 40.0F, 16777215, 5, 1, false);
        String scoreText = this.profile.score != 0 ? "Score: " + FormatUtil.formatWithCommas(this.profile.score) : "No score yet";
        Widget.newButton(frame, 0.0F, 220.0F, 560.0F, 60.0F, 24, 120, scoreText, "txt", 36.0F, 16777215, 5, 0, false);
        if (this.profile.rank != 0) {
            String rankText = FormatUtil.formatWithCommas(this.profile.rank) + FormatUtil.ordinal(this.profile.rank, false);
            if (tournament != null && tournament.userCount != 0) {
                rankText = rankText + " of " + FormatUtil.formatWithCommas(tournament.userCount) + " players";
            }
            Widget.newButton(frame, 0.0F, 285.0F, 560.0F, 60.0F, 24, 130, rankText, "txt", 36.0F, 16777215, 5, 0, false);
        }
        // This checkbox reports input code 150, which onInput turns into dismiss().
        Widget button = Widget.newCheckbox(frame, 0.0F, 30.0F, 300.0F, 90.0F, 28, 150, "button_cyan", "click", false, 0.0F, true).setScaleXY(0.5F, 0.5F);
        Widget.newButton(button, 0.0F, 2.0F, 300.0F, 70.0F, 30, 150, "OKAY", "hdr", 35.0F, 16777215, 2, 0, false);
        this.resetChildren(0.0F);
        return 0;
    }

    public final StatsScreen show(ProfileInfo profile, LevelInfo level) {
        super.initNode("stats");
        this.profile = profile;
        this.level = level;
        // Children 10 and 11 exist only after buildLayout and applyActive have run.
        this.buildLayout();
        this.applyActive();
        this.backdrop = this.getImageChild(10, false);
        this.okButton = this.getSpriteChild(11, false);
        this.backdrop.fadeIn("", 0.25F, false);
        this.okButton.enterTop("", 0.25F);
        Game.switchScene(0, true);
        GameMain.addInactiveEntity(this);
        SoundManager.playNamed("popup_message", 0, 1.0F, 0, false, false);
        return this;
    }

    @Override
    public final int update(float deltaTime) {
        // Removal waits until the fade started in dismiss() has finished.
        if (this.dismissed && !this.okButton.hasActiveChild(0)) {
            GameMain.removeFromLive(this);
        }

        return 0;
    }

    @Override
    public final boolean onBackPressed() {
        this.dismiss();
        return true;
    }

    /**
     * Fades the popup out once, however often the button or the back key fire.
     */
    public final int dismiss() {
        if (!this.dismissed) {
            Game.releaseNode(0, true);
            this.backdrop.fadeOut("", 0.25F, false, false);
            this.okButton.exitTop("", 0.25F);
            this.dismissed = true;
        }

        return 0;
    }

    @Override
    public final int onInput(int code, DrawParams params, DrawParams params1) {
        if (code == 150) {
            this.dismiss();
        }

        return 0;
    }
}
