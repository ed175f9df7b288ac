package com.solvelix.alphablitz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Rules of the skeleton runtime and the particle forces that the owl and the effects rest on. */
public class AnimTest {

	/** A region of the given size; only the sizes matter to the attachments. */
	static TextureRegion region(final int w, final int h) {
		return new TextureRegion() {
			public int getOffsetX() { return 0; }
			public int getOffsetY() { return 0; }
			public int getWidth() { return w; }
			public int getHeight() { return h; }
			public int getImageWidth() { return w; }
			public int getImageHeight() { return h; }
			public void draw(float x, float y, float rot, float sclx, float scly, float origin_rot, float origin_x, float origin_y, float p9, float p10, float[] vertices) { }
			public boolean isLoaded() { return true; }
		};
	}

	/** An atlas that has a region for every name. */
	static TextureAtlas atlas() {
		return new TextureAtlas() {
			public TextureRegion findRegion(String name) { return region(32, 32); }
			public void dispose() { }
			public void setLinear(boolean isLinear) { }
			public void load() { }
			public void reset() { }
		};
	}

	static SkeletonData readJson(String json) {
		SkeletonJson reader = new SkeletonJson().self();
		reader.setAtlas(atlas(), TextureFilter.defaultFilter);
		return reader.readSkeleton(new SkeletonInput().init(json), "owl");
	}

	static final String OWL = "{\"bones\":[{\"name\":\"root\"},{\"name\":\"wing\",\"parent\":\"root\",\"x\":10}],"
			+ "\"slots\":[{\"name\":\"a\",\"bone\":\"root\",\"attachment\":\"eye\"},{\"name\":\"b\",\"bone\":\"wing\"},"
			+ "{\"name\":\"c\",\"bone\":\"wing\"},{\"name\":\"d\",\"bone\":\"wing\"}],"
			+ "\"skins\":{\"default\":{\"a\":{\"eye\":{}}},\"front\":{\"a\":{\"eye\":{\"width\":64}}}},"
			+ "\"events\":{\"sound_hoot\":{\"int\":2,\"string\":\"hoot\"}},"
			+ "\"animations\":{\"wave\":{\"bones\":{\"wing\":{\"rotate\":[{\"time\":0,\"angle\":0,\"curve\":\"stepped\"},{\"time\":1,\"angle\":90},{\"time\":2,\"angle\":0}]}},"
			+ "\"events\":[{\"time\":0.5,\"name\":\"sound_hoot\"},{\"time\":0.5,\"name\":\"sound_hoot\",\"string\":\"hoo\"},{\"time\":1.5,\"name\":\"sound_hoot\"}],"
			+ "\"draworder\":[{\"time\":1,\"offsets\":[{\"slot\":\"b\",\"offset\":2}]}]}}}";

	/** Keyframe search returns the offset of the first frame after time, for any stride. */
	@Test
	public void findFrameReturnsTheNextFrame() {
		float[] times = {0f, 1f, 2f, 3f};
		assertEquals(2, Animation.findFrame(times, 1.5f, 1));
		assertEquals(2, Animation.findFrame(times, 1f, 1));
		assertEquals(1, Animation.findFrame(times, 0.5f, 1));
		assertEquals(3, Animation.findFrame(times, 2.99f, 1));
		float[] pairs = {0f, 10f, 1f, 20f, 2f, 30f};
		assertEquals(4, Animation.findFrame(pairs, 1.2f, 2));
	}

	/** Linear frames keep the fraction, stepped frames hold 0, Bezier frames bend it and end at 1. */
	@Test
	public void curvesReshapeTheFraction() {
		RotateTimeline t = new RotateTimeline().setFrameCount(4);
		assertEquals(0.3f, t.getCurvePercent(0, 0.3f), 0f);
		t.setStepped(1);
		assertEquals(0f, t.getCurvePercent(1, 0.9f), 0f);
		// An ease-in curve stays below the straight line and still reaches its end points.
		t.setCurve(2, 0.5f, 0f, 1f, 0.5f);
		float mid = t.getCurvePercent(2, 0.5f);
		assertTrue(mid > 0f && mid < 0.5f);
		assertEquals(1f, t.getCurvePercent(2, 1f), 1e-4f);
		assertEquals(0f, t.getCurvePercent(2, 0f), 1e-4f);
		// The control points (1/3,1/3) and (2/3,2/3) lie on the line, so the curve is linear.
		t.setCurve(2, 1f / 3, 1f / 3, 2f / 3, 2f / 3);
		assertEquals(0.37f, t.getCurvePercent(2, 0.37f), 1e-4f);
	}

	static Skeleton skeletonOf(SkeletonData data) {
		Skeleton s = new Skeleton().init(data);
		s.setBonesToSetupPose();
		return s;
	}

