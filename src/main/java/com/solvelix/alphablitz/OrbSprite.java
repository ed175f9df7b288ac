/*
 * Launches an orb badge that flies from a world point into a hit sprite. setupOrb stores value as
 * the tile count, places a badge image in the hit sprite's local coordinates at the sprite's pivot
 * size scaled to the target size, attaches an sb_orb_trail animation and, with flashEffect, labels
 * values above 1. It then schedules the moves and scale changes after delay, with a travel time
 * that grows with distance.
 */
package com.solvelix.alphablitz;

class OrbSprite extends CounterTile {

    public final OrbSprite setupOrb(Sprite hitSprite, int value, String orbTextureName, float worldX, float worldY, float targetWidth, float targetHeight, float impactScaleX, float delay, boolean flashEffect) {
        super.self();
        count = value;
        float hitX = hitSprite.getPosX();
        float hitY = hitSprite.getPosY();
        float hitW = hitSprite.getPivotXValue();
        float hitH = hitSprite.getPivotYValue();
        // Local position is the world point minus the hit sprite's position; the badge starts
        // there and both badge and trail move to (hitW / 2, hitH / 2).
        float localX = worldX - hitX;
        float localY = worldY - hitY;
        // Scale so the badge, created at the hit sprite's pivot size, shows at targetWidth by
        // targetHeight.
        float localScaleX = targetWidth / hitSprite.getPivotXValue();
        float localScaleY = targetHeight / hitSprite.getPivotYValue();
        badge = ImageView2.createAt(hitSprite, 0,  localX,  localY, hitW,  hitH, orbTextureName, 16777215, 0, 0, 1, 1, false);
        badge.setPivotScale(0.5F, 0.5F);
        badge.setScaleBase(localScaleX, localScaleY);
        badge.setRenderOrder(999);
        float trailScale = 1;
        // The trail scales with the hit sprite template's ratio x, or 1 when there is no template.
        if (hitSprite != null && hitSprite.getTemplate() != null) {
            trailScale = hitSprite.getTemplate().getRatioX();
        }
        JsonAnimation trail = JsonAnimation.createAt(badge, 0, targetWidth / 2.0F, targetHeight / 2.0F, "sb_orb_trail", trailScale, trailScale);
        trail.setLayer(-1);
        if (flashEffect) {
            if (value > 1) {
                TextLabel.createWithSize(badge, 0, 0.0F, 0.0F, hitW,  hitH,  String.valueOf(value), "hdr", 28.0F, 16777215, 9, 0, false);
            }
        }
        // Travel time grows with distance measured in hit-sprite widths: local point (300, 400)
        // with hitW 100 is 5 widths, giving 5 * 0.02 + 0.4 = 0.5 before jitter.
        float distToHit = (float) Math.sqrt(localX * localX + localY * localY) / hitW * 0.02F + 0.4F;
        float moveDuration;
        float delayTime;
        // Both branches jitter travel time and the TimedMotion value by randomFloat(0.1) - 0.05;
        // with a delay the badge also starts hidden and a MoveAction toward 1 runs at delay + 0.1.
        if (delay > (float) 0) {
            delayTime = RandomUtil.randomFloat((float) 0.1) - 0.05F + (float) 0.15;
            moveDuration = RandomUtil.randomFloat((float) 0.1) - 0.05F + distToHit;
            badge.setVisible(false);
            MoveAction.createFor(badge, (float) 1, (float) 0.1, 65538).withDelay(0.1F + delay);
        } else {
            delayTime = RandomUtil.randomFloat((float) 0.1) - 0.05F + (float) 0.15;
            moveDuration = RandomUtil.randomFloat((float) 0.1) - 0.05F + distToHit;
        }
        MoveEffect.createFromModel(trail, hitW / 2.0F, hitH / 2.0F, moveDuration, 2).withDelay(delay);
        // Badge scale animates to impactScaleX on both axes over the travel time.
        MoveToAction.create(badge, impactScaleX, impactScaleX, moveDuration, 2).withDelay(delay);
        TimedMotion.create(badge, hitW / 2.0F, hitH / 2.0F, delayTime, moveDuration, 2).withDelay(delay);
        // The last MoveAction, toward 0, starts 0.1 before the travel ends.
        MoveAction.createFor(badge, (float) 0, (float) 0.1, 655362).withDelay(delay + moveDuration - 0.1F);
        return this;
    }
}
