/*
 * Builds a layered background and recolours it from game messages. addBackgroundLayers adds
 * gradient, stars, moon, trees and three cloud strips inside nested containers, plus the sb_blitz
 * (100) and sb_freeze (101) title nodes on the root. setup builds these, registers the node as a
 * live entity and sets its z-order to -9999. onEvent keeps mode, flashState and bonusActive from
 * messages 1023, 1024 and 1027 and calls updateColors, which shows the matching title and tints
 * children 40, 20 and 70; message 1022 shifts child 20.
 */
package com.solvelix.alphablitz;

class BlitzScene extends GameNode2 {

    /**
     * Set by message 1023; 1 picks the first tint pair in updateColors, and 0 also clears
     * bonusActive.
     */
    int mode = 0;
    /**
     * Set by message 1027 and cleared only when mode returns to 0.
     */
    boolean bonusActive = false;
    /**
     * Set by message 1024; 1 shows the sb_freeze title.
     */
    int flashState = 0;

    public final int addBackgroundLayers() {
        Widget root = getFrontChild();
        Widget layer2 = Widget.newContainer(Widget.newContainer(root, 0.0F, 0.0F, 960.0F, 960.0F, 18, 10), 0.0F, 0.0F, 960.0F, 960.0F, 67116032, 20);
        Widget.newLabel(layer2, 0.0F, 0.0F, 960.0F, 960.0F, 0, 20, "background_gradient.png", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setBold();
        Widget.newIcon(layer2, 0.0F, 0.0F, 960.0F, 480.0F, 96, 30, "background_stars.png", -1, 0.0F, 0.0F, 1.0F, 1.0F).setBold();
        Widget.newIcon(layer2, -140.0F, -140.0F, 480.0F, 480.0F, 114, 40, "background_moon.png", -1, 0.0F, 0.0F, 1.0F, 1.0F).setBold();
        Widget.newTitle(root, 0.0F, 0.0F, 1.0F, 1.0F, 22, 100, "sb_blitz");
        Widget.newTitle(root, 0.0F, 0.0F, 1.0F, 1.0F, 30, 101, "sb_freeze");
        Widget.newIcon(layer2, 0.0F, 0.0F, 960.0F, 960.0F, 0, 70, "background_trees.png", -1, 0.0F, 0.0F, 1.0F, 1.0F).setBold();
        Widget.newScrollView(layer2, 0.0F, 20.0F, 1031.0F, 169.0F, 96, 50, "background_cloud", 1031, 169, 1, 1, true, true, 15.0F, 0.0F, true);
        Widget.newScrollView(layer2, 0.0F, 50.0F, 1031.0F, 169.0F, 96, 60, "background_cloud", 1031, 169, 1, 1, true, true, 5.0F, 0.0F, true);
        Widget.newScrollView(layer2, 0.0F, 150.0F, 1031.0F, 169.0F, 96, 40, "background_cloud", 1031, 169, 1, 1, true, true, 2.0F, 0.0F, true);
        resetChildren(0.0F);
        return 0;
    }

    public final BlitzScene setup() {
        super.initNode("background");
        addBackgroundLayers();
        applyActive();
        GameMain.addLiveEntity(this);
        setZOrder(-9999);
        getGroupChild(50, true).update(400.0F);
        getLabelChild(30, true).setParentAlpha((float) 0.6);
        OrbitSprite.create(getLabelChild(30, true), (float) 1, (float) 3, 0);
        // Both titles start hidden; only updateColors shows them.
        getTextChild(100, true).setVisible(false);
        getTextChild(101, true).setVisible(false);
        getTouchHandler().retain(1027);
        getTouchHandler().retain(1023);
        getTouchHandler().retain(1024);
        return this;
    }

    @Override
    public final int update(float param) {
        return 0;
    }

    /**
     * Chooses top and bottom tints from mode and flashState: flashState 1 shows sb_freeze, mode 1
     * without flash shows sb_blitz, and any other mode without flash hides both and uses one tint
     * for top and bottom. Child 40 takes the top tint, children 20 and 70 the bottom tint.
     */
    public final int updateColors() {
        int topColor;
        int bottomColor;
        if (mode == 1) {
            if (flashState == 1) {
                topColor = 16729343;
                getTextChild(100, true).setVisible(false);
                getTextChild(101, true).setVisible(true);
                bottomColor = 16746751;
            } else {
                topColor = 16729156;
                getTextChild(100, true).setVisible(true);
                getTextChild(101, true).setVisible(false);
                bottomColor = 16746632;
            }
        } else {
            if (flashState == 1) {
                topColor = 4491519;
                getTextChild(100, true).setVisible(false);
                getTextChild(101, true).setVisible(true);
                bottomColor = 8961023;
            } else {
                topColor = 16777215;
                getTextChild(100, true).setVisible(false);
                getTextChild(101, true).setVisible(false);
                bottomColor = 16777215;
            }
        }
        // In bonus (mode 1, flashState 0) each child fades to 16777215 over 0.25 and then, after
        // 0.1, pulses toward the top tint, instead of the plain 0.2 fade.
        if (bonusActive && mode == 1 && flashState == 0) {
            FadeEffect.createFromActor(getLabelChild(40, true), 16777215, (float) 0.25, 65536);
            PulseEffect.create(getLabelChild(40, true), 2, (float) 1, (float) 0.5, topColor, 393216).withDelay((float) 0.1);
            FadeEffect.createFromActor(getSpriteChild(20, true), 16777215, (float) 0.25, 65536);
            FadeEffect.createFromActor(getLabelChild(70, true), 16777215, (float) 0.25, 65536);
            PulseEffect.create(getSpriteChild(20, true), 2, (float) 1, (float) 0.5, topColor, 393216).withDelay((float) 0.1);
            PulseEffect.create(getLabelChild(70, true), 2, (float) 1, (float) 0.5, topColor, 393216).withDelay((float) 0.1);
        } else {
            FadeEffect.createFromActor(getLabelChild(40, true), topColor, (float) 0.2, 65536);
            FadeEffect.createFromActor(getSpriteChild(20, true), bottomColor, (float) 0.2, 65536);
            FadeEffect.createFromActor(getLabelChild(70, true), bottomColor, (float) 0.2, 65536);
        }
        return 0;
    }

    @Override
    public final int onEvent(int messageId, DrawParams first, DrawParams second, DrawParams third) {
        if (messageId == 1022) {
            float amount = first.getInt();
            float duration = second.getFloat();
            // Moves child 20 by amount / 5 * 0.4 on the first axis and 0 on the second over
            // duration; amount 10 gives 0.8.
            MoveNode.createAt(getNodeChild(20, true), amount / 5.0F * 0.4F, 0.0F, duration, 2);
        } else if (messageId == 1023) {
            mode = first.getInt();
            if (mode == 0) {
                bonusActive = false;
            }
            updateColors();
        } else if (messageId == 1024) {
            flashState = first.getInt();
            updateColors();
        } else if (messageId == 1027) {
            bonusActive = true;
            updateColors();
        }
        return (int) 0;
    }
}
