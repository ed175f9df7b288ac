/*
 * Shows the session's multiplier progress as a row of dots inside a sliced container. attach must
 * run first: it binds screen nodes 31 to 33 and the session. layoutDots sizes the container and
 * places one dot per counterStep step, showing those below the shown count. updateCount follows
 * the session counter. Newly reached dots fade in and pulse. Reaching the step adds a combo, sends
 * a FollowOrb from each dot, advances the session counter and lays the bar out again.
 */
package com.solvelix.alphablitz;

class MultiplierBar {
    int      shownCount = 0;
    GameBoard multiplierState = null;
    int      maxCount = 0;
    GameScreen2 host = null;
    ImageViewList dots = ((new ImageViewList()).self());
    SlicedImage container = null;
    Widget   labelSprite = null;
    Widget   dotSprite = null;
    Sprite   bounds = null;

    /**
     * Bar width is one dot per step plus a label width on each side. When that exceeds the bounds,
     * the width is clamped and the dot spacing shrinks so the last dot still fits. Example: bounds
     * 300, label 40, dot 30 and 10 steps give 380, so spacing becomes (300 - 110) / 9, about 21.1.
     */
    public final int layoutDots(boolean animate) {
        Widget parent = container.getTemplate();
        float width = labelSprite.getScaledWidth();
        float width2 = dotSprite.getScaledWidth();
        float val = width2 * maxCount + width * 2;

        // Squeeze the dot spacing when the bar would exceed its bounds.
        if (val > bounds.getPivotXValue()) {
            val = bounds.getPivotXValue();
            width2 = (val - (width * 2 + dotSprite.getScaledWidth())) / (maxCount - 1);
        }

        if (animate)
            MoveToEffect.spawn(container, val, container.getPivotYValue(), 0.2f, 2).withDelay(0.5f);
        else {
            container.setPivotXValue(val);
            container.setSliceRatios(0.5f, 0.5f, parent.getRatioX(), parent.getRatioY());
        }

        // Dots are created on demand and never removed; only the first maxCount are placed.
        while (dots.count() < maxCount)
            dots.add(ImageView2.createAt(container, 0, 0.0f, 0.0f, 1.0f, 1.0f, "multiplier_dot", 16777215, 0.5f, 0.5f, 1.0f, 1.0f, false));

        float y = labelSprite.getScaledHeight();
        // The first dot is centred half a dot past the label width.
        float x = width + dotSprite.getScaledWidth() * 0.5f;

        int mM = 0;
        for (mM = 0; mM < maxCount; mM++) {
            ImageView2 dot = dots.get(mM);
            dot.setVisible(mM < shownCount);
            dot.setPivotValue(dotSprite.getScaledWidth(), dotSprite.getScaledHeight());
            dot.setOffset(x, y);
            x += width2;
        }
        return 0;
    }

    public final int updateCount() {
        if (shownCount != multiplierState.counter) {
			if (multiplierState.counter >= maxCount) {
				host.addCombo(maxCount);
				Game.getFont().updateMultiplier();

				ArrayIterator13 iter = dots.toBuilder();
				while (iter.hasNext()) {
					ImageView2 dot = iter.next();
					new FollowOrb().init(host, dot.getPosX(), dot.getPosY());
				}

				multiplierState.advanceCounter();
				shownCount = multiplierState.counter;
				maxCount = multiplierState.counterStep;
				layoutDots(false);
			} else {
				int i;
				for (i = shownCount; i < multiplierState.counter; i++) {
					dots.get(i).fadeIn("", 0.1f, false);
					dots.get(i).newPulseEffect("", 0.25f, 1.25f);
				}
			}

			shownCount = multiplierState.counter;
		}

        return 0;
    }

    public final int relayout() {
    	layoutDots(false);
        return 0;
    }

    /**
     * Returns the next dot to fill, or the first dot once every dot is shown.
     */
    public final Sprite getCurrentDot() {

        int ind = shownCount;

        if (ind >= dots.count())
            ind = 0;

        return dots.get(ind);
    }

    public final MultiplierBar attach(GameScreen2 scene) {
        host = scene;
        multiplierState = scene.getSession();

        bounds = scene.getNodeChild(31, true);
        container = bounds.getSlicedImage(31, true);

        dotSprite = scene.getActiveChild().findDescendant(32, true);
        labelSprite = scene.getActiveChild().findDescendant(33, true);

        container.setPositionAndPivot(0.0f, 0.0f, 1.0f, 1.0f);
        shownCount = multiplierState.counter;
        maxCount = multiplierState.counterStep;

        layoutDots(false);
        return this;
    }
}
