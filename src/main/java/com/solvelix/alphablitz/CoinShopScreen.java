/*
 * Runs the coin shop overlay. open builds the widgets, animates them in, and either fills the
 * product list at once or shows the spinner until billing items and the account user name are
 * ready, which update then polls. A tap on a buy button arms a 0.25 s timer, after which update
 * calls BillingManager.purchase with this screen as the callback, and invoke handles the result.
 * close animates the screen out and sets failed, after which update removes the node once
 * purchaseNode.hasActiveChild(0) is false. open must run before the other methods, since it
 * assigns contentNode and purchaseNode.
 */
package com.solvelix.alphablitz;

class CoinShopScreen extends GameNode2 implements Invoker
{
	/**
	 * Shortfall passed to open. Above zero it picks the compact layout, and when nonzero
	 * populateProducts keeps at most three items priced above it. A negative value therefore gets
	 * the full window but the filtered list.
	 */
	public int coinsNeeded;
	public boolean failed;
	public Sprite contentNode;
	public Sprite purchaseNode;
	public boolean waitingForVideo;
	public boolean waitingForAccount;
	public ProductList productList;
	/**
	 * Runs parallel to productList and holds each entry's catalog index, so drawGlyph can pick
	 * that item's banner.
	 */
	public IntEqualList productSelector;
	public float videoTimeout;
	public float accountTimeout;
	public float pendingBuyTimer;
	public ShopItem selectedProduct;
	public int selectedIndex;
	public CoinShopScreen() {
		coinsNeeded = 0;
		failed = false;
		contentNode = null;
		purchaseNode = null;
		waitingForVideo = false;
		waitingForAccount = false;
		productList = new ProductList().self();
		productSelector = new IntEqualList().init();
		videoTimeout = 0.f;
		accountTimeout = 0.f;
		pendingBuyTimer = 0.f;
		selectedProduct = null;
		selectedIndex = 0;
	}
	/**
	 * The tags given here are how the rest of the class finds its widgets: 10 overlay, 11 window,
	 * 20 close button, 40 paged list, 50 per-product page, 53 buy button, 70 coin spawn anchor,
	 * 100 full-screen sprite, 110 spinner.
	 */
	public  int buildLayout()
	{
		Widget front;
		Widget overlay;
		front = getFrontChild();
		overlay = Widget.newSprite(front, 0.f, 0.f, 640.f, 960.f, 0, 10, 0);
		overlay.setOpacity(0.7f);
		overlay.setVisible(false);
		Widget window;
		Widget scrollable;
		// With a shortfall, the window is 460 tall with a two-line "You need N more coins!" header
		// and a 294-tall list. Otherwise it is 817 tall with a "Coin Shop" header and a 686-tall
		// list.
		if (coinsNeeded>0)
		{
			window = Widget.newLabel(front, 0.f, 0.f, 571.f, 460.f, 126, 11, "spells_window_frame", 0, 0.5f, 0.5f, 1.f, 1.f, 16777215);
			window.setVisible(false);
			Widget.newLabel(window, 0.f, 0.f, 571.f, 148.f, 26, 12, "spell_window_frame_header", 0, 0.5f, 0.5f, 1.f, 1.f, 16777215);
			Widget.newButton(window, 0.f, 23.f, 300.f, 50.f, 24, 30, "You need " + (FormatUtil.formatWithCommas(coinsNeeded)), "hdr", 42.f, 8406277, 5, 0, false);
			Widget.newButton(window, 0.f, 72.f, 300.f, 50.f, 24, 31, "more coins!", "hdr", 42.f, 8406277, 5, 0, false);
			scrollable = Widget.newToggle(window, 0.f, 140.f, 547.f, 294.f, 26, 40, false);
		}
		else
		{
			window = Widget.newLabel(front, 0.f, 0.f, 571.f, 817.f, 126, 11, "spells_window_frame", 0, 0.5f, 0.5f, 1.f, 1.f, 16777215);
			window.setVisible(false);
			Widget.newLabel(window, 0.f, 0.f, 571.f, 113.f, 26, 12, "spell_window_frame_header", 0, 0.5f, 0.5f, 1.f, 1.f, 16777215);
			Widget.newButton(window, 0.f, 27.f, 300.f, 60.f, 24, 30, "Coin Shop", "hdr", 48.f, 8406277, 5, 0, false);
			scrollable = Widget.newToggle(window, 0.f, 105.f, 547.f, 686.f, 26, 40, false);
		}
		Widget closeBtn;
		closeBtn = Widget.newCheckbox(window, -5.f, -5.f, 50.f, 50.f, 18, 20, "button_close", "click", false, 0.33f, false);
		closeBtn.setScaleXY(0.5f, 0.5f);
		Widget header;
		// refreshProductList inserts pages with this tag 50, and drawGlyph fills the slots that
		// carry tag 50.
		header = Widget.newPanel(scrollable, 0.f, 0.f, 547.f, 98.f, 0, 50);
		Widget.newIcon(header, 0.f, 2.f, 547.f, 94.f, 6, 50, "coin_banner_01", -1, 0.f, 0.f, 1.f, 1.f);
		Widget.newLabel(header, 10.f, 1.f, 340.f, 40.f, 6, 51, "shadow", 0, 0.5f, 0.5f, 1.f, 1.f, 16777215);
		Widget.newButton(header, 40.f, 3.f, 280.f, 30.f, 6, 52, "", "txt", 30.f, 16777215, 2, 0, false);
		Widget btnToggle;
		btnToggle = Widget.newCheckbox(header, 4.f, 2.f, 160.f, 80.f, 22, 53, "shop_button", "click", false, 0.f, true);
		btnToggle.setScaleXY(0.5f, 0.5f);
		Widget.newButton(btnToggle, 0.f, 0.f, 160.f, 80.f, 0, 53, "", "txt", 30.f, 16777215, 2, 0, false);
		Widget.newContainer(header, 82.f, 0.f, 60.f, 60.f, 22, 70);
		Widget body;
		body = Widget.newSprite(front, 0.f, 0.f, 640.f, 960.f, 0, 100, 0);
		body.setOpacity(0.f);
		Widget sp;
		sp = Widget.newIcon(front, 0.f, 0.f, 64.f, 64.f, 126, 110, "art/spinner2", -1, 0.5f, 0.5f, 1.f, 1.f);
		sp.setVisible(false);
		resetChildren(0.f);
		return 0 ;
	}
	/**
	 * Appends in catalog order without clearing, and it is called only once per open. With a
	 * shortfall it keeps only items whose price exceeds it and stops at three. For example, a
	 * shortfall of 500 with prices 100, 600, 1200 and 5000 keeps catalog indexes 1, 2 and 3.
	 */
	public  int populateProducts()
	{
		int total;
		total = ShopCatalog.getItemCount(0);
		if (coinsNeeded!=0)
		{
			for (int i = 0 ; i<total; i++)
			{
				ShopItem item;
				item = ShopCatalog.getItem(0, i);
				if (item.price>coinsNeeded)
				{
					productList.add(item);
					productSelector.add(i);
					if (productList.size()==3)
					{
						return 0;
					}
				}
			}
		}
		else
		{
			for (int i = 0 ; i<total; i++)
			{
				ShopItem item;
				item = ShopCatalog.getItem(0, i);
				productList.add(item);
				productSelector.add(i);
			}
		}
		return 0 ;
	}
	public  int refreshProductList()
	{
		PagedScroller list;
		list = (PagedScroller)getButtonChild(40, true);
		list.setUsesPages(true);
		list.clearPages();
		list.insertPages(50, productList.size(), -1);
		list.reset( false);
		return 0 ;
	}
	public CoinShopScreen open(int coins)
	{
		super.initNode("buy_coins");
		coinsNeeded = coins;
		// Without core init, the screen shows an OK dialog, posts 0 to RenderQueue key 1040 as the
		// close button does, and removes itself before any layout is built.
		if (!(CoreInit.isReady()))
		{
			new YesNoDialog().configure("Please connect to the internet and try again", "OK", -1, "", -1);
			failed = true;
			GameMain.removeFromLive(this);
			RenderQueue.addInt(1040, 0);
			return this;
		}
		buildLayout();
		applyActive();
		contentNode = getImageChild(10, false);
		purchaseNode = getSpriteChild(11, false);
		contentNode.fadeIn("", 0.25f, false);
		purchaseNode.enterTop("", 0.25f);
		ImageView2 spinner;
		spinner = getLabelChild(110, true);
		PooledEffect.obtain(spinner, 1.f, -1);
		if (!(BillingManager.hasAvailableItems()))
		{
			BillingManager.startPurchaseFlow();
		}
		waitingForVideo = BillingManager.isBusy();
		// An empty user name forces an account upcall and starts a wait that update polls.
		if (Account.getUserName().length()==0)
		{
			waitingForAccount = true;
			Account.forceUpcall();
		}
		if (waitingForVideo || waitingForAccount)
		{
			getLabelChild(110, true).setVisible(true);
		}
		else
		{
			populateProducts();
			refreshProductList();
		}
		GameMain.addInactiveEntity(this);
		Game.switchScene( 16, true);
		Game.setState2(getZOrder() + 1);
		Game.setSoundEnabled(true);
		SoundManager.preload("purchase_coins", 0, false);
		return this;
	}
	public  int update(float dt)
	{
		if (failed)
		{
			if (!(purchaseNode.hasActiveChild(0)))
			{
				Game.releaseNode( 16, true);
				Game.flushQueue();
				GameMain.removeFromLive(this);
			}
		}
		else
		{
			if (waitingForVideo || waitingForAccount)
			{
				// Retry cycle once billing is idle. The first pass with no items sets 10 s, later
				// passes count it down and restart the purchase flow at zero, and the pass after
				// that re-arms 10 s. So the flow restarts roughly every 10 s until items appear.
				if (waitingForVideo && !(BillingManager.isBusy()))
				{
					if (BillingManager.hasAvailableItems())
					{
						waitingForVideo = false;
					}
					else if ((videoTimeout>0.f))
					{
						videoTimeout -= dt;
						if (videoTimeout<=0.f)
						{
							BillingManager.startPurchaseFlow();
						}
					}
					else
					{
						videoTimeout = 10.f;
					}
				}
				// The account wait only advances while the account is neither pending nor
				// initialized, and it uses the same 10 s upcall retry.
				if (waitingForAccount && !(Account.isLoadStatePending()) && !(Account.isInitialized()))
				{
					if (Account.getUserName().length()!=0)
					{
						waitingForAccount = false;
					}
					else if ((accountTimeout>0.f))
					{
						accountTimeout -= dt;
						if (accountTimeout<=0.f)
						{
							Account.forceUpcall();
						}
					}
					else
					{
						accountTimeout = 10.f;
					}
				}
				// Reached only in the pass where the last wait clears, because the enclosing test
				// needs a flag to be set. So products load exactly once.
				if (!(waitingForVideo) && !(waitingForAccount))
				{
					getLabelChild(110, true).setVisible(false);
					populateProducts();
					refreshProductList();
				}
			}
			if (pendingBuyTimer>0.f)
			{
				pendingBuyTimer -= dt;
				if (pendingBuyTimer<=0.f)
				{
					pendingBuyTimer = 0.f;
					if (((selectedProduct)) != null)
					{
						BillingManager.purchase(selectedProduct.id, this);
						// If billing is idle right after purchase, the UI is restored here the
						// same way invoke restores it: the tag-100 sprite is moved, the spinner is
						// hidden and the node is paused.
						if (!(BillingManager.isBusy()))
						{
							Sprite coinButton;
							coinButton = getImageChild(100, false);
							MoveAction.createFor(coinButton, 0.f, 0.25f, 2);
							getLabelChild(110, true).setVisible(false);
							setPaused(true);
						}
					}
				}
			}
		}
		return 0 ;
	}
	/**
	 * Runs the exit animation only once, because the failed flag both guards it and hands teardown
	 * to update.
	 */
	public  int close()
	{
		if (!(failed))
		{
			if (getLabelChild(110, true)!=null)
			{
				getLabelChild(110, true).setVisible(false);
			}
			contentNode.fadeOut("", 0.25f, false, false);
			Game.setSoundEnabled(false);
			purchaseNode.exitTop("", 0.25f);
			failed = true;
		}
		return 0 ;
	}
	/**
	 * Billing callback for the purchase that update started. Every result restores the buy UI.
	 * Only res 0 posts the selected price to RenderQueue key 1040, spawns coins at the tag-70
	 * anchor of the page found by selectedIndex, and closes. Any other result leaves the shop
	 * open.
	 */
	public  int invoke(int res, ShopItem2 item, String err)
	{
		if (!(failed))
		{
			if (getImageChild(100, false)!=null)
			{
				Sprite coinButton;
				coinButton = getImageChild(100, false);
				MoveAction.createFor(coinButton, 0.f, 0.25f, 2);
			}
			if (getLabelChild(110, true)!=null)
			{
				getLabelChild(110, true).setVisible(false);
			}
			setPaused(true);
			if (res==0)
			{
				RenderQueue.addInt(1040, ((selectedProduct)).price);
				PagedScroller list;
				list = (PagedScroller)getButtonChild(40, true);
				if (list!=null)
				{
					SceneNode2 sceneNode2;
					sceneNode2 = list.findItem(50, selectedIndex);
					if (sceneNode2!=null)
					{
						Sprite panel;
						panel = sceneNode2.getSprite(70, true);
						if (panel!=null)
						{
							Game.spawnCoin(((selectedProduct)).price, panel.getPosX(), panel.getPosY(), panel.getPivotXValue(), panel.getPivotYValue());
						}
					}
				}
				close();
			}
		}
		return 0 ;
	}
	public  int onInput(int e, DrawParams val, DrawParams text)
	{
		if (e==20)
		{
			RenderQueue.addInt(1040, 0);
			close();
		}
		else if (e==53)
		{
			SoundManager.playNamed("click", 0, 1.f, 0, false, false);
			Sprite coinButton;
			coinButton = getImageChild(100, false);
			MoveAction.createFor(coinButton, 0.33f, 0.33f, 0x00040002);
			getLabelChild(110, true).setVisible(true);
			int itemIndex;
			// The list index of the tapped product, read from text. drawGlyph sets each page's buy
			// button extra flags to that page's index.
			itemIndex = text.getInt();
			selectedProduct = ((ShopItem)productList.get(itemIndex));
			selectedIndex = (itemIndex);
			pendingBuyTimer = (0.25f);
			setPaused(false);
		}
		return 0 ;
	}
	/**
	 * Fills one tag-50 page, and calls with height true do nothing. The banner number is the
	 * catalog index plus one, so catalog index 2 gives coin_banner_03, and catalog order, not list
	 * order, picks the art.
	 */
	public  int drawGlyph(SceneNode2 slot, int index, int tag, boolean height)
	{
		if (!(height))
		{
			if (tag==50)
			{
				ShopItem item;
				item = ((ShopItem)productList.get(index));
				int gridIndex;
				gridIndex = productSelector.get(index);
				ImageView2 img;
				img = slot.getImageView(50, false);
				img.setImagePath("coin_banner_0" + (String.valueOf((gridIndex + 1))));
				TextLabel countLabel;
				countLabel = slot.getTextLabel(52, false);
				countLabel.setContent(item.getFormattedPrice() + " Coins");
				TextLabel buttonLabel;
				buttonLabel = slot.getTextLabel(53, true);
				buttonLabel.setContent(item.getDisplayPrice());
				TextButton checkBtn;
				checkBtn = slot.getTextButton(53, false);
				checkBtn.setExtraFlags(index);
			}
		}
		return 0 ;
	}
	public boolean onBackPressed()
	{
		RenderQueue.addInt(1040, 0);
		close();
		return true;
	}
}
