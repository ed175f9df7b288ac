package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvelix.stubs.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Account rules: the upload that names a new player and the saved state that comes back from the
 * game server stand-in, the item (currency) rules, and the tournament slots kept in the state.
 */
@RunWith(RobolectricTestRunner.class)
public class MetaAccountTest {
	GameServer server;
	String loadedState;

	/** The game's state holder as Account sees it: it saves a fixed text and records what loads. */
	final StatusSource host = new StatusSource() {
		public int size() { return 0; }
		public DataMap peekFirst() { return null; }
		public DataMap peekLast() { return null; }
		public int add(DataMap dat) { return 0; }
		public int remove(DataMap dat) { return 0; }
		public int removeByKey(String key) { loadedState = key; return 0; }
		public String toText(boolean livemode) { return "{\"b\":7,\"v\":9}"; }
		public int saveLocalState() { return 0; }
	};

	@Before
	public void setUp() throws Exception {
		server = GameServer.start(0);
		AsyncEvents.sources = new TaskList().self();
		ServerRequests.initialize(server.getBaseUrl(), AppConfig.serverQuery, AppConfig.serverKey);
		// What Bootstrap.resetStatics sets before GameState2.init.
		CoreInit.initialized = true;
		RenderQueue.batches = new IntSubtractComparator().init();
		DrawParams.freePool = new DrawParamsStack().self();
		DrawParams.usedPool = new DrawParamsStack().self();
		UserAccount.allAccounts = new UserAccountList();
		UserAccount.cachedAccounts = new UserAccountList();
		Account.userItems = new LoginListenerList().self();
		Account.protoList = new IntPairList();
		Account.taskList = new TournamentSlotList();
		Account.userName = "";
		Account.oldUserName = "";
		Account.serverTime = 0;
		Account.profile = null;
		Account.secondary = false;
		Account.upcallRequest = null;
		Account.loadStateRequest = null;
		Account.init(host, true, false, "secret", 0);
		Account.addProtoItem(0, 0);
		Account.addProtoItem(1, 1);
		Account.addProtoItem(2, 2);
		Account.loadState(null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void pumpUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			AsyncEvents.pump();
		}
		assertTrue("server answered", done.getAsBoolean());
	}

	/**
	 * Save-state round trip: the first upload names the new player, the state saved under that
	 * name comes back decoded on load, and the load reply lets update run its full loop.
	 */
	@Test
	public void savedStateComesBackUnderTheNameTheServerGave() throws Exception {
		Account.requestUpcall();
		pumpUntil(() -> Account.upcallRequest == null);

		Account.requestSaveState();
		pumpUntil(() -> server.getSavedState("u1") != null && AsyncEvents.sources.getSize() == 0);

		assertFalse(Account.isSaveSuppressed());
		Account.requestLoadState();
		pumpUntil(() -> Account.loadStateRequest == null);
		assertEquals("{\"b\":7,\"v\":9}", loadedState);
		assertTrue(Account.isSaveSuppressed());
	}

	/**
	 * Items: coins (type 0) add up and are queued for upload once; a type 2 item never goes down;
	 * an item of the wrong type cannot be changed the other way.
	 */
	@Test
	public void itemChangesFollowTheirTypeAndAreUploadedOnce() {
		Account.adjustItem(0, 50, true);
		Account.adjustItem(0, -20, true);
		assertEquals(30, Account.getItemCount(0));
		Account.setItem(2, 5, true);
		Account.setItem(2, 3, true);
		assertEquals(5, Account.getItemCount(2));
		try {
			Account.setItem(0, 10, true);
			fail("type 0 item set");
		} catch (RuntimeException expected) {
		}
		try {
			Account.adjustItem(1, 1, true);
			fail("type 1 item adjusted");
		} catch (RuntimeException expected) {
		}

		DataMap upload = Account.buildSaveData();
		JsonArray queued = upload.getObject("pl").getList("co");
		assertEquals(1, queued.size());
		JsonArray pairs = queued.getObject(0).getList("de");
		assertEquals("[0,30,2,5]", pairs.toJsonString());
		assertEquals(0, Account.getProfile().deltas.get(0));
		assertEquals(30, Account.getItemCount(0));
	}

	/**
	 * The server keeps the coins uploaded: coins won while an upload is out are counted once when
	 * its reply brings the server's count, and the next upload brings them to the server.
	 */
	@Test
	public void coinsWonWhileAnUploadIsOutCountOnce() throws Exception {
		Account.adjustItem(0, 50, true);
		Account.requestUpcall();
		Account.adjustItem(0, 30, true);
		pumpUntil(() -> Account.upcallRequest == null);
		assertEquals(80, Account.getItemCount(0));
		Account.requestUpcall();
		pumpUntil(() -> Account.upcallRequest == null);
		assertEquals(80, Account.getItemCount(0));
		assertEquals(0, Account.getProfile().deltas.get(0));
	}

	static Tournament tournament(String id, int start, int end) {
		Tournament t = new Tournament().init();
		t.tournamentId = id;
		t.startTime = start;
		t.endTime = end;
		t.active = true;
		return t;
	}

	/**
	 * The leaderboard of a tournament that only counts other players ends with the cutoff row at
	 * their count and the player's row after it.
	 */
	@Test
	public void leaderboardWithOnlyACountOfOthersEndsWithTheCutoffAndThePlayer() {
		Tournament t = tournament("week1", 0, 100);
		t.userCount = 3;
		t.lastScore = 100;
		t.score = 50;
		RankingList rows = t.buildEntries();
		assertEquals(2, rows.count());
		assertEquals(100, rows.get(0).score);
		assertEquals(3, rows.get(0).rank);
		assertEquals(50, rows.get(1).score);
		assertEquals(4, rows.get(1).rank);
	}

	/**
	 * Tournament slots survive the saved state; the running tournament is shown until it ends,
	 * then the next one once it has started, going by server time.
	 */
	@Test
	public void tournamentSlotsComeBackFromTheStateAndFollowServerTime() {
		int now = FormatUtil.getUnixTime();
		TournamentSlot slot = new TournamentSlot().setSlotIndex(1);
		slot.currentTier = tournament("week1", now - 100, now + 100);
		slot.nextTier = tournament("week2", now + 100, now + 700);
		slot.currentTier.score = 420;
		Account.taskList.add(slot);
		String saved = Account.buildFullState().toJson();

		UserAccount.allAccounts = new UserAccountList();
		Account.taskList = new TournamentSlotList();
		Account.loadState(new DataMap().initFromString(saved));
		assertEquals(1, Account.taskList.size());
		Tournament running = Account.getTaskReward(1);
		assertNotNull(running);
		assertEquals("week1", running.tournamentId);
		assertEquals(420, running.score);

		Account.serverTime = 150;
		assertEquals("week2", Account.getTaskReward(1).tournamentId);
		assertEquals("week1", Account.getTaskDisplay(1).tournamentId);
		assertNull(Account.getTaskReward(2));
	}
}
