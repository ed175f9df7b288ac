/*
 * Builds a hidden, half-scale menu checkbox with an owl icon under the given widget, and opens the
 * settings screen in its out-of-game layout when input arrives for that checkbox's id 10.
 */
package com.solvelix.alphablitz;

class MainMenuScreen extends SceneNode {
    public final MainMenuScreen initScreen(Scene2 scene2) {
        super.attachTo(scene2, 1, "settings");
        setAnimType(5);
        setDepth(10);
        return this;
    }

    @Override
    public final Widget filterEvent(Widget widget, boolean z) {
        Widget menuButton = Widget.newCheckbox(widget, 0.0f, 10.0f, 90.0f, 90.0f, 124, 10, "menu_button", "click", false, 0.0f, false).setVisible(false).setScaleXY(0.5f, 0.5f);
        Widget.newIcon(menuButton, 0.0f, 30.0f, 525.0f, 153.0f, 26, 10, "menu_button_owl", -1, 0.0f, 0.0f, 1.0f, 1.0f).setPivot(-1);
        return menuButton;
    }

    @Override
    public final int onInput(int nodeId, DrawParams params, DrawParams extra) {
        // Id 10 is the one given to the menu checkbox in filterEvent; passing false picks the
        // layout without main-menu and restart buttons.
        if (nodeId == 10) {
            new SettingsScreen().open(false);
        }
        return 0;
    }
}
