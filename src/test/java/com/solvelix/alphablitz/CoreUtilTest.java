package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rules of the core containers and helpers that the deal, the effects and the server format rest on. */
public class CoreUtilTest {
	/** The deal replays from a stored seed (GameBoard swaps RandomUtil.seed in and out). */
	@Test
	public void randomIsDeterministicFromItsSeed() {
		RandomUtil.seed = 1234;
		assertEquals(11984094 / 16777216f, RandomUtil.random(), 0f);
		assertEquals(-1227039223, RandomUtil.seed);
	}

	@Test
	public void randomStaysInsideItsRange() {
		RandomUtil.seed = 7;
		for (int i = 0; i < 5000; i++) {
			float unit = RandomUtil.random();
			assertTrue(unit >= 0f && unit < 1f);
			float between = RandomUtil.range(40f, 80f);
			assertTrue(between >= 40f && between < 80f);
			float negative = RandomUtil.randomRange(-1f);
			assertTrue(negative > -1f && negative <= 0f);
		}
	}

	/** Released objects come back last-in first-out from their own pool; index -1 stays out; tick empties. */
	@Test
	public void poolReusesReleasedObjectsAndTickDropsThem() {
		PooledObject.pool = new Pool[0];
		PooledObject a = new PooledObject().setPoolIndex(3);
		PooledObject b = new PooledObject().setPoolIndex(3);
		PooledObject loose = new PooledObject();
		a.release();
		b.release();
		loose.release();
		Pool pool = PooledObject.acquire(3);
		assertSame(pool, PooledObject.acquire(3));
		assertEquals(2, pool.size());
		assertSame(b, pool.pop());
		assertSame(a, pool.take());
		assertEquals(0, PooledObject.acquire(0).size());

		a.release();
		PooledObject.tickPool();
		assertEquals(0, pool.size());
	}

	/** remove drops every equal value (IntEqualList's rule); removeAt drops one index; pop is last-in first-out. */
	@Test
	public void intListRemoveByValueAndByIndex() {
		IntEqualList list = new IntEqualList().init();
		for (int v : new int[] {3, 5, 3, 7, 3}) list.add(v);
		list.remove(3);
		assertEquals(2, list.size());
		assertEquals(5, list.get(0));
		assertEquals(7, list.get(1));
		list.removeAt(0);
		assertEquals(7, list.get(0));

		IntList stack = new IntList().init();
		stack.push(1);
		stack.push(2);
		assertEquals(2, stack.pop());
		IntIterator it = stack.iterator();
		assertEquals(1, it.next());
		assertFalse(it.hasNext());
	}

	/** A layer's listener list: offer unregisters every copy of one renderable and keeps the others in order. */
	@Test
	public void renderableListOfferUnregisters() {
		Renderable r1 = (layer, a, b, c) -> 1;
		Renderable r2 = (layer, a, b, c) -> 2;
		RenderableList list = new RenderableList().self();
		list.append(r1);
		list.append(r2);
		list.append(r1);
		list.offer(r1);
		assertEquals(1, list.size());
		assertSame(r2, list.get(0));
		assertFalse(list.isFull());
		list.offer(r2);
		assertTrue(list.isFull());
	}

	/** Server fields survive encode/decode and carry nothing that breaks hand-built JSON. */
	@Test
	public void codecRoundTripsServerText() {
		String text = "Zo\u00eb \"Q\" \\ \u00fc\n";
		String encoded = FormatUtil.encode(text);
		assertFalse(encoded.contains("\"") || encoded.contains("\\") || encoded.contains("\n"));
		assertEquals(text, FormatUtil.decode(encoded));
		assertEquals("", FormatUtil.decode(""));
	}
}
