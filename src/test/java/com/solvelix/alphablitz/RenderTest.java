package com.solvelix.alphablitz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules of the graphics module and its driver: matrix composition and the matrix stack, the
 * colour and alpha state, the scissor cut to the device, the matrix reaching the device, and
 * images loaded from the data folder.
 * Runs under Robolectric, where the OpenGL calls do nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderTest {

	GraphicsDevice device;

	@Before
	public void setUp() {
		device = new GraphicsDevice();
		device.viewWidth = 100;
		device.viewHeight = 80;
		BoundsUpdater.context = new DrawState().self();
		BoundsUpdater.setDevice(device);
		BoundsUpdater.beginRender();
	}

	/** Leaves no device or engine behind for other tests. */
	@After
	public void tearDown() {
		BoundsUpdater.renderer = null;
		GameEngine.instance = null;
	}

	/** Maps (x, y) through the module's current matrix. */
	static float[] map(float x, float y) {
		float[] m = BoundsUpdater.getMatrix();
		return new float[]{m[0] * x + m[2] * y + m[4], m[1] * x + m[3] * y + m[5]};
	}

	@Test
	public void laterTransformsApplyFirstAndRotationIsInDegrees() {
		BoundsUpdater.translate(10.0f, 20.0f);
		BoundsUpdater.scale(2.0f, 3.0f);
		// The scale applies to the point before the translation does.
		assertArrayEquals(new float[]{12.0f, 23.0f}, map(1.0f, 1.0f), 1e-5f);

		BoundsUpdater.setMatrix(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
		BoundsUpdater.rotate(90.0f);
		// With y down, +90 degrees turns the x axis onto -y.
		assertArrayEquals(new float[]{0.0f, -1.0f}, map(1.0f, 0.0f), 1e-5f);

		// A shear as Sprite.applySkew builds it moves x by y.
		BoundsUpdater.setMatrix(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
		BoundsUpdater.transform(1.0f, 0.0f, 0.5f, 1.0f, 0.0f, 0.0f);
		assertArrayEquals(new float[]{3.0f, 4.0f}, map(1.0f, 4.0f), 1e-5f);
	}

	@Test
	public void popMatrixRestoresEachPushedLevelAndBeginRenderEmptiesTheStack() {
		BoundsUpdater.translate(5.0f, 0.0f);
		BoundsUpdater.pushMatrix();
		BoundsUpdater.scale(4.0f, 4.0f);
		BoundsUpdater.pushMatrix();
		BoundsUpdater.translate(1.0f, 1.0f);
		BoundsUpdater.popMatrix();
		assertArrayEquals(new float[]{4.0f, 0.0f, 0.0f, 4.0f, 5.0f, 0.0f}, BoundsUpdater.getMatrix(), 0.0f);
		BoundsUpdater.popMatrix();
		assertArrayEquals(new float[]{1.0f, 0.0f, 0.0f, 1.0f, 5.0f, 0.0f}, BoundsUpdater.getMatrix(), 0.0f);

		BoundsUpdater.pushMatrix();
		BoundsUpdater.beginRender();
		assertEquals(0, BoundsUpdater.context.frameIndex);
		assertArrayEquals(new float[]{1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f}, BoundsUpdater.getMatrix(), 0.0f);
	}

	@Test
	public void theMatrixReachesTheDeviceOnlyAtTheNextDraw() {
		BoundsUpdater.translate(7.0f, 9.0f);
		assertEquals(1, BoundsUpdater.context.colorFlags);
		assertEquals(0.0f, device.tx, 0.0f);
		BoundsUpdater.drawRect(0.0f, 0.0f, 1.0f, 1.0f);
		assertEquals(7.0f, device.tx, 0.0f);
		assertEquals(9.0f, device.ty, 0.0f);
		assertEquals(0, BoundsUpdater.context.dirty);

		BoundsUpdater.setMatrix(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
		assertEquals(0, BoundsUpdater.context.colorFlags);
	}

	@Test
	public void colourAndAlphaAreKeptAndResetPerFrame() {
		BoundsUpdater.setColor(10.0f, 20.0f, 30.0f);
		BoundsUpdater.setAlpha(0.25f);
		BoundsUpdater.setBlendMode(1);
		float[] saved = BoundsUpdater.getColor();
		saved[0] = 99.0f;
		// getColor hands out a copy, so changing it leaves the state alone.
		assertArrayEquals(new float[]{10.0f, 20.0f, 30.0f}, BoundsUpdater.getColor(), 0.0f);
		assertEquals(0.25f, device.alpha, 0.0f);
		assertEquals(1, device.blend);

		BoundsUpdater.beginRender();
		assertArrayEquals(new float[]{255.0f, 255.0f, 255.0f}, BoundsUpdater.getColor(), 0.0f);
		assertEquals(1.0f, BoundsUpdater.getAlpha(), 0.0f);
		assertEquals(0, BoundsUpdater.getBlendMode());
	}

	@Test
	public void theScissorIsCutToTheDevice() {
		assertArrayEquals(new float[]{0.0f, 0.0f, 100.0f, 80.0f}, BoundsUpdater.getClip(), 0.0f);
		BoundsUpdater.setClip(-10.0f, 5.0f, 50.0f, 100.0f);
		assertArrayEquals(new float[]{0.0f, 5.0f, 40.0f, 75.0f}, BoundsUpdater.getClip(), 0.0f);
		BoundsUpdater.setClip(120.0f, 10.0f, 30.0f, 30.0f);
		assertArrayEquals(new float[]{0.0f, 0.0f, 0.0f, 0.0f}, BoundsUpdater.getClip(), 0.0f);
	}

	@Test
	public void imagesLoadFromTheDataFolderAndAMissingOneGivesNothing() {
		final java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		android.graphics.Bitmap.createBitmap(40, 10, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		new GameEngine() {
			@Override
			public java.io.InputStream openStream(String path) {
				return path.equals("monkey://data/strip.png") ? new java.io.ByteArrayInputStream(png.toByteArray()) : null;
			}
		};
		// A bare name is looked up under the data root and cut into frames side by side.
		SpriteFrames strip = BoundsUpdater.loadImage("strip.png", 4, 0);
		assertEquals(10, strip.getFrameWidth());
		assertEquals(10, strip.getFrameHeight());
		assertNull(BoundsUpdater.loadImage("missing.png", 1, 0));
	}

	@Test
	public void aDecodedImageTakesEffectOnlyAfterPrepare() {
		GlTexture surface = new GlTexture();
		surface.loaded = android.graphics.Bitmap.createBitmap(12, 6, android.graphics.Bitmap.Config.ARGB_8888);
		assertEquals(0, surface.getWidth());
		surface.prepare();
		assertEquals(12, surface.getWidth());
		assertEquals(6, surface.getHeight());
		surface.dispose();
		assertNull(surface.bitmap);
	}
}