	/** Rotation turns the short way between keys, wraps past 180 and is weighted by alpha. */
	@Test
	public void rotateTimelineTurnsTheShortWay() {
		Skeleton s = skeletonOf(readJson(OWL));
		RotateTimeline t = new RotateTimeline().setFrameCount(2);
		t.boneIndex = 1;
		t.setKeyframe(0, 0f, 350f);
		t.setKeyframe(1, 1f, 10f);
		t.apply(s, 0f, 0.5f, 1f, null, false);
		assertEquals(0f, s.bones[1].rotation, 1e-3f);
		s.setBonesToSetupPose();
		t.apply(s, 0f, 0.75f, 0.5f, null, false);
		assertEquals(2.5f, s.bones[1].rotation, 1e-3f);
		// Past the last key the last angle holds: 270 is added as -90.
		t.setKeyframe(1, 1f, 270f);
		s.setBonesToSetupPose();
		t.apply(s, 0f, 5f, 1f, null, false);
		assertEquals(-90f, s.bones[1].rotation, 1e-3f);
		// Before the first key the bone is left alone.
		t.setKeyframe(0, 0.5f, 350f);
		s.setBonesToSetupPose();
		t.apply(s, 0f, 0.25f, 1f, null, false);
		assertEquals(0f, s.bones[1].rotation, 0f);
	}

	/** Translate adds its offset to the setup position; scale adds its factor's offset from 1. */
	@Test
	public void translateAndScaleAddToTheSetupPose() {
		Skeleton s = skeletonOf(readJson(OWL));
		TranslateTimeline2 move = new TranslateTimeline2().setFrameCount(2);
		move.boneIndex = 1;
		move.setFrame(0, 0f, 0f, 0f);
		move.setFrame(1, 1f, 4f, -8f);
		move.apply(s, 0f, 0.5f, 1f, null, false);
		assertEquals(12f, s.bones[1].x, 1e-4f);
		assertEquals(-4f, s.bones[1].y, 1e-4f);
		TranslateTimeline grow = new TranslateTimeline().setFrameCount2(2);
		grow.boneIndex = 1;
		grow.setFrame(0, 0f, 1f, 1f);
		grow.setFrame(1, 1f, 3f, 2f);
		grow.apply(s, 0f, 2f, 0.5f, null, false);
		assertEquals(2f, s.bones[1].scaleX, 1e-4f);
		assertEquals(1.5f, s.bones[1].scaleY, 1e-4f);
	}

	/** Slot colours interpolate between keys; below full weight they blend from the current colour. */
	@Test
	public void colorTimelineBlendsChannels() {
		Skeleton s = skeletonOf(readJson(OWL));
		ColorTimeline t = new ColorTimeline().setFrameCount(2);
		t.slot = 0;
		t.setFrame(0, 1f, 1f, 0f, 0f, 1f);
		t.setFrame(1, 2f, 0f, 0f, 1f, 0f);
		t.apply(s, 0f, 1.25f, 1f, null, false);
		assertEquals(0.75f, s.slots[0].red, 1e-4f);
		assertEquals(0.25f, s.slots[0].blue, 1e-4f);
		assertEquals(0.75f, s.slots[0].alpha, 1e-4f);
		s.slots[0].red = 0.25f;
		t.apply(s, 0f, 1.25f, 0.5f, null, false);
		assertEquals(0.5f, s.slots[0].red, 1e-4f);
	}

	/** A child bone composes its local transform with its parent's; Y points up in world space. */
	@Test
	public void boneWorldTransformFollowsItsParent() {
		BoneData rootData = new BoneData().init("root", null);
		rootData.rotation = 90f;
		rootData.x = 100f;
		rootData.inheritRotation = true;
		BoneData childData = new BoneData().init("child", rootData);
		childData.x = 10f;
		childData.rotation = 30f;
		childData.scaleX = 2f;
		childData.inheritRotation = true;
		childData.inheritScale = true;
		Bone root = new Bone().init(rootData, null);
		Bone child = new Bone().init(childData, root);
		assertEquals(100f, child.worldX, 1e-3f);
		assertEquals(-10f, child.worldY, 1e-3f);
		assertEquals(120f, child.worldRotation, 0f);
		assertEquals(2f, child.worldScaleX, 0f);
		childData.inheritRotation = false;
		child.updateWorldTransform();
		assertEquals(30f, child.worldRotation, 0f);
	}

