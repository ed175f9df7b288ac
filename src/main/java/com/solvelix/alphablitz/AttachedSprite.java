/*
 * A sprite kept out of any pool (pool index -1) and bound to a GameScreen2, drawn either on the
 * screen's renderer or on its board group, with pivot scale 0.5 and layer 1. attachWithOffset also
 * scales the sprite by the screen's heat progress and places it at the scaled offset. Each update
 * releases the sprite once its child 0 is no longer active.
 */
package com.solvelix.alphablitz;

class AttachedSprite extends Sprite {

    AttachedSprite() {
        screen = null;
        offsetX = 0.0F;
        offsetY = 0.0F;
    }

    public final AttachedSprite attachTo(GameScreen2 screen2) {
        super.setPoolIndex(-1);
        init(screen2.getRenderer(), 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 0xffffff);
        screen = screen2;
        setPivotScale(0.5F, 0.5F);
        setLayer(1);
        return this;
    }

    /**
     * A true flag attaches the sprite to the board group and a false flag to the renderer. The raw
     * f and f1 are kept in offsetX and offsetY before they are scaled.
     */
    public final AttachedSprite attachWithOffset(GameScreen2 screen2, float f, float f1, boolean flag) {
        super.setPoolIndex(-1);
        if(flag == true) {
            init(screen2.getBoardGroup(), 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 0xffffff);
        } else {
            init(screen2.getRenderer(), 0, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 0, 1.0F, 0xffffff);
        }
        screen = screen2;
        offsetX = f;
        offsetY = f1;
        setPivotScale(0.5F, 0.5F);
        setLayer(1);
        float f2 = screen.getHeatProgress();
        setScaleBase(f2, f2);
        // The offset plus half a unit is multiplied by the heat progress. For example, progress 2
        // and offset (1, 3) give (3, 7).
        float f3 = f2 * (f + 0.5F);
        f1 = f2 * (f1 + 0.5F);
        // Sprites on the root layer are shifted by the inner layer's position
        if(flag == false) {
            f3 += screen2.getBoardGroup().getOffsetX();
            f1 += screen2.getBoardGroup().getOffsetY();
        }
        setOffset(f3, f1);
        return this;
    }

    public final float getScreenScale() {
        return screen.getScreenScale();
    }

    /**
     * Releases the sprite as soon as child 0 is inactive, and always returns 0.
     */
    @Override
    public int update(float f) {
        if(hasActiveChild(0) == false)
            release();
        return 0;
    }

    GameScreen2 screen;
    float offsetX;
    float offsetY;
}
