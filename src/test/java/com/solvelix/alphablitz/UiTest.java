package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The UI's native overlays: where overlay views land inside the overlay root and nested panels. */
@RunWith(RobolectricTestRunner.class)
public class UiTest {

	@After
	public void clearRoot() {
		OverlayManager.layout = null;
	}

	private static void layOut(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 640, 960);
	}

	private static void assertBox(View view, int left, int top, int right, int bottom) {
		assertEquals(left, view.getLeft());
		assertEquals(top, view.getTop());
		assertEquals(right, view.getRight());
		assertEquals(bottom, view.getBottom());
	}

	/**
	 * A view in a nested panel gets screen coordinates minus the panel's cell, each child is laid
	 * out at its cell with its size, views added with plain params go to 0, 0, and only a real
	 * change of the rect is written into the params and reported.
	 */
	@Test
	public void overlayViewsSitAtTheirCellsInsideNestedPanels() {
		Context context = RuntimeEnvironment.getApplication();
		OverlayRoot root = new OverlayRoot(context);
		OverlayManager.layout = root;
		OverlayViewHolder holder = new OverlayViewHolder(1, 0);

		Rect panelRect = holder.computeRect(root, 100.0f, 50.0f, 300.0f, 200.0f);
		assertEquals(100, panelRect.left);
		assertEquals(50, panelRect.top);
		OverlayRoot panel = new OverlayRoot(context);
		panel.setLayoutParams(new OverlayLayoutParams(panelRect.left, panelRect.top, 300, 200));
		root.addView(panel);

		Rect fieldRect = holder.computeRect(panel, 150.0f, 80.0f, 120.0f, 40.0f);
		assertEquals(50, fieldRect.left);
		assertEquals(30, fieldRect.top);
		View field = new View(context);
		field.setLayoutParams(new OverlayLayoutParams(fieldRect.left, fieldRect.top, 120, 40));
		panel.addView(field);
		View plain = new View(context);
		panel.addView(plain, new ViewGroup.LayoutParams(10, 20));

		layOut(root);
		assertBox(panel, 100, 50, 400, 250);
		assertBox(field, 50, 30, 170, 70);
		assertBox(plain, 0, 0, 10, 20);

		assertFalse(holder.updateLayoutIfChanged(field, new Rect(50, 30, 170, 70)));
		assertTrue(holder.updateLayoutIfChanged(field, new Rect(60, 30, 180, 70)));
		field.requestLayout();
		layOut(root);
		assertBox(field, 60, 30, 180, 70);
	}
}
