package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Every data file the game loads goes through PathResolver: plain names land under monkey://data/. */
public class PathResolverTest {
	@Test
	public void plainNamesGetTheDataPrefixOthersStay() {
		assertEquals("monkey://data/data/powers.json", PathResolver.resolve("data/powers.json"));
		assertEquals("monkey://data/x.png", PathResolver.resolve("monkey://data/x.png"));
		assertEquals("./x.png", PathResolver.resolve("./x.png"));
		assertEquals("/sdcard/x.png", PathResolver.resolve("/sdcard/x.png"));
		assertEquals("monkey://data/a:b.png", PathResolver.resolve("a:b.png"));
	}
}
