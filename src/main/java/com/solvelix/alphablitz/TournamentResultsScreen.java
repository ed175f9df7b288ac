/*
 * Shows the player's rank from the last global tournament with total players and top score, then
 * waits for OKAY or back. show stores the Tournament and a placement tier, builds the layout,
 * slides the frame in from the top and registers the node. dismiss runs once: it releases the
 * scene hold immediately, animates out, and in AppConfig mode 2 reports a round end tagged by
 * whether the tier is nonzero; update removes the node after the exit animation ends.
 */
package com.solvelix.alphablitz;

class TournamentResultsScreen extends GameNode2 {
    Tournament tournamentData = null;
    int placementTier = 0;
    Sprite backdrop = null;
    Sprite okButton = null;
    boolean dismissed = false;

    public final int buildLayout() {
        int rank = this.tournamentData.rank;
        // Rank 1234 becomes "1,234th" and 22 becomes "22nd".
        String placeText = FormatUtil.formatWithCommas(rank) + FormatUtil.ordinal(rank, false);
        String trophyImage = "";
        int userCount;
        // Tiers 1 to 3 pick a trophy; any other tier leaves trophyImage empty and gets the ribbon.
        // The frame height tests tier != 0, so tiers above 3 pair the 732 frame with the ribbon.
        if (this.placementTier == 1) {
            trophyImage = "big_trophy_gold";
        } else if (this.placementTier == 2) {
            trophyImage = "big_trophy_silver";
        } else if (this.placementTier == 3) {
            trophyImage = "big_trophy_bronze";
        }

        userCount = this.tournamentData.userCount;
        Widget root = this.getFrontChild();
        Widget.newSprite(root, 0.0F, 0.0F, 640.0F, 960.0F, 0, 10, 0).setOpacity(0.7F).setVisible(false);
        float f = 600.0F;
        Widget frame;
        if (this.placementTier != 0) {
            frame = Widget.newLabel(root, 0.0F, 0.0F, f, 732.0F, 126, 11, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
        } else {
            frame = Widget.newLabel(root, 0.0F, 0.0F, f, 800.0F, 126, 11, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
        }

        Widget.newLabel(frame, 0.0F, 0.0F, f, 135.0F, 26, 12, "spell_window_frame_header", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        Widget.newButton(frame, 0.0F, 0.0F, f, 135.0F, 24, 100, "Tournament Results", "hdr", 42.0F, 8406277, 5, 0, false);
        Widget.newButton(frame, 0.0F, 145.0F, 560.0F, 70.0F, 24, 140, "You placed " + placeText + " in the last\nglobal tournament!", "txt", 36.0F, 16777215, 1, 0, true);
        Widget rankIcon;
        if (trophyImage.length() != 0) {
            f = 300.0F;
            Widget.newTitle(frame, f, 340.0F, 1.75F, 1.75F, 96, 120, "sb_daily_reward");
            rankIcon = Widget.newIcon(frame, 0.0F, 225.0F, 256.0F, 256.0F, 24, 130, trophyImage, -1, 0.0F, 0.0F, 1.0F, 1.0F);
            // Font size shrinks as the rank gets longer: 52 for one digit, 48 for two, 44 for
            // three or more on the 256-wide trophy.
            if (rank > 99) {
                Widget.newButton(rankIcon, 0.0F, 0.0F, 256.0F, 218.0F, 0, 130, placeText, "txt", 44.0F, 0, 4, 0, false);
            } else if (rank > 9) {
                Widget.newButton(rankIcon, 0.0F, 0.0F, 256.0F, 218.0F, 0, 130, placeText, "txt", 48.0F, 0, 4, 0, false);
            } else {
                Widget.newButton(rankIcon, 0.0F, 0.0F, 256.0F, 218.0F, 0, 130, placeText, "txt", 52.0F, 0, 4, 0, false);
            }
        } else {
            f = 300.0F;
            Widget.newTitle(frame, f, 370.0F, 2.05F, 2.05F, 96, 120, "sb_daily_reward");
            rankIcon = Widget.newIcon(frame, 0.0F, 247.0F, 300.0F, 300.0F, 24, 130, "ribbon_large", -1, 0.0F, 0.0F, 1.0F, 1.0F);
            // The ribbon is larger and steps the font from 46 down to 27 as the rank passes 999,
            // 9999, 99999 and 999999.
            if (rank > 999999) {
                Widget.newButton(rankIcon, 0.0F, 0.0F, 300.0F, 252.0F, 0, 130, placeText, "txt", 27.0F, 0, 4, 0, false);
            } else if (rank > 99999) {
                Widget.newButton(rankIcon, 0.0F, 0.0F, 300.0F, 252.0F, 0, 130, placeText, "txt", 30.0F, 0, 4, 0, false);
            } else if (rank > 9999) {
                Widget.newButton(rankIcon, 0.0F, 0.0F, 300.0F, 252.0F, 0, 130, placeText, "txt", 32.0F, 0, 4, 0, false);
            } else if (rank > 999) {
                Widget.newButton(rankIcon, 0.0F, 0.0F, 300.0F, 252.0F, 0, 130, placeText, "txt", 38.0F, 0, 4, 0, false);
            } else {
                Widget.newButton(rankIcon, 0.0F, 0.0F, 300.0F, 252.0F, 0, 130, placeText, "txt", 46.0F, 0, 4, 0, false);
            }
        }

        Widget.newButton(frame, 0.0F, 135.0F, 560.0F, 70.0F, 28, 141, "Total players: " + FormatUtil.formatWithCommas(userCount), "txt", 36.0F, 16777215, 1, 0, true);
        Widget.newButton(frame, 0.0F, 190.0F, 560.0F, 70.0F, 28, 142, "Top score: " + FormatUtil.formatWithCommas(this.tournamentData.topThreshold), "txt", 36.0F, 16777215, 1, 0, true);
        // Id 150 matches the code onInput treats as OKAY.
        Widget button = Widget.newCheckbox(frame, 0.0F, 30.0F, 300.0F, 90.0F, 28, 150, "button_cyan", "click", false, 0.0F, true).setScaleXY(0.5F, 0.5F);
        Widget.newButton(button, 0.0F, 2.0F, 300.0F, 70.0F, 30, 150, "OKAY", "hdr", 35.0F, 16777215, 2, 0, false);
        this.resetChildren(0.0F);
        return 0;
    }

    public final TournamentResultsScreen show(Tournament tournament, int tier) {
        super.initNode("results");
        this.tournamentData = tournament;
        this.placementTier = tier;
        this.buildLayout();
        this.applyActive();
        // Lookups depend on the ids built above: 10 is the backdrop and 11 the frame, which
        // enterTop slides in.
        this.backdrop = this.getImageChild(10, false);
        this.okButton = this.getSpriteChild(11, false);
        this.backdrop.fadeIn("", 0.25F, false);
        this.okButton.enterTop("", 0.25F);
        Game.switchScene(0, true);
        // The title animation built with id 120 is switched off local coordinates when found.
        JsonAnimation animation = this.getTextChild(120, true);
        if (animation != null) {
            animation.setLocalCoords(false);
        }

        GameMain.addInactiveEntity(this);
        SoundManager.playNamed("tournament_results", 0, 1.0F, 0, false, false);
        return this;
    }

    @Override
    public final int update(float deltaTime) {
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

    public final int dismiss() {
        if (!this.dismissed) {
            // Unlike PopupMessageScreen, the scene hold from show is released at once rather than
            // after the exit animation.
            Game.releaseNode(0, true);
            this.backdrop.fadeOut("", 0.25F, false, false);
            this.okButton.exitTop("", 0.25F);
            this.dismissed = true;
            // Mode 2 only: tier 0 reports "tournament_play", any other tier "tournament_win".
            if (AppConfig.mode == 2) {
                if (this.placementTier != 0) {
                    GameMain2.onRoundEnd("tournament_win");
                } else {
                    GameMain2.onRoundEnd("tournament_play");
                }
            }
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
