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

/**
 * UI rules: where native overlay views land, paging bounds of the paged scroller, drag and glide of
 * the scroll view, the slider's value mapping, text input editing and label wrapping.
 */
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
		assertEquals(120, fieldRect.width());
		assertEquals(40, fieldRect.height());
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

	/**
	 * Paging bounds: a page index scrolls to its item start, a positive offset moves into an item
	 * longer than the page (capped at 1), the end is clamped so the last page fills the view,
	 * content shorter than the view stays at 0 and indices outside the list are ignored.
	 */
	@Test
	public void scrollToIndexStaysInsideThePages() {
		PagedScroller scroller = new PagedScroller();
		scroller.width = 100.0f;
		scroller.offsets.add(0.0f);
		scroller.offsets.add(100.0f);
		scroller.offsets.add(250.0f);
		scroller.sizes.add(100.0f);
		scroller.sizes.add(150.0f);
		scroller.sizes.add(80.0f);
		scroller.scrollToIndex(1, true, 0.5f, 0.0f);
		assertEquals(125.0f, scroller.getPosition(), 0.001f);
		scroller.scrollToIndex(1, true, 3.0f, 0.0f);
		assertEquals(150.0f, scroller.getPosition(), 0.001f);
		scroller.scrollToIndex(2, true, 0.0f, 0.0f);
		assertEquals(230.0f, scroller.getPosition(), 0.001f);
		scroller.scrollToIndex(3, true, 0.0f, 0.0f);
		scroller.scrollToIndex(-1, true, 0.0f, 0.0f);
		assertEquals(230.0f, scroller.getPosition(), 0.001f);
		scroller.width = 500.0f;
		scroller.scrollToIndex(2, true, 0.0f, 0.0f);
		assertEquals(0.0f, scroller.getPosition(), 0.001f);
	}

	/**
	 * A drag moves the content, a release glides on at the drag speed, and content taken past the
	 * end springs back onto it; with scrolling switched off touches move nothing.
	 */
	@Test
	public void dragGlidesAndSpringsBackToTheEnd() {
		ScrollBase view = new ScrollBase();
		view.width = 100.0f;
		view.contentWidth = 300.0f;
		view.horizontalEnabled = true;
		view.onPress(0.0f, 0.0f);
		view.onTouchEnd(-50.0f, 0.0f);
		assertEquals(50.0f, view.getScrollX(), 0.001f);
		view.onTick(0.05f);
		assertEquals(1000.0f, view.getVelocityX(), 0.001f);
		view.onTouchRelease(-50.0f, 0.0f);
		boolean wentPast = false;
		for (int i = 0; i < 200; i++) {
			view.onTick(0.05f);
			wentPast |= view.isBouncing();
		}
		assertTrue(wentPast);
		assertEquals(200.0f, view.getScrollX(), 0.0f);
		assertFalse(view.isBouncing());
		assertEquals(0.0f, view.getVelocityX(), 0.0f);

		view.setScrollAxes(false, false);
		view.onPress(0.0f, 0.0f);
		view.onTouchEnd(-80.0f, 0.0f);
		assertEquals(200.0f, view.getScrollX(), 0.0f);
		view.onTouchRelease(-80.0f, 0.0f);
		view.setScrollEnabled(false);
		view.onPress(0.0f, 0.0f);
		view.onTouchEnd(100.0f, 0.0f);
		assertEquals(200.0f, view.getScrollX(), 0.0f);
	}

	/**
	 * The slider reports its knob position in range units: a reversed range counts down, a curved
	 * range maps through the square-root curve and back, and equal bounds fall back to 0..1.
	 */
	@Test
	public void sliderMapsKnobPositionToItsRange() {
		Slider slider = new Slider();
		slider.setRange(100.0f, 0.0f, false);
		slider.value = 0.25f;
		assertEquals(75.0f, slider.hideAll(), 0.001f);
		slider.setRange(-10.0f, 30.0f, true);
		float curved = slider.applyCurve(0.625f);
		assertEquals(0.7803f, curved, 0.001f);
		slider.value = curved;
		assertEquals(15.0f, slider.hideAll(), 0.01f);
		slider.setRange(5.0f, 5.0f, false);
		slider.value = 0.4f;
		assertEquals(0.4f, slider.hideAll(), 0.001f);
	}

	/**
	 * Keys typed into the focused text input edit around the cursor: backspace removes before it,
	 * delete after it, arrows and home/end move it within the text, and a read-only input ignores
	 * typing.
	 */
	@Test
	public void textInputEditsAroundTheCursor() {
		InputState.instance = new InputState().init();
		TextInput input = new TextInput();
		input.setContent("abc");
		assertEquals(3, input.cursorPos);
		Sprite.focused = input;
		try {
			input.setCursorPos(2);
			type(input, 8);
			assertEquals("ac", input.getContent());
			assertEquals(1, input.cursorPos);
			type(input, 'X');
			assertEquals("aXc", input.getContent());
			assertEquals(2, input.cursorPos);
			type(input, 65573);
			type(input, 127);
			assertEquals("ac", input.getContent());
			assertEquals(1, input.cursorPos);
			type(input, 65572);
			type(input, 8);
			assertEquals("ac", input.getContent());
			assertEquals(0, input.cursorPos);
			type(input, 65571);
			type(input, 65575);
			assertEquals(2, input.cursorPos);
			type(input, 'd');
			assertEquals("acd", input.getContent());
			input.readOnly = true;
			type(input, 'e');
			assertEquals("acd", input.getContent());
		} finally {
			Sprite.focused = null;
			InputState.instance = null;
		}
	}

	private static void type(TextInput input, int key) {
		InputState.instance.handleEvent(3, key);
		input.update(0.0f);
	}

	/**
	 * A wrapped label breaks at the last space that fits the box and cuts a word longer than the
	 * box; the line positions index the text, and code 5 centres the block in the box.
	 */
	@Test
	public void wrappedLabelBreaksAtSpacesThatFit() {
		BitmapFont2 font = new BitmapFont2();
		font.fillGlyphs = new FontGlyph[128];
		for (char c : "abcdefghij ".toCharArray()) {
			FontGlyph glyph = new FontGlyph().init();
			glyph.metrics.scale = 10.0f;
			glyph.metrics.bounds.x = 10.0f;
			font.fillGlyphs[c] = glyph;
		}
		font.lineHeight = 20;
		TextLabel label = new TextLabel();
		label.font = font;
		label.wrapText = true;
		label.align = 5;
		label.baseWidth = 75.0f;
		label.baseHeight = 100.0f;
		label.content = "aaa bbb ccc";
		label.layoutText();
		assertEquals(2, label.getLineTexts().getSize());
		assertEquals("aaa bbb", label.getLineTexts().get(0));
		assertEquals("ccc", label.getLineTexts().get(1));
		assertEquals(8, label.getLineStarts().get(1));
		assertEquals(7, label.getLineEnds().get(0));
		assertEquals(2.5f, label.getOffsetX2(), 0.001f);
		assertEquals(30.0f, label.getOffsetY2(), 0.001f);
		label.setContent("abcdefghij");
		assertEquals("abcdefg", label.getLineTexts().get(0));
		assertEquals("hij", label.getLineTexts().get(1));
	}
}
