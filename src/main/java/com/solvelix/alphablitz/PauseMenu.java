/*
 * Game menu node with a pause checkbox that sends event 11; the checkbox is hidden, drawn at half
 * scale and has an owl icon child. onInput answers that event by opening SettingsScreen.
 */
package com.solvelix.alphablitz;

class PauseMenu extends SceneNode {

    public final PauseMenu setup(Scene2 scene) {
        super.attachTo(scene, 8, "game menu");
        setAnimType(5);
        setDepth(11);
        return this;
    }

    @Override
    public final Widget filterEvent(Widget parent, boolean active) {
        // The checkbox becomes the node's returned widget, and its event id 11 is the one onInput
        // checks.
        Widget wpauseBtn = Widget.newCheckbox(
                parent, 0.0F, 10.0F, 90.0F, 90.0F,
                124, 11, "pause_button", "click",
                false, 0.0F, false
        ).setVisible(false).setScaleXY(0.5F, 0.5F);

        Widget.newIcon(
                wpauseBtn, 0.0F, 30.0F, 525.0F, 153.0F,
                26, 10, "menu_button_owl", -1,
                0.0F, 0.0F, 1.0F, 1.0F
        ).setPivot(-1);

        return wpauseBtn;
    }

    @Override
    public final int onInput(int eventId, DrawParams params, DrawParams extras) {
        if (eventId == 11) {
            new SettingsScreen().open(true);
        }
        return 0;
    }
}
