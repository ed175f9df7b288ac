/*
 * Pins a child sprite to a skeleton bone. setup combines the sprite's own transform with an extra
 * offset, rotation and scale, and each later apply rebuilds the sprite's offset, rotation and
 * scale from the bone's world values. Instances are taken from and returned to the static pool
 * through obtain and release, so the former owner must not use a released instance again. When the
 * sprite's pool index is 10, setVisible and apply treat it as a JsonAnimation, and apply reports
 * the end of its playback to the caller.
 */
package com.solvelix.alphablitz;

class BoneAttachment {
    /**
     * Shared free list that obtain reads and release fills; it must be assigned before either is
     * called.
     */
    static BoneAttachmentPool pool;
    /** Set-up flag of the bone attachment module; only resetStatics writes it. */
    static boolean effectSetup;
    Sprite actor = null;
    Bone bone = null;
    String name = "";
    String slotName = "";
    float baseRotation = 0.0f;
    float baseX = 0.0f;
    float baseY = 0.0f;
    float scaleX = 0.0f;
    float scaleY = 0.0f;
    boolean visible = false;
    boolean active = false;

    public final int release() {
        if (actor != null) {
            actor.release();
            actor = null;
        }
        bone = null;
        pool.add(this);
        return 0;
    }

    /**
     * The base offset is rotated by the negated bone world rotation. With world rotation 0, the
     * bone at (100, 50), baseX 5 and baseY 3, the sprite lands at (97, 55), so baseX moves the
     * sprite along y and baseY moves it against x. Flips mirror the final offset about zero, not
     * about the bone.
     */
    public final boolean apply(boolean flip_x, boolean flip_y) {
        if (!visible) return false;
        float inv_rad = -bone.worldRotation;
        actor.setOffsetX(bone.worldX + (float) Math.cos(StringUtil.degToRad * inv_rad) * (-baseY) - (float) Math.sin(StringUtil.degToRad * inv_rad) * baseX);
        actor.setOffsetY(bone.worldY + (float) Math.sin(StringUtil.degToRad * inv_rad) * (-baseY) + (float) Math.cos(StringUtil.degToRad * inv_rad) * baseX);
        actor.setRotation(baseRotation - inv_rad);
        actor.setScaleX(bone.worldScaleX * scaleX);
        actor.setScaleY(bone.worldScaleY * scaleY);
        if (flip_x) {
            actor.setOffsetX(-actor.getOffsetX());
        }
        if (flip_y) {
            actor.setOffsetY(-actor.getOffsetY());
        }
        // Active JSON animations report true once they stop animating
        return active && actor.getPoolIndex() == 10 && !StringUtil.castTo(JsonAnimation.class, actor).isAnimating();
    }

    /**
     * A repeated call with the same value changes nothing. Turning visible places the sprite on
     * the bone at once rather than waiting for the next apply.
     */
    public final int setVisible(boolean flag) {
        if (visible == flag) {
            return 0;
        }
        visible = flag;
        actor.setVisible(visible);
        if (visible) {
            apply(false, false);
        }
        if (visible && actor.getPoolIndex() == 10) {
            StringUtil.castTo(JsonAnimation.class, actor).onAdded();
        }
        return 0;
    }

    public final int setActive(boolean act) {
        this.active = act;
        return 0;
    }

    public final String getName() {
        return name;
    }

    /**
     * Base values stack on the sprite's current transform: rotation 10 plus baseRot 5 gives 15,
     * and scale 2 times sx 0.5 gives 1. Visibility is copied from the sprite, so the sprite must
     * be configured before this call.
     */
    public final BoneAttachment setup(String boneName, Sprite sprite, String slot, Bone targetBone, float baseRot, float ox, float oy, float sx, float sy) {
        name = boneName;
        actor = sprite;
        slotName = slot;
        bone = targetBone;
        baseRotation = actor.getRotation() + baseRot;
        baseX = actor.getOffsetX() + ox;
        baseY = actor.getOffsetY() + oy;
        scaleX = actor.getScaleX() * sx;
        scaleY = actor.getScaleY() * sy;
        visible = actor.isVisible();
        float inv_rad = -bone.worldRotation;
        actor.setOffsetX(bone.worldX + (float) Math.cos(StringUtil.degToRad * inv_rad) * (-baseY) - (float) Math.sin(StringUtil.degToRad * inv_rad) * baseX);
        actor.setOffsetY(bone.worldY + (float) Math.sin(StringUtil.degToRad * inv_rad) * (-baseY) + (float) Math.cos(StringUtil.degToRad * inv_rad) * baseX);
        actor.setRotation(baseRotation - inv_rad);
        actor.setScaleX(bone.worldScaleX * scaleX);
        actor.setScaleY(bone.worldScaleY * scaleY);
        return this;
    }

    public final BoneAttachment reuse(String name, Sprite sprite, String slot, Bone targetBone, float baseRot, float ox, float oy, float sx, float sy) {
        setup(name, sprite, slot, targetBone, baseRot, ox, oy, sx, sy);
        return this;
    }

    /**
     * Reuses a pooled instance when one is free and otherwise makes a new one; both paths run the
     * same setup.
     */
    public static BoneAttachment obtain(String name, Sprite sprite, String slot, Bone targetBone, float baseRot, float ox, float oy, float sx, float sy) {
        if (pool.size() <= 0) {
            return new BoneAttachment().reuse(name, sprite, slot, targetBone, baseRot, ox, oy, sx, sy);
        }
        BoneAttachment ba = pool.take();
        ba.setup(name, sprite, slot, targetBone, baseRot, ox, oy, sx, sy);
        return ba;
    }
}
