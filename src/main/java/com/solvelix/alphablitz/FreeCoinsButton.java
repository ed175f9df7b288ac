package com.solvelix.alphablitz;

/**
 * A free-coins scene button that is enabled only when the achievement count is above 3 and an ad
 * is ready. Input on control 110 asks GameMain2 to show an interstitial ad. The enable check runs
 * again whenever draw receives event 1042, the animator id set in init.
 */
class FreeCoinsButton extends SceneNode {

    public FreeCoinsButton() {
    }

    public final FreeCoinsButton init(Scene2 scene2) {
        super.attachTo(scene2, 0x200, "free_coins");
        setAnimType(1);
        setDepth(110);
        setEnabled(false);
        setAnimator(1042);
        return this;
    }

    @Override
    public final Widget filterEvent(Widget widget, boolean flag) {
        // The 97 by 96 checkbox is hidden and scaled to half size, and it carries a Free! text
        // button under the same id, 110.
        Widget btn = Widget.newCheckbox(widget, -10F, -10F, 97F, 96F, 1266, 110, "free_coins", "click", false, 0.0F, false).setVisible(false).setScaleXY(0.5F, 0.5F);
        Widget.newButton(btn, 0.0F, 2.0F, 97F, 96F, 0, 110, "Free!", "txt", 25F, 0xffffff, 8, 0, false);
        return btn;
    }

    @Override
    public final int onDrawableSet(Sprite spr) {
        Sprite sprite1 = spr.getTextLabel(110, true);
        sprite1.setColor(0x5b3a05);
        return 0;
    }

    @Override
    public final boolean isEnabled() {
        // Recomputed on every call, so the button follows ad readiness and achievements as they
        // change.
        setEnabled(GameState2.getAchievementCount() > 3 && GameMain2.isAdReady());
        return getEnabled();
    }

    @Override
    public final int onInput(int i, DrawParams drawparams, DrawParams drawparams1) {
        if(i == 110)
            GameMain2.tryShowInterstitialAd();
        return 0;
    }

    @Override
    public final int draw(int i, DrawParams drawparams, DrawParams drawparams1, DrawParams drawparams2) {
        if(i == 1042)
            isEnabled();
        return 0;
    }
}