	/** The JSON reader builds bones, slots, skins, events and the animation's timelines and duration. */
	@Test
	public void skeletonJsonReadsEverySection() {
		SkeletonData data = readJson(OWL);
		assertEquals(2, data.bones.length);
		assertSame(data.bones[0], data.bones[1].parent);
		assertEquals(4, data.slotCount);
		assertEquals("front", data.findSkin("front").name);
		assertSame(data.findSkin("default"), data.defaultSkin);
		assertEquals(2, data.events[0].getInt());
		Animation wave = data.findAnimation("wave");
		assertEquals(2f, wave.duration, 0f);
		assertEquals(3, wave.timelines.length);
		// Unknown bones abort the load.
		try {
			readJson("{\"bones\":[{\"name\":\"root\"}],\"animations\":{\"x\":{\"bones\":{\"nope\":{\"rotate\":[{\"time\":0}]}}}}}");
			fail();
		} catch (BaseException expected) {
		}
		// No input text means no data.
		assertNull(new SkeletonJson().self().readSkeleton(new SkeletonInput().init(""), "x"));
	}

	/** Events fire once as the play head passes them, all of a shared time, and across a loop. */
	@Test
	public void eventTimelineFiresPassedEvents() {
		SkeletonData data = readJson(OWL);
		EventTimeline t = (EventTimeline) data.findAnimation("wave").timelines[1];
		EventCollector ev = new EventCollector().init();
		t.apply(null, 0f, 0.4f, 1f, ev, false);
		assertEquals(0, ev.count());
		t.apply(null, 0.4f, 0.5f, 1f, ev, false);
		assertEquals(2, ev.count());
		assertEquals("hoot", ev.items[0].stringValue);
		assertEquals("hoo", ev.items[1].stringValue);
		ev.clear();
		t.apply(null, 0.5f, 1.4f, 1f, ev, false);
		assertEquals(0, ev.count());
		// A loop from 1.6 round to 0.6 fires nothing at the end, then both events at 0.5.
		t.apply(null, 1.6f, 0.6f, 1f, ev, false);
		assertEquals(2, ev.count());
		ev.clear();
		t.apply(null, 1f, 0.6f, 1f, ev, false);
		assertEquals(3, ev.count());
		// collectEvents gathers every keyed event.
		assertEquals(3, data.findAnimation("wave").collectEvents(new EventCollector().init()).count());
	}

	/** Draw-order keys move the listed slots by their offsets; the others keep their order. */
	@Test
	public void drawOrderTimelineReordersSlots() {
		SkeletonData data = readJson(OWL);
		Skeleton s = skeletonOf(data);
		DrawOrderTimeline t = (DrawOrderTimeline) data.findAnimation("wave").timelines[2];
		t.apply(s, 0f, 0.5f, 1f, null, false);
		assertSame(s.slots[1], s.drawOrder[1]);
		t.apply(s, 0f, 1f, 1f, null, false);
		assertArrayEquals(new Slot[] {s.slots[0], s.slots[2], s.slots[3], s.slots[1]}, s.drawOrder);
	}

	/** A skin change swaps the shown attachments; names missing from the skin fall back to the default skin. */
	@Test
	public void skinsChooseAttachments() {
		SkeletonData data = readJson(OWL);
		Skeleton s = skeletonOf(data);
		Attachment fromDefault = s.slots[0].getAttachment();
		assertSame(data.defaultSkin.getAttachment(0, "eye"), fromDefault);
		s.setSkin(data.findSkin("front"));
		QuadMesh front = (QuadMesh) s.slots[0].getAttachment();
		assertEquals(64f, front.width, 0f);
		assertNull(s.getAttachment(1, "eye"));
		// An attachment timeline switches the slot to the named attachment of the current skin.
		AttachmentTimeline at = new AttachmentTimeline().setFrameCount(2);
		at.slot = 0;
		at.setFrame(0, 0f, "");
		at.setFrame(1, 1f, "eye");
		at.apply(s, 0f, 0.5f, 1f, null, false);
		assertNull(s.slots[0].getAttachment());
		at.apply(s, 0f, 1f, 1f, null, false);
		assertSame(front, s.slots[0].getAttachment());
	}

	/** Writes a .skel buffer: big-endian numbers, variable-length counts, strings as length + 1. */
	static class Skel {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Skel var(int v) {
			while ((v & ~0x7F) != 0) {
				out.write((v & 0x7F) | 0x80);
				v >>>= 7;
			}
			out.write(v);
			return this;
		}

		Skel b(int v) { out.write(v); return this; }

		Skel i(int v) { out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v); return this; }

		Skel f(float v) { return i(Float.floatToIntBits(v)); }

		Skel s(String v) {
			if (v == null) return var(0);
			byte[] bytes = v.getBytes(StandardCharsets.UTF_8);
			var(bytes.length + 1);
			out.write(bytes, 0, bytes.length);
			return this;
		}

