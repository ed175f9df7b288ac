package com.solvelix.alphablitz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solvelix.stubs.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shop and billing rules: the purchase check against the game server stand-in (only a paid
 * purchase is credited) and the shop catalog built from what billing reports.
 */
@RunWith(RobolectricTestRunner.class)
public class MetaTest {
	GameServer server;
	ShopItem2 noAds;

	@Before
	public void setUp() throws Exception {
		server = GameServer.start(0);
		AsyncEvents.sources = new TaskList().self();
		ServerRequests.initialize(server.getBaseUrl(), AppConfig.serverQuery, AppConfig.serverKey);
		// What GameMain2.launch and BillingManager.initialize set up, without the Play Store binding.
		BillingManager.addItem = new ShopItemList().init();
		BillingManager.itemIndex = new ItemIndex().clear();
		BillingManager.registerItem("noads", "", 2, "", "", 11);
		BillingManager.registerItem("coins1", "", 1, "", "", 1);
		BillingManager.registerItem("coins3", "", 1, "", "", 3);
		BillingManager.registerItem("offer2", "", 1, "", "", 8);
		BillingManager.instance = new BillingManager().self();
		BillingManager.gameId = AppConfig.purchasePath;
		BillingManager.currency = AppConfig.currency;
		BillingManager.userKey = "u1";
		BillingManager.pendingOrderId = "";
		BillingManager.pendingSku = "";
		BillingStore.products = new Product[BillingManager.addItem.size()];
		for (int i = 0; i < BillingManager.addItem.size(); i++) {
			ShopItem2 item = BillingManager.addItem.get(i);
			item.productId = item.sku;
			BillingStore.products[i] = item;
		}
		BillingStore.pendingTransactions.clear();
		BillingStore.currentTransaction = null;
		BillingStore.currentProduct = null;
		noAds = BillingManager.addItem.get(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Lets billing send the check for the oldest store transaction and waits for the answer. */
	void verifyNextTransaction() throws InterruptedException {
		BillingManager.update();
		long end = System.currentTimeMillis() + 10000;
		while (BillingManager.pendingRequest != null && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			AsyncEvents.pump();
		}
		assertNull("purchase check answered", BillingManager.pendingRequest);
	}

	static String purchaseData(String sku, String token, int state) {
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + "}";
	}

	/**
	 * Purchase flow: a purchase the store reports as not paid is finished without crediting the
	 * item; a paid one makes the owned-once item owned.
	 */
	@Test
	public void purchaseCheckCreditsOnlyPaidPurchasesOnce() throws Exception {
		assertTrue(BillingStore.addPendingTransaction(purchaseData("noads", "t-unpaid", 1), "sig"));
		verifyNextTransaction();
		assertFalse(noAds.owned);
		assertFalse(BillingStore.hasPendingTransactions());
		assertEquals("", BillingManager.pendingOrderId);

		assertTrue(BillingStore.addPendingTransaction(purchaseData("noads", "t-paid", 0), "sig"));
		verifyNextTransaction();
		assertTrue(noAds.owned);
		assertFalse(BillingStore.hasPendingTransactions());
	}

	/**
	 * Shop: only the packs billing reports as valid are listed, offers never are, an offer is worth
	 * twice its pack, and an item billing no longer reports loses its store price.
	 */
	@Test
	public void shopListsValidPacksAndPricesOffersFromTheirPack() {
		ShopCatalog.items = new ProductList().self();
		ShopCatalog.offers = new ProductList().self();
		ShopCatalog.initCatalog();
		for (int i = 0; i < BillingManager.addItem.size(); i++) {
			BillingManager.addItem.get(i).valid = !BillingManager.addItem.get(i).sku.equals("noads");
		}
		BillingManager.loadItems();
		ShopCatalog.findItemById("noads").localizedPrice = noAds;

		ShopCatalog.refreshItems();
		assertEquals(2, ShopCatalog.getItemCount(0));
		assertEquals("coins1", ShopCatalog.getItem(0, 0).id);
		assertEquals("coins3", ShopCatalog.getItem(0, 1).id);
		ShopItem offer = ShopCatalog.findItemById("offer2");
		assertEquals(114000, offer.price);
		assertSame(BillingManager.findItemBySku("offer2"), offer.localizedPrice);
		assertNull(ShopCatalog.findItemById("noads").localizedPrice);

		ShopCatalog.refreshItems();
		assertEquals("refreshing again does not compound", 114000, offer.price);
		assertEquals(2, ShopCatalog.getItemCount(0));
	}
}
