/*
 * Draws a beam from the centre of the game background to the centre of a player's tile, re-aiming
 * it when the tile moves. init builds the sliced beam image, fades it in, notifies the session and
 * plays a sound. update follows the target while hasActiveChild(0) holds; otherwise it fades out
 * and then releases.
 */
package com.solvelix.alphablitz;

class MultiplierBeam extends AttachedSprite {
    PlayerSlot target = null;
    float       beamLength = 0;
    SlicedImage beam = null;
    Sprite      source = null;
    int         lastTargetX = 0;
    int         lastTargetY = 0;

    /**
     * Does nothing unless forced or the tile centre differs from the stored one. The sprite is
     * anchored at the source centre with pivot scale (0.5, 0), made 2 wide and L long, and rotated
     * by atan2(dX, dY) plus 180 degrees. For example, dX 0 and dY 100 give 180.
     */
    public final int updateBeam(boolean force) {
        Tile tile = target.tile;

        if (source == null || tile == null || tile.getCell() == null)
            return 0;

        boolean moved = false;
        float newX = (tile.getPosX() + tile.getWidth() / 2);
        float newY = (tile.getPosY() + tile.getHeight() / 2);

        if (force || newX != lastTargetX || newY != lastTargetY)
            moved = true;

        if (!moved)
            return 0;

        float X = source.getPosX() + source.getWidth() / 2;
        float Y = source.getPosY() + source.getHeight() / 2;
        this.setOffset(X, Y);

        float dX = X - newX;
        float dY = Y - newY;

        float L = (float)Math.sqrt(dX * dX + dY * dY);
        float RA = (float)(Math.atan2(dX, dY) * StringUtil.radToDeg) + 180.0f;

        this.setPivotScale(0.5f, 0.0f);
        // L2 is half the tile's pivot Y value, so the beam image is 2.5 tile heights wide and that
        // much longer than L.
        float L2 = tile.getPivotYValue() / 2;
        this.setPivotValue(2.0f, L);
        this.setRotation(RA);
        beam.setSize(L2 * 5.0f, L2 * 5.0f + L);
        beam.setPivotX(this.getPivotXValue() / 2);
        beam.setPivotY(this.getPivotYValue() / 2);

        beam.setPivotValue(beamLength, beamLength);

        // Stored as ints, so later comparisons use truncated coordinates.
        lastTargetX = (int)newX;
        lastTargetY = (int)newY;
        return 0;
    }

    public final MultiplierBeam init(GameScreen2 scene, PlayerSlot player) {

        super.attachTo(scene);

        // Without a player, the beam releases itself at once and is returned unconfigured.
        if (player == null)
            this.release();
        else {
            target = player;
            beamLength = this.getScreenScale() * 4;
            beam = SlicedImage.create(this, 0, 0.0f, 0.0f, 1.0f, 1.0f, "multiplier_beam", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215);
            beam.setPivotScale(0.5f, 0.5f);
            source = com.solvelix.alphablitz.Game.getBackground();

            updateBeam(true);

            this.setVisible(false);

            this.fadeIn("", 0.6f, false);

            this.setRenderOrder(12);

            this.screen.getSession().showMultiplierAppear(player);

            SoundManager.playNamed("multiplier_enter", 0, 1.0f, 0, false, false);
        }
        return this;
    }

    @Override
    public final int update(float dt) {
        // While hasActiveChild(0) holds, the beam follows the target every update. After it fails, the
        // beam keeps playing while isVisible() is true and releases itself once playback ends.
        if (!this.hasActiveChild(0)) {
            if (this.isVisible()) {
                this.fadeOut("", 0.25f, false, false);
            } else {
            	release();
            }
        } else {
            updateBeam(false);
        }
        return 0;
    }
}
