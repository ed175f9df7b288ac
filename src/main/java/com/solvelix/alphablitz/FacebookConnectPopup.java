/*
 * Shows a connecting popup while a Facebook login runs. If CoreInit is not ready, connectFacebook
 * shows a dialog and drops the node. Otherwise it builds and fades in the panel and sets state 1.
 * update waits 0.3 seconds, then starts the login (state 2). It then waits until the session and
 * the account load are both idle, or until 30 seconds have passed, and fades the popup out. After
 * that the node removes itself once the fade on image child 1 ends.
 */
package com.solvelix.alphablitz;

class FacebookConnectPopup extends GameNode2 {
    FacebookConnectPopup() {
        done = false;
        state = 0;
        elapsed = 0.0F;
    }

    public final FacebookConnectPopup connectFacebook() {
        super.initNode("facebook");

        // With no connection, done is set so that update never enters the login states.
        if (!CoreInit.isReady()) {
            new YesNoDialog().configure("Please connect to the internet and try again", "OK", -1, "", -1);
            done = true;
            GameMain.removeFromLive(this);
        } else {
            syncData();
            applyActive();
            Sprite panel = getSpriteChild(100, false);
            panel.setPaused(true);
            AlphaEffect.create(getSpriteChild(100, false), 0.25F, 65538);
            Sprite target = getImageChild(1, false);
            target.setParentAlpha(0.0F);
            MoveAction.createFor(target, 0.33F, 0.25F, 2);
            PooledEffect.obtain(getLabelChild(120, true), 1.0F, -1);
            GameMain.addInactiveEntity(this);
            state = 1;
        }
        return this;
    }

    @Override
    public final int update(float f) {
        if (done) {
            // While done, the node waits for the fade on image child 1 to stop before it removes
            // itself.
            if (getImageChild(1, false).hasActiveChild(0) != true) {
                GameMain.removeInactive(this, true);
            }
        } else {
            elapsed += f;
            int currentState = state;
            if (currentState == 1) {
                if (elapsed >= 0.3F) {
                    state = 2;
                    FacebookSession.startLogin(true);
                }
            } else if (currentState == 2 && (!FacebookSession.isBusy() && !Account.isLoadStatePending() || elapsed >= 30.0F)) {
                state = 0;
                done = true;

                // Flag 1 is added at most once, and only when login is possible and the
                // achievement count is above 2. Build type 2 also reports the event through
                // onRoundEnd.
                if (FacebookSession.canLogin() && !GameState2.hasFlag(1) && GameState2.getAchievementCount() > 2) {
                    GameState2.addFlag(1);
                    if (AppConfig.buildType == 2) {
                        GameMain2.onRoundEnd("facebook_connect");
                    }
                }
            }
            // Runs on the same update that sets done, so the fade-out that the done branch waits
            // for starts at once.
            if (done) {
                FollowMover.create(getSpriteChild(100, false), 0.25F, 65538);
                MoveAction.createFor(getImageChild(1, false), 0.0F, 0.25F, 2);
            }
        }
        return 0;
    }

    @Override
    public final boolean onBackPressed() {
        return true;
    }

    @Override
    public final IntDifferenceSorter onCreate() {
        return sprite;
    }

    @Override
    public final int onLoad() {
        // Builds a full-screen 640 by 960 backdrop and checkbox, plus a hidden 400 by 254 frame
        // (id 100). The frame holds the Connecting... text (110) 45 units above the center and the
        // spinner (120) 45 units below it.
        Widget root = getFrontChild();
        Widget.newSprite(root, 0.0F, 0.0F, 640F, 960F, 0, 1, 0);
        Widget.newCheckbox(root, 0.0F, 0.0F, 640F, 960F, 0, 2, "", "", false, 0.0F, false);
        Widget frame = Widget.newLabel(root, 0.0F, 0.0F, 400F, 254F, 126, 100, "spells_window_frame", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff).setVisible(false);
        Widget.newButton(frame, 0.0F, -45F, 400F, 64F, 30, 110, "Connecting...", "hdr", 32F, 0xffffff, 2, 0, true);
        Widget.newIcon(frame, 0.0F, 45F, 64F, 64F, 30, 120, "spinner2", -1, 0.5F, 0.5F, 1.0F, 1.0F);
        resetChildren(0.0F);
        return 0;
    }

    boolean done;
    int state;
    float elapsed;
    static IntDifferenceSorter sprite;
}
