package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Ordering and lookup rules of the ordered maps, the id interval set and the string queue. */
public class CoreMapsTest {
	/** Black height of the subtree, or -1 when a red node has a red child or the heights differ. */
	private static int blackHeight(IntStringNode n) {
		if (n == null) return 1;
		if (n.weight == -1 && ((n.left != null && n.left.weight == -1) || (n.right != null && n.right.weight == -1))) return -1;
		int l = blackHeight(n.left), r = blackHeight(n.right);
		if (l < 0 || l != r) return -1;
		return l + (n.weight == 1 ? 1 : 0);
	}

	/** Widget.properties: inserts and removes in mixed order keep the tree balanced and sorted. */
	@Test
	public void intMapStaysSortedAndBalancedThroughInsertsAndRemoves() {
		IntDifferenceOrder map = new IntDifferenceOrder().init();
		for (int i = 0; i < 500; i++) {
			int key = (i * 7919) % 500;
			map.put(key, "v" + key);
		}
		for (int key = 1; key < 500; key += 2) map.remove(key);

		assertEquals(250, map.size());
		assertTrue(blackHeight(map.root) > 0);
		IntStringNodeStack it = map.iterator();
		int expected = 0;
		while (it.hasNext()) {
			IntStringNode node = it.pop();
			assertEquals(expected, node.getKey());
			assertEquals("v" + expected, node.getLabel());
			expected += 2;
		}
		assertEquals(500, expected);
		assertFalse(map.containsKey(7));
		assertEquals("v8", map.get(8));
	}

	/** Widget.addProperties copies with add, which never overwrites; put does; absent keys read "". */
	@Test
	public void addKeepsTheStoredLabelWhilePutReplacesIt() {
		IntDifferenceOrder map = new IntDifferenceOrder().init();
		assertTrue(map.add(3, "first"));
		assertFalse(map.add(3, "second"));
		assertEquals("first", map.get(3));
		assertFalse(map.put(3, "third"));
		assertEquals("third", map.get(3));
		assertEquals("", map.get(4));
		assertEquals(1, map.size());
	}

	/** RenderQueue.flushLayer recycles what remove hands back, and only that. */
	@Test
	public void removeHandsBackTheRemovedBatchOnce() {
		IntSubtractComparator batches = new IntSubtractComparator().init();
		DrawBatch two = new DrawBatch().self();
		batches.put(2, two);
		batches.put(9, new DrawBatch().self());
		assertSame(two, batches.remove(2));
		assertFalse(batches.contains(2));
		assertNull(batches.remove(2));
		assertTrue(batches.contains(9));
	}

	/** LayerRefTracker.flush: pop gives the lowest layer and keeps it until release; get matches by layer. */
	@Test
	public void layerRefsPopLowestLayerFirstAndLeaveOnRelease() {
		LayerComparator refs = new LayerComparator().reset();
		DrawBatch[] batches = new DrawBatch[3];
		int[] layers = {5, 1, 3};
		for (int i = 0; i < 3; i++) {
			batches[i] = new DrawBatch().self();
			batches[i].layer = layers[i];
			refs.put(batches[i], i + 1);
		}
		DrawBatch sameLayer = new DrawBatch().self();
		sameLayer.layer = 3;
		assertEquals(3, refs.get(sameLayer).count());

		LayerRef first = refs.pop();
		assertSame(batches[1], first.key());
		assertSame(first, refs.pop());
		refs.release(first);
		assertSame(batches[2], refs.pop().key());
		refs.release(refs.pop());
		refs.release(refs.pop());
		assertTrue(refs.isEmpty());
		assertNull(refs.pop());
	}

	/** IdResolver: 0 means no entry, fresh ids start at 1 and a known name keeps its id. */
	@Test
	public void idsAreHandedOutFromOneAndKeptPerName() {
		IdResolver.idMap = new SortedStringListG().clear();
		assertEquals(0, IdResolver.idMap.get("tile"));
		assertEquals(1, IdResolver.getOrCreateId("tile"));
		assertEquals(2, IdResolver.getOrCreateId("board"));
		assertEquals(1, IdResolver.getOrCreateId("tile"));
		assertEquals(3, IdResolver.getOrCreateId("coin"));

		SortedStringListT strings = new SortedStringListT().clear();
		assertEquals("", strings.get("missing"));
		strings.put("a", "1");
		strings.put("a", "2");
		assertEquals("2", strings.get("a"));
		assertEquals(1, strings.size());
	}

	/** Skin.attachAll walks slot indexes and attachment names in ascending order. */
	@Test
	public void keyIteratorsWalkKeysInAscendingOrder() {
		IntNegatingSorter slots = new IntNegatingSorter().init();
		SortedStringListJ names = new SortedStringListJ().clear();
		for (String s : new String[] {"m", "b", "x", "a"}) names.put(s, null);
		for (int k : new int[] {12, 4, 8}) slots.put(k, names);
		IntKeyIterator slotKeys = slots.keys();
		StringBuilder walked = new StringBuilder();
		while (slotKeys.hasNext()) walked.append(slotKeys.next()).append(',');
		StringKeyIterator nameKeys = names.keys();
		while (nameKeys.hasNext()) walked.append(nameKeys.next());
		assertEquals("4,8,12,abmx", walked.toString());
	}

	/** EventScheduler: ids come out lowest first, freed ids merge back, and a drained set answers 32766. */
	@Test
	public void intervalSetHandsOutIdsAndMergesFreedOnes() {
		IntervalSet filled = new IntervalSet().init(true);
		assertEquals(0, filled.takeNext());
		assertEquals(1, filled.takeNext());

		IntervalSet spare = new IntervalSet().init(false);
		assertTrue(spare.isEmpty());
		assertEquals(32766, spare.takeNext());
		spare.remove(7);
		spare.remove(5);
		spare.remove(6);
		spare.remove(6);
		assertEquals(5, spare.takeNext());
		assertEquals(6, spare.takeNext());
		assertEquals(7, spare.takeNext());
		assertTrue(spare.isEmpty());
	}

	/** GameBoard: the letter bag polls in insert order and remove closes the gap. */
	@Test
	public void stringQueuePollsInOrderAndRemoveShifts() {
		TextFormatter bag = new TextFormatter().self();
		bag.append("A");
		bag.append("B");
		bag.append("C");
		bag.append("D");
		bag.remove(1);
		assertEquals("C", bag.get(1));
		assertEquals("A", bag.poll());
		assertEquals(2, bag.size());
		assertEquals("C-D", bag.formatText("-"));
		bag.clear();
		assertTrue(bag.isEmpty());
	}
}
