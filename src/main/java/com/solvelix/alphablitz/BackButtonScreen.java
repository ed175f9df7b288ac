/*
 * Sets up a back-button node and answers its click: setupBackButton attaches the node to a parent
 * scene under the name back, filterEvent builds a hidden container holding a half-scale checkbox
 * with id 40, and onInput pulses that button and runs render-queue layer 1021 when input id 40
 * arrives.
 */
package com.solvelix.alphablitz;

class BackButtonScreen extends SceneNode {

    public final BackButtonScreen setupBackButton(Scene2 parent) {
        super.attachTo(parent, 4, "back");
        setAnimType(1);
        setDepth(40);
        return this;
    }

    @Override
    public final Widget filterEvent(Widget widget, boolean param) {
        Widget container = Widget.newContainer(widget, 10.0F, 113.0F, 111.0F, 102.0F, 364, 40).setVisible(false);
        Widget.newCheckbox(container, 0.0F, 0.0F, 111.0F, 102.0F, 0, 40, "back_button", "click", false, (float) 0, false)
                .setScaleXY(0.5F, 0.5F);
        return container;
    }

    @Override
    public final int onInput(int i, DrawParams first, DrawParams second) {
        if (i == 40) {
            getDrawable().getTextButton(40, false).newPulseEffect("", 0.25F, 1.25F);
            RenderQueue.executeLayer(1021, null, null, null);
        }
        return 0;
    }
}