		DataBuffer buffer() {
			byte[] bytes = out.toByteArray();
			DataBuffer d = new DataBuffer().allocate2(bytes.length);
			for (int k = 0; k < bytes.length; k++) d.putByte(k, bytes[k]);
			return d;
		}
	}

	/** The binary reader builds the same data as the JSON one: parents by index, zig-zag ints, curves. */
	@Test
	public void binarySkeletonReads() {
		Skel k = new Skel();
		k.var(2).s("root").var(0).f(0).f(0).f(1).f(1).f(0).f(0).b(1).b(1)
				.s("arm").var(1).f(5).f(0).f(1).f(1).f(0).f(3).b(1).b(1);
		k.var(1).s("body").var(1).i(0xFF8000FF).s(null);
		k.var(0); // default skin without slots
		k.var(0); // no other skins
		k.var(1).s("sound_hoot").var(4).f(0.5f).s("hoot");
		k.var(1).s("wave");
		k.var(0); // slot timelines
		k.var(1).var(1).var(1).b(1).var(2).f(0).f(0).b(1).f(1).f(90); // arm: rotate, stepped first frame
		k.var(0); // draw order
		k.var(1).f(0.5f).var(0).var(5).f(0.25f).b(0);
		SkeletonBinaryLoader reader = new SkeletonBinaryLoader();
		reader.setAtlas(atlas(), TextureFilter.defaultFilter);
		SkeletonData data = reader.readSkeletonData(k.buffer(), "owl");
		assertSame(data.bones[0], data.bones[1].parent);
		assertEquals(5f, data.bones[1].x, 0f);
		assertEquals(3f, data.bones[1].length, 0f);
		assertEquals(1f, data.slots[0].red, 0f);
		assertEquals(128f / 255f, data.slots[0].green, 1e-6f);
		assertEquals("", data.slots[0].attachmentName);
		assertEquals(2, data.events[0].intValue);
		Animation wave = data.findAnimation("wave");
		assertEquals(1f, wave.duration, 0f);
		AnimationEvent ev = ((EventTimeline) wave.timelines[1]).frameEvents[0];
		assertEquals(-3, ev.intValue);
		assertEquals("hoot", ev.stringValue);
		Skeleton s = skeletonOf(data);
		wave.applyTimelines(s, 0f, 0.9f, false, new EventCollector().init(), 1f, false);
		assertEquals(0f, s.bones[1].rotation, 0f);
		assertNull(reader.readSkeletonData(new DataBuffer().allocate2(0), "x"));
	}

	/** The point force pulls the velocity toward its centre with a strength that does not fade with distance. */
	@Test
	public void attractorPullsTowardItsCentre() {
		AttractorBody a = new AttractorBody();
		a.attraction = 10f;
		a.posX = 3f;
		a.posY = 4f;
		a.move(1f, 1f, 1f);
		assertEquals(-6f, a.velX, 1e-4f);
		assertEquals(-8f, a.velY, 1e-4f);
		// At the centre there is no direction, so nothing changes.
		a.posX = 0f;
		a.posY = 0f;
		a.move(1f, 1f, 1f);
		assertEquals(-6f, a.velX, 0f);
	}

	/** The player reports keyed events to its listener, loops, and starts a queued animation when a one-shot ends. */
	@Test
	public void playerLoopsQueuesAndReportsEvents() {
		SkeletonData data = readJson(OWL);
		final StringBuilder log = new StringBuilder();
		SkeletonPlayer p = new SkeletonPlayer().load(atlas(), data);
		p.setListener(new SkeletonListener() {
			public void onSkinChanged(String name) { log.append("start ").append(name).append(';'); }
			public void onEventStart(SkeletonPlayer src, String name) { }
			public void onEvent(SkeletonPlayer src, String event, int i, float f, String s) { log.append(event).append('=').append(i).append(s).append(';'); }
		});
		p.setAnimation(p.findAnimation("wave"), true, 0f);
		for (int k = 0; k < 5; k++) p.update(0.5f);
		// 0.5 fires two events, 1.5 one, and after the loop at 2.0 the two at 0.5 again.
		assertEquals("start wave;sound_hoot=2hoot;sound_hoot=2hoo;sound_hoot=2hoot;sound_hoot=2hoot;sound_hoot=2hoo;", log.toString());
		assertTrue(!p.isAnimationComplete());
		log.setLength(0);
		Animation once = new Animation().configure("once", new Timeline[] {new RotateTimeline().setFrameCount(1)}, 0.5f);
		p.setAnimation(once, false, 0f);
		p.addAnimation(p.findAnimation("wave"), true, 0f);
		assertEquals("once", p.getAnimationName());
		p.update(0.3f);
		assertEquals("once", p.getAnimationName());
		p.update(0.3f);
		assertEquals("wave", p.getAnimationName());
		assertEquals("start once;start wave;", log.toString());
		p.stop();
		assertTrue(!p.isPlaying());
	}

}
