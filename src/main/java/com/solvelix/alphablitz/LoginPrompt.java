/*
 * Shows a two-tab tournament leaderboard popup, with one tab ranking all players and one ranking
 * friends, plus a countdown to the tournament's end and a connect or invite button after the rows.
 * open builds the widget tree, looks up both PagedScroller lists and their sliders by widget id,
 * and either fills them at once through getProgress or does not fill them while hidden. Each
 * update rebuilds a list only when a refresh flag is set, either by onEvent or by the countdown.
 * It also syncs the sliders, runs the intro state machine and counts down the prompt timer that
 * leads to claimDailyReward. drawGlyph fills each row from m_globalData or m_friendsData by page
 * index, so each list and its inserted pages must keep the same order.
 */
package com.solvelix.alphablitz;

class LoginPrompt extends TimedPopup implements Loadable
{
	/**
	 * Tab 1 shows the global list and any other value shows the friends list; -1 makes getProgress
	 * use AppConfig.defaultTab. The field is static, so the choice carries over to later
	 * instances.
	 */
	static int s_currentTab;

	LoginPrompt()
	{
		m_tournament = null;
		m_globalList = null;
		m_friendsList = null;
		m_globalSlider = null;
		m_friendsSlider = null;
		m_needsRefresh = false;
		// Holds three row-index cut-offs for gold, silver and bronze trophies in global rows;
		// populateGlobalList fills it before any row is drawn.
		m_trophyTier = new int[3];
		m_prevTournament = "";
		m_globalData = null;
		m_lastGlobalViewPos = 0;
		m_friendsNeedsRefresh = false;
		m_prevFriendsTournament = "";
		m_friendsData = null;
		m_lastFriendsViewPos = 0;
		m_timerNode = null;
		m_visibleSize = 0.0F;
		m_introTimer = 0.0F;
		m_popupState = 0;
		m_promptTimer = 0.0F;
		m_waitForInvite = false;
		m_prevTimeRemaining = 0;
	}

	public final int buildLayout()
	{
		// The widget ids given here are the keys that later lookups use: 100 is the board sprite,
		// 101 and 102 the friends and global list containers, 110 the countdown, 112 and 114 the
		// tabs, 250 and 251 the sliders, 300 the logo container and 301 the node whose "main"
		// texture getProgress takes.
		Widget widget = getFrontChild();
		Widget.newContainer(widget, 0.0F, 0.0F, 640F, 960F, 0, 1);
		Widget widget2 = Widget.newContainer(widget, 0.0F, 251F, 640F, 470F, 1944, 10);
		Widget.newContainer(widget2, 140F, 0.0F, 1.0F, 1.0F, 746, 301);
		Widget widget4 = Widget.newCheckbox(widget2, 70F, -130F, 140F, 120F, 746, 301, "", "", false, 0.0F, false);
		widget4.setAlign(11);
		Widget widget5 = Widget.newContainer(widget2, 5.0F, -213F, 376F, 201F, 1746, 300);
		Widget widget6 = Widget.newIcon(widget5, 0.0F, 0.0F, 352F, 176F, 6174, 300, "logo_main", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		widget6.setAlign(11);
		widget6.setScaleXY(1.0F, 0.5F);
		Widget widget7 = Widget.newSprite(widget2, 0.0F, 0.0F, 640F, 470F, 0, 100, 0);
		widget7.setOpacity(0.3F);
		Widget.newLabel(widget7, 0.0F, -11F, 640F, 11F, 348, 201, "border", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
		Widget widget9 = Widget.newLabel(widget7, 0.0F, -15F, 640F, 120F, 218, 200, "header", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
		Widget.newButton(widget9, 0.0F, 11F, 640F, 40F, 0, 111, "Weekly Tournament", "hdr", 32F, 0x804505, 4, 0, false);
		// Each tab checkbox (112 global, 114 friends) has a pointer icon (113, 115) that selectTab
		// shows only on the active tab.
		Widget widget11 = Widget.newCheckbox(widget9, 7F, 47F, 204F, 64.57F, 8, 112, "tab", "click", false, 0.0F, true);
		widget11.setScaleXY(0.5F, 0.5F);
		Widget widget12 = Widget.newContainer(widget11, 0.0F, 0.0F, 204F, 64.57F, 126, 1);
		Widget.newIcon(widget12, 18F, 2.0F, 49F, 46F, 6, 2, "global_icon", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		Widget.newButton(widget12, 50F, 4.0F, 155F, 64.57F, 6, 3, "GLOBAL", "hdr", 24F, 0x663366, 4, 0, false);
		Widget.newIcon(widget11, 0.0F, -24F, 35.1F, 37.8F, 28, 113, "pointer", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		Widget widget16 = Widget.newCheckbox(widget9, 218F, 47F, 204F, 64.57F, 8, 114, "tab", "click", false, 0.0F, true);
		widget16.setScaleXY(0.5F, 0.5F);
		Widget widget17 = Widget.newContainer(widget16, 0.0F, 0.0F, 204F, 64.57F, 126, 1);
		Widget.newIcon(widget17, 14F, 2.0F, 49F, 46F, 6, 2, "friends_icon", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		Widget.newButton(widget17, 53F, 4.0F, 155F, 64.57F, 6, 3, "FRIENDS", "hdr", 24F, 0x663366, 4, 0, false);
		Widget.newIcon(widget16, 0.0F, -24F, 35.1F, 37.8F, 28, 115, "pointer", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		// The countdown text at id 110 starts as zeros and is rewritten by updateTimerLabel
		// whenever the remaining seconds change.
		Widget widget21 = Widget.newLabel(widget9, 7F, 47F, 204F, 64.57F, 16, 110, "tab_timer", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
		Widget widget22 = Widget.newContainer(widget21, 0.0F, 0.0F, 204F, 64.57F, 126, 1);
		Widget.newButton(widget22, 17F, 4.0F, 204F, 64.57F, 0, 110, "0:00:00:00", "hdr", 32F, 0xffffff, 2, 1, false);
		// Container 101 holds the friends list and its slider sprite 250; the panels built under
		// its toggle act as page templates for insertPages.
		Widget widget24 = Widget.newContainer(widget7, 0.0F, 103F, 640F, 367F, 384, 101);
		Widget widget25 = Widget.newToggle(widget24, 0.0F, 0.0F, 640F, 367F, 0, 101, false);
		Widget widget26 = Widget.newSprite(widget24, 0.0F, 0.0F, 60F, 367F, 1072, 250, 0);
		widget26.setOpacity(0.33F);
		Widget.newBadge(widget26, 0.0F, 0.0F, 60F, 367F, 0, 250, "", "", 0).setAlpha(0.0F);
		Widget widget27 = Widget.newContainer(widget26, 0.0F, 0.0F, 60F, 367F, 0, 252);
		// The First, Last and You labels (253, 254, 255) sit in group 252 inside slider 250, and
		// the whole group is copied into slider 251 below.
		Widget widget28 = Widget.newButton(widget27, 0.0F, 0.0F, 60F, 30F, 250, 253, "First", "txt", 22F, 0xffffff, 1, 0, false);
		widget28.setScaleXY(0.5F, 0.5F);
		Widget widget29 = Widget.newButton(widget27, 0.0F, 0.0F, 60F, 30F, 380, 254, "Last", "txt", 22F, 0xffffff, 1, 0, false);
		widget29.setScaleXY(0.5F, 0.5F);
		Widget widget30 = Widget.newButton(widget27, 0.0F, 168F, 60F, 30F, 96, 255, "You", "txt", 22F, 0xffffff, 1, 0, false);
		widget30.setScaleXY(0.5F, 0.5F);
		// Panel 120 is the friends row template; drawGlyph fills its children 121 to 133 by id, so
		// the ids here must match the ones used there.
		Widget widget31 = Widget.newPanel(widget25, 0.0F, 0.0F, 640F, 122F, 64, 120);
		Widget widget32 = Widget.newSprite(widget31, 0.0F, 0.0F, 640F, 118F, 64, 121, 0);
		widget32.setOpacity(0.3F);
		Widget.newIcon(widget31, 20F, 20F, 80F, 80F, 96, 122, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		Widget.newButton(widget31, 20F, 20F, 80F, 68F, 96, 122, "", "txt", 24F, 0, 4, 0, false);
		Widget.newButton(widget31, 20F, 0.0F, 80F, 118F, 96, 123, "", "txt", 34F, 0xffffff, 1, 0, false);
		Widget.newButton(widget31, 10F, 0.0F, 80F, 118F, 96, 124, "", "txt", 34F, 0xffffff, 1, 1, false);
		Widget.newButton(widget31, 10F, 0.0F, 80F, 118F, 96, 125, "", "txt", 30F, 0xffffff, 1, 1, false);
		Widget.newIcon(widget31, 120F, 7F, 104F, 104F, 96, 125, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		Widget.newIcon(widget31, 120F, 7F, 104F, 104F, 96, 126, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		Widget.newLabel(widget31, 120F, 7F, 104F, 104F, 96, 127, "", 0, 0.5F, 0.5F, 1.0F, 1.0F, 0xffffff);
		Widget.newButton(widget31, 235F, 15F, 292F, 32F, 96, 128, "", "txt", 32F, 0xffffff, 1, 1, false);
		Widget.newButton(widget31, 235F, 57F, 292F, 56F, 96, 129, "", "points", 56F, 0xffffff, 2, 1, false);
		Widget.newButton(widget31, 235F, 36F, 292F, 56F, 96, 133, "", "points", 56F, 0xffffff, 2, 1, false);
		Widget.newButton(widget31, 235F, 57F, 292F, 56F, 96, 130, "", "txt", 36F, 0xd3d3d3, 1, 1, false);
		Widget.newIcon(widget31, 65F, 0.0F, 80F, 80F, 118, 131, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		Widget.newIcon(widget31, 35F, 0.0F, 80F, 80F, 118, 132, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		// Panels 150 and 160 are connect buttons, with 160 adding a hint text, and 170 is the
		// invite button; updateInviteButton appends one of them after the rows. Both connect
		// buttons use checkbox id 151, so onInput handles them alike.
		Widget widget47 = Widget.newPanel(widget25, 0.0F, 0.0F, 640F, 105F, 64, 150);
		Widget widget48 = Widget.newCheckbox(widget47, 0.0F, 5F, 530F, 90F, 24, 151, "button_blue", "click", false, 0.0F, true);
		widget48.setScaleXY(0.5F, 0.5F);
		Widget.newIcon(widget48, 60F, -1F, 50F, 50F, 110, 1, "facebook", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		Widget.newButton(widget48, 0.0F, 4F, 330F, 70F, 30, 2, "CONNECT", "hdr", 38F, 0xffffff, 2, 0, false);
		Widget widget51 = Widget.newPanel(widget25, 0.0F, 0.0F, 640F, 195F, 64, 160);
		Widget widget52 = Widget.newCheckbox(widget51, 0.0F, 5F, 530F, 90F, 24, 151, "button_blue", "click", false, 0.0F, true);
		widget52.setScaleXY(0.5F, 0.5F);
		Widget.newIcon(widget52, 60F, -1F, 50F, 50F, 110, 1, "facebook", -1, 0.0F, 0.0F, 1.0F, 1.0F);
		Widget.newButton(widget52, 0.0F, 4F, 330F, 70F, 30, 2, "CONNECT", "hdr", 38F, 0xffffff, 2, 0, false);
		Widget.newButton(widget51, 0.0F, 110F, 560F, 75F, 24, 3, "Connect to Facebook now to\nchallenge your friends!", "txt", 32F, 0xd3d3d3, 2, 0, true);
		Widget widget56 = Widget.newPanel(widget25, 0.0F, 0.0F, 640F, 105F, 64, 170);
		Widget widget57 = Widget.newCheckbox(widget56, 0.0F, 5F, 530F, 90F, 24, 171, "button_blue", "click", false, 0.0F, true);
		widget57.setScaleXY(0.5F, 0.5F);
		Widget.newButton(widget57, 0.0F, 3F, 330F, 70F, 30, 1, "INVITE FRIENDS", "hdr", 38F, 0xffffff, 2, 0, false);
		// Container 102 is the global list with slider 251, matching the ids open looks up for
		// m_globalList and m_globalSlider.
		Widget widget58 = Widget.newContainer(widget7, 0.0F, 103F, 640F, 367F, 384, 102);
		Widget widget59 = Widget.newToggle(widget58, 0.0F, 0.0F, 640F, 367F, 384, 102, false);
		Widget widget60 = Widget.newSprite(widget58, 0.0F, 0.0F, 60F, 367F, 1072, 251, 0);
		widget60.setOpacity(0.33F);
		Widget.newBadge(widget60, 0.0F, 0.0F, 60F, 367F, 0, 251, "", "", 0).setAlpha(0.0F);
		// The friends tab reuses the global tab's templates
		Widget.newContainer(widget60, 0.0F, 0.0F, 60F, 367F, 0, 252).copyChildrenFrom(widget27, true);
		// Row template 140 receives copies of panel 120's children, so drawGlyph can fill global
		// and friends rows through the same child ids.
		Widget.newPanel(widget59, 0.0F, 0.0F, 640F, 122F, 64, 140).copyChildrenFrom(widget31, true);
		Widget.newPanel(widget59, 0.0F, 0.0F, 640F, 105F, 64, 150).copyChildrenFrom(widget47, true);
		Widget.newPanel(widget59, 0.0F, 0.0F, 640F, 195F, 64, 160).copyChildrenFrom(widget51, true);
		Widget.newPanel(widget59, 0.0F, 0.0F, 640F, 105F, 64, 170).copyChildrenFrom(widget56, true);
		resetChildren(0.0F);
		return 0;
	}

	/**
	 * Adds one trailing page only when GameState2.isReadyForRating returns true. It adds the
	 * invite panel 170 when FacebookSession.canLogin returns true and a connect panel otherwise;
	 * the longer 160 variant is used only when trophy 1 is claimed and flag is set.
	 */
	public final int updateInviteButton(PagedScroller pagedscroller, boolean flag)
	{
		if (GameState2.isReadyForRating())
			if (!FacebookSession.canLogin())
			{
				if (!TrophyFlags.isTrophyUnclaimed(1) && flag)
					pagedscroller.insertPages(160, 1, -1);
				else
					pagedscroller.insertPages(150, 1, -1);
			} else
			{
				pagedscroller.insertPages(170, 1, -1);
			}
		return 0;
	}

	public final int populateGlobalList()
	{
		// Cleared first so update does not rebuild again on the next frame; onEvent or
		// updateTimerLabel set it back.
		m_needsRefresh = false;
		Tournament tournament = Account.getTaskReward(m_tournament.index);
		String s = "";
		if (tournament != null)
			s = tournament.tournamentId;
		// The cut-offs come from the first three tournament tiers; with fewer tiers the defaults
		// 1, 5 and 10 make index 0 gold, 1 to 4 silver and 5 to 9 bronze.
		if (tournament != null && tournament.tiers != null && tournament.tiers.count() >= 3)
		{
			m_trophyTier[0] = tournament.tiers.get(0).type;
			m_trophyTier[1] = tournament.tiers.get(1).type;
			m_trophyTier[2] = tournament.tiers.get(2).type;
		} else
		{
			m_trophyTier[0] = 1;
			m_trophyTier[1] = 5;
			m_trophyTier[2] = 10;
		}
		// The scroll position is read before clearPages so it can be restored after the rebuild.
		float f = m_globalList.getPosition();
		// A new tournament id discards the old data, which makes the previous count 0 so the view
		// jumps to the player's row instead of restoring the old scroll.
		if (s.compareTo(m_prevTournament) != 0)
		{
			m_prevTournament = s;
			m_globalData = null;
		}
		m_globalList.clearPages();
		int i = m_globalData == null ? 0 : m_globalData.count();
		if (tournament != null)
			m_globalData = tournament.buildEntries();
		else
		{
			// With no tournament the list holds only the local profile, and its rank is set to 1
			// only when it has a score.
			m_globalData = (new RankingList()).self();
			ProfileInfo profileinfo = (new ProfileInfo()).fromEntry(Account.getProfile(), m_tournament.index, "");
			if (profileinfo.score != 0)
				profileinfo.rank = 1;
			m_globalData.add(profileinfo);
		}
		int j = m_globalData.count();
		int k = 0;
		int l = 0;
		int i1 = 0;
		int j1 = -1;
		for (; k < j; k++)
		{
			ProfileInfo profileinfo1 = m_globalData.get(k);
			// The session's own row shows "You". Other rows get a generated name when they have a
			// key but their token is empty or a short placeholder starting with "Player" and under
			// 10 characters.
			if (profileinfo1.fromSession)
			{
				profileinfo1.token = "You";
				i1 = profileinfo1.score;
			} else
			if (profileinfo1.name.length() != 0 && (profileinfo1.token.length() == 0 || StringUtil.substringRange(profileinfo1.token, 0, 6).compareTo("Player") == 0 && profileinfo1.token.length() < 10))
				profileinfo1.token = PlayerNames.nameFromKey(profileinfo1.name);
			profileinfo1.buildPictureUrl(250);
			profileinfo1.subtitle = PlayerNames.pictureFromKey(profileinfo1.name);
			// l always equals k here, since one page is inserted per entry, so j1 is the own row's
			// page index.
			if (profileinfo1.fromSession)
				j1 = l;
			// Inserting one page per entry keeps the page index equal to the index that drawGlyph
			// and onInput use to read m_globalData.
			m_globalList.insertPages(140, 1, -1);
			l++;
		}

		// The button page comes after the rows, so its page index is m_globalData.count().
		updateInviteButton(m_globalList, true);
		m_globalList.reset(false);
		// If the previous list had fewer than four entries, or the view has not moved since the
		// last populate, the list centres on the player's row when that row has a score. Otherwise
		// the old scroll is kept, clamped to the new maximum: an old position of 900 with a new
		// maximum of 600 restores 600.
		if (i < 4 || f == m_lastGlobalViewPos)
		{
			if (j1 != -1 && i1 != 0)
				m_globalList.scrollToIndex(j1, true, 0.5F, 0.6F);
		} else
		if (f != 0.0F)
		{
			if (f > m_globalList.getMaxPosition())
				f = m_globalList.getMaxPosition();
			m_globalList.setPosition(f);
		}
		// Stored so the next populate can tell whether the user scrolled in between.
		m_lastGlobalViewPos = (int)m_globalList.getPosition();
		// Slider 251 is hidden here, and updateScrollBars decides its visibility again each frame.
		getImageChild(251, true).setVisible(false);
		return 0;
	}

	/**
	 * Follows the same steps as populateGlobalList for the ranking from UserAccount.buildRanking,
	 * using row template 120, with no trophy tiers and no single-profile fallback.
	 */
	public final int populateFriendsList()
	{
		m_friendsNeedsRefresh = false;
		Tournament tournament = Account.getTaskReward(m_tournament.index);
		String s = "";
		if (tournament != null)
			s = tournament.tournamentId;
		float f = m_friendsList.getPosition();
		if (s.compareTo(m_prevFriendsTournament) != 0)
		{
			m_prevFriendsTournament = s;
			m_friendsData = null;
		}
		m_friendsList.clearPages();
		int i = m_friendsData == null ? 0 : m_friendsData.count();
		m_friendsData = UserAccount.buildRanking(m_tournament.index);
		int j = m_friendsData.count();
		int k = 0;
		int l = -1;
		for (int i1 = 0; i1 < j; i1++)
		{
			ProfileInfo profileinfo = m_friendsData.get(i1);
			if (profileinfo.fromSession)
			{
				profileinfo.token = "You";
				k = profileinfo.score;
				// l is the own row's index; the view centres on it below only when the player's
				// score is nonzero.
				l = i1;
			} else
			if (profileinfo.name.length() != 0 && (profileinfo.token.length() == 0 || StringUtil.substringRange(profileinfo.token, 0, 6).compareTo("Player") == 0 && profileinfo.token.length() < 10))
				profileinfo.token = PlayerNames.nameFromKey(profileinfo.name);
			profileinfo.buildPictureUrl(250);
			profileinfo.subtitle = PlayerNames.pictureFromKey(profileinfo.name);
			m_friendsList.insertPages(120, 1, -1);
		}

		updateInviteButton(m_friendsList, true);
		m_friendsList.reset(false);
		if (i < 4 || f == m_lastFriendsViewPos)
		{
			if (l != -1 && k != 0)
				m_friendsList.scrollToIndex(l, true, 0.5F, 0.6F);
		} else
		if (f != 0.0F)
		{
			if (f > m_friendsList.getMaxPosition())
				f = m_friendsList.getMaxPosition();
			m_friendsList.setPosition(f);
		}
		m_lastFriendsViewPos = (int)m_friendsList.getPosition();
		getImageChild(250, true).setVisible(false);
		return 0;
	}

	/**
	 * Each slider follows its list's offset. The knob size is the visible fraction, but never less
	 * than 24 units of view length: a 367 view over 3670 of content gives max(0.065, 0.1) = 0.1.
	 * The knob shows only when the content is longer than the view, and the slider shows only when
	 * the list is visible too. getKnob is called before any null check, so open must have set both
	 * sliders.
	 */
	public final int updateScrollBars()
	{
		if (m_globalSlider.getKnob() != null && m_globalList != null && m_globalList.getSprite() != null)
		{
			m_globalSlider.setPosition(m_globalList.getSlideOffset());
			m_globalSlider.setKnobSize(Interpolation.max(24F / m_globalList.getViewLength(), m_globalList.getViewLength() / m_globalList.getCrossPosition()), true);
			m_globalSlider.getKnob().setVisible(m_globalList.getViewLength() < m_globalList.getCrossPosition());
			m_globalSlider.setVisible(m_globalList.isVisible() && m_globalSlider.getKnob().isVisible());
		}
		if (m_friendsSlider.getKnob() != null && m_friendsList != null && m_friendsList.getSprite() != null)
		{
			m_friendsSlider.setPosition(m_friendsList.getSlideOffset());
			m_friendsSlider.setKnobSize(Interpolation.max(24F / m_friendsList.getViewLength(), m_friendsList.getViewLength() / m_friendsList.getCrossPosition()), true);
			m_friendsSlider.getKnob().setVisible(m_friendsList.getViewLength() < m_friendsList.getCrossPosition());
			m_friendsSlider.setVisible(m_friendsList.isVisible() && m_friendsSlider.getKnob().isVisible());
		}
		return 0;
	}

	/**
	 * Tab 1 shows the global list and gives checkbox 112 the "tab2" image and pointer 113; any
	 * other value shows friends and marks 114 and 115.
	 */
	public final int selectTab(int i)
	{
		s_currentTab = i;
		if (i == 1)
		{
			m_globalList.setVisible(true);
			m_friendsList.setVisible(false);
			getEffectChild(112, true).setText("tab2");
			getLabelChild(113, true).setVisible(true);
			getEffectChild(114, true).setText("tab");
			getLabelChild(115, true).setVisible(false);
		} else
		{
			m_globalList.setVisible(false);
			m_friendsList.setVisible(true);
			getEffectChild(112, true).setText("tab");
			getLabelChild(113, true).setVisible(false);
			getEffectChild(114, true).setText("tab2");
			getLabelChild(115, true).setVisible(true);
		}
		return 0;
	}

	public final int updateTimerLabel()
	{
		Tournament tournament = Account.getTaskReward(m_tournament.index);
		int i = 0;
		if (tournament != null)
		{
			// The remaining time is the tournament end minus the current Unix time, floored at 0;
			// without a tournament it stays 0.
			i = tournament.endTime - FormatUtil.getUnixTime();
			if (i < 0)
				i = 0;
		}
		// Only a change rewrites the label. A rise in the remaining time, such as going from 0 to
		// a new tournament's end, also flags both lists for a rebuild. Since m_prevTimeRemaining
		// starts at 0, the first nonzero reading triggers a rebuild too.
		if (i != m_prevTimeRemaining)
		{
			if (i > m_prevTimeRemaining)
			{
				m_needsRefresh = true;
				m_friendsNeedsRefresh = true;
			}
			m_prevTimeRemaining = i;
			// Split the remaining seconds into days, hours, minutes and seconds
			int k = 0;
			int l = 0;
			int i1 = 0;
			if (i >= 60)
			{
				i1 = i / 60;
				i -= i1 * 60;
				if (i1 >= 60)
				{
					k = i1 / 60;
					i1 -= k * 60;
					if (k >= 24)
					{
						l = k / 24;
						k -= l * 24;
					}
				}
			}
			// Example: 93784 seconds splits into 1563 minutes and 4 seconds, then 26 hours and 3
			// minutes, then 1 day and 2 hours, giving "1:02:03:04"; only the day count is left
			// unpadded.
			String s = String.valueOf(l) + ":";
			if (k < 10)
				s = s + "0" + String.valueOf(k) + ":";
			else
				s = s + String.valueOf(k) + ":";
			if (i1 < 10)
				s = s + "0" + String.valueOf(i1) + ":";
			else
				s = s + String.valueOf(i1) + ":";
			if (i < 10)
				s = s + "0" + String.valueOf(i);
			else
				s = s + String.valueOf(i);
			getFlagChild(110, true).setContent(s);
		}
		return 0;
	}

	public final int claimDailyReward()
	{
		// Clearing the timer first stops update from calling this again until something
		// reschedules it.
		m_promptTimer = 0.0F;
		// Reads the display entry, unlike the lists, which use getTaskReward; results are handled
		// only once the tournament is no longer active.
		Tournament tournament = Account.getTaskDisplay(m_tournament.index);
		if (tournament != null && !tournament.active)
		{
			// Item 32 stores the start time of the last handled tournament, so each finished
			// tournament is counted only once.
			if (Account.getItemCount(32) < tournament.startTime)
			{
				Account.setItem(32, tournament.startTime, true);
				Account.clearTaskOverride(m_tournament.index);
				int i = tournament.findPlayerIndex();
				// Placements 0 to 2 add one to item 29, 30 or 31, so index 1 bumps item 30; any
				// other result, including not found, bumps item 40.
				if (i < 0 || i > 2)
					Account.setItem(40, Account.getItemCount(40) + 1, true);
				else
					Account.setItem(i + 29, Account.getItemCount(i + 29) + 1, true);
				// A top-three player, or any player when AppConfig.forceResultsScreen is nonzero,
				// sees the results screen with place i + 1 and skips the rating check; a player
				// who is not found gets place 0.
				if (i >= 0 && i <= 2 || AppConfig.forceResultsScreen != 0)
				{
					(new TournamentResultsScreen()).show(tournament, i + 1);
					return 0;
				}
			}
		}
		if (GameState2.shouldPromptRating())
			(new RatingDialog()).show();
		return 0;
	}

	@Override
	public final int update(float f)
	{
		// Rebuilds happen here, so several events in one frame still cause only one rebuild per
		// list.
		if (m_needsRefresh)
			populateGlobalList();
		if (m_friendsNeedsRefresh)
			populateFriendsList();
		updateScrollBars();
		// After an invite request, this waits for GameState.getMode to exceed 1. Mode 2 with
		// AppConfig.inviteMode 2 ends the round with "invite", and any higher mode just stops the
		// wait.
		if (m_waitForInvite)
		{
			int i = GameState.getMode();
			if (i > 1)
			{
				m_waitForInvite = false;
				if (AppConfig.inviteMode == 2 && i == 2)
					GameMain2.onRoundEnd("invite");
			}
		}
		if (m_introTimer > 0.0F)
			m_introTimer = m_introTimer - f;
		// m_popupState 1 is the intro slide started by transitionIn, 2 is a pending welcome
		// message and 0 is idle.
		if (m_popupState != 1)
		{
			// The message appears only if the popup is unpaused; either way the state returns to
			// 0, and this path schedules no prompt.
			if (m_popupState == 2 && m_introTimer <= 0.0F)
			{
				if (isUnpaused())
					(new PopupMessageScreen()).show("A new reward unlocks each day!\nCollect your first one now!", "", 0, true);
				setState3(0);
			}
		} else
		if (m_introTimer <= 0.0F)
		{
			// When the intro ends, the slide sound plays and scene 1011 is entered. The popup then
			// either waits one second for the welcome message (trophy 1 claimed, trophy 2 not) or
			// sets a 0.3 second prompt delay.
			SoundManager.playNamed("intro_slide", 0, 1.0F, 0, false, false);
			Game.switchScene(1011, false);
			if (!TrophyFlags.isTrophyUnclaimed(1) && TrophyFlags.isTrophyUnclaimed(2))
			{
				m_introTimer = 1.0F;
				setState3(2);
			} else
			{
				setState3(0);
				m_promptTimer = 0.3F;
			}
		}
		updateTimerLabel();
		// The prompt countdown runs only while the renderer is visible. Reaching zero calls
		// claimDailyReward once, because that method clears the timer.
		if (m_promptTimer > 0.0F && getRenderer().isVisible())
		{
			m_promptTimer = m_promptTimer - f;
			if (m_promptTimer <= 0.0F)
				claimDailyReward();
		}
		return 0;
	}

	/**
	 * With flag false this fills a row's text and images; with flag true it may load the row's
	 * picture. i is the page index into the matching list and j is the template id, 140 for global
	 * and 120 for friends.
	 */
	@Override
	public final int drawGlyph(SceneNode2 scenenode2, int i, int j, boolean flag)
	{
		if (!flag)
		{
			if (j == 120 || j == 140)
			{
				RankingList cwlist = j != 120 ? m_globalData : m_friendsData;
				ProfileInfo profileinfo = cwlist.get(i);
				// Odd rows dim their background sprite to alpha 0.1, giving alternating stripes.
				if (i % 2 == 1)
					scenenode2.getSpriteLayer(121, false).setParentAlpha(0.1F);
				if (profileinfo.rank != 0 && profileinfo.token.length() != 0)
				{
					String s = "";
					// Trophies follow the row index, not the rank. With the default cut-offs,
					// index 0 is gold, 1 to 4 silver and 5 to 9 bronze, and later rows show
					// "#rank" in label 123.
					if (j == 140 && profileinfo.token.length() != 0)
					{
						if (i < m_trophyTier[0])
							s = "trophy_gold";
						else
						if (i < m_trophyTier[1])
							s = "trophy_silver";
						else
						if (i < m_trophyTier[2])
							s = "trophy_bronze";
					}
					if (s.length() != 0)
					{
						scenenode2.getImageView(122, false).setImagePath(s);
						scenenode2.getTextLabel(122, false).setContent(String.valueOf(profileinfo.rank));
					} else
					{
						scenenode2.getTextLabel(123, false).setContent("#" + String.valueOf(profileinfo.rank));
					}
				}
				if (profileinfo.token.length() != 0)
				{
					// The remote picture is reapplied here only if it was already requested, so a
					// redrawn row keeps it.
					if (profileinfo.flagged)
						scenenode2.getImageView(126, false).setImagePath(profileinfo.pictureUrl);
					scenenode2.getImageView(125, false).setImagePath(profileinfo.subtitle);
					scenenode2.getSlicedImage(127, false).setImagePath("portrait_frame");
					scenenode2.getSlicedImage(127, false).setVisible(true);
					scenenode2.getTextLabel(128, false).setContent(profileinfo.token);
					scenenode2.getTextLabel(128, false).setShrinkToFit(true);
					// A score and "No score yet" go to separate labels, 129 and 130, which sit at
					// different heights.
					if (profileinfo.score != 0)
						scenenode2.getTextLabel(129, false).setContent(FormatUtil.formatWithCommas(profileinfo.score));
					else
						scenenode2.getTextLabel(130, false).setContent("No score yet");
					scenenode2.getImageView(132, false).setImagePath("stats");
					// The session's own row is drawn in yellow tones, and other rows in white and
					// grey.
					if (profileinfo.fromSession)
					{
						scenenode2.getTextLabel(128, false).setColor(0xf1c40f);
						scenenode2.getTextLabel(129, false).setColor(0xf1c40f);
						scenenode2.getTextLabel(130, false).setColor(0xf1c40f);
						scenenode2.getTextLabel(130, false).setColor(0xaf8d00);
					} else
					{
						scenenode2.getTextLabel(128, false).setColor(0xffffff);
						scenenode2.getTextLabel(129, false).setColor(0xffffff);
						scenenode2.getTextLabel(130, false).setColor(0xa3a3a3);
					}
				} else
				{
					// A row without a name token shows only the score and an ordinal place, and
					// setting flagged stops any picture request. Ranks of 10000 or more use label
					// 125, the 30-point slot, instead of the 34-point label 124.
					profileinfo.flagged = true;
					scenenode2.getTextLabel(133, false).setContent(FormatUtil.formatWithCommas(profileinfo.score));
					if (profileinfo.rank >= 10000)
						scenenode2.getTextLabel(125, false).setContent(FormatUtil.formatWithCommas(profileinfo.rank) + FormatUtil.ordinal(profileinfo.rank, false) + " place");
					else
						scenenode2.getTextLabel(124, false).setContent(FormatUtil.formatWithCommas(profileinfo.rank) + FormatUtil.ordinal(profileinfo.rank, false) + " place");
				}
			}
		} else
		// Pictures are loaded only once the list scrolls slowly enough
		if (j == 120)
		{
			// m_visibleSize is the speed limit here. Each entry requests its picture at most once,
			// tracked by flagged, and an empty URL only sets the mark.
			if (Interpolation.abs(m_friendsList.getVelocity()) <= m_visibleSize)
			{
				ProfileInfo profileinfo1 = m_friendsData.get(i);
				if (!profileinfo1.flagged)
				{
					profileinfo1.flagged = true;
					if (profileinfo1.pictureUrl.length() != 0)
						scenenode2.getImageView(126, false).setImagePath(profileinfo1.pictureUrl);
				}
			}
		} else
		if (j == 140 && Interpolation.abs(m_globalList.getVelocity()) <= m_visibleSize)
		{
			ProfileInfo profileinfo2 = m_globalData.get(i);
			if (!profileinfo2.flagged)
			{
				profileinfo2.flagged = true;
				if (profileinfo2.pictureUrl.length() != 0)
					scenenode2.getImageView(126, false).setImagePath(profileinfo2.pictureUrl);
			}
		}
		return 0;
	}

	@Override
	public final int onInput(int i, DrawParams drawparams, DrawParams drawparams1)
	{
		// Slider 250 rounds value*(count-1) to a row and snaps to an end when within four rows of
		// it. With 20 items, 0.1 gives 2, which becomes 0, and 0.9 gives 17, which becomes 19.
		if (i == 250)
		{
			int j = m_friendsList.getItemCount();
			int l = (int)(drawparams.getFloat() * (float)(j - 1) + 0.5F);
			if (l < 4)
				l = 0;
			else
			if (l > j - 4)
				l = j - 1;
			m_friendsList.scrollToIndex(l, true, 0.5F, 0.6F);
		} else
		if (i == 251)
		{
			int k = m_globalList.getItemCount();
			float f = drawparams.getFloat();
			int i1 = 0;
			if (f <= 0.07F)
				i1 = 0;
			else
			if (f >= 0.93F)
				i1 = k - 1;
			else
				i1 = (int)((f - 0.07F) / 0.86F * (float)(k - 2) + 0.5F);
			StringUtil.print(String.valueOf(GameMain.getTickCount()) + " count=" + String.valueOf(k) + ", index= " + String.valueOf(i1) + ", float=" + String.valueOf(drawparams.getFloat()));
			m_globalList.scrollToIndex(i1, true, 0.5F, 0.6F);
		} else
		if (i == 120)
		{
			SoundManager.playNamed("click", 0, 1.0F, 0, false, false);
			// Row taps carry the page index, and rows with an empty name open nothing.
			ProfileInfo profileinfo = m_friendsData.get(drawparams.getInt());
			if (profileinfo.name.length() != 0)
				(new StatsScreen()).show(profileinfo, m_tournament);
		} else
		if (i == 140)
		{
			SoundManager.playNamed("click", 0, 1.0F, 0, false, false);
			ProfileInfo profileinfo1 = m_globalData.get(drawparams.getInt());
			if (profileinfo1.name.length() != 0)
				(new StatsScreen()).show(profileinfo1, m_tournament);
		} else
		if (i == 151)
		{
			SoundManager.playNamed("click", 0, 1.0F, 0, false, false);
			(new FacebookConnectPopup()).connectFacebook();
		} else
		if (i == 171)
		{
			SoundManager.playNamed("click", 0, 1.0F, 0, false, false);
			// The flag makes update watch the game mode for the outcome of the request.
			m_waitForInvite = true;
			GameState.sendAppRequest("Spell Blitz Invitation", "Come play Spell Blitz!");
		} else
		if (i == 112)
		{
			// Tab taps call selectTab only when the tab actually changes.
			if (s_currentTab != 1)
				selectTab(1);
		} else
		if (i == 114)
		{
			if (s_currentTab != 2)
				selectTab(2);
		} else
		if (i == 301)
			Game.getFont().poke();
		return 0;
	}

	@Override
	public final int onEvent(int i, DrawParams drawparams, DrawParams drawparams1, DrawParams drawparams2)
	{
		// Events 601–603 reload both lists and 605 only the global list. The reload happens on the
		// next update.
		if (i == 602 || i == 603 || i == 601)
		{
			m_needsRefresh = true;
			m_friendsNeedsRefresh = true;
		} else
		if (i == 605)
			m_needsRefresh = true;
		else
		if (i == 606)
		{
			// Event 606 schedules the reward check for 0.3 seconds later unless one is already
			// pending.
			if (m_promptTimer == 0.0F)
				m_promptTimer = 0.3F;
		} else
		if (i == 1020)
		{
			SoundManager.clearPending();
			// Event 1020 starts a game directly for a player with fewer than four achievements and
			// trophy 0 unclaimed, and opens RareSpellScreen otherwise.
			if (GameState2.getAchievementCount() < 4 && TrophyFlags.isTrophyUnclaimed(0))
				(new GameScreen2()).start(m_tournament, true);
			else
				(new RareSpellScreen()).show(m_tournament);
		}
		return 0;
	}

	/**
	 * The order matters: the layout must exist before the lists and sliders are looked up, and
	 * m_tournament must be set before any populate. flag true hides the popup without populating
	 * it, while false switches to scene 1011 and populates at once. The retained ids match the
	 * events that onEvent handles.
	 */
	public final LoginPrompt open(boolean flag)
	{
		super.setMessage("main");
		m_tournament = LevelInfo.getLevel(1);
		buildLayout();
		applyActive();
		m_globalList = getButtonChild(102, true);
		m_friendsList = getButtonChild(101, true);
		m_globalSlider = getAnimChild(251, true);
		m_friendsSlider = getAnimChild(250, true);
		// The knobs start at size zero until updateScrollBars sizes them.
		getAnimChild(251, true).setKnobSize(0.0F, false);
		getAnimChild(250, true).setKnobSize(0.0F, false);
		GameMain.addLiveEntity(this);
		if (flag)
		{
			Game.ensureInstance();
			getRenderer().setVisible(false);
		} else
		{
			Game.switchScene(1011, false);
			getProgress();
		}
		updateScale();
		getTouchHandler().retain(602);
		getTouchHandler().retain(603);
		getTouchHandler().retain(601);
		getTouchHandler().retain(605);
		getTouchHandler().retain(606);
		getTouchHandler().retain(1020);
		return this;
	}

	@Override
	public final int getProgress()
	{
		if (GameState2.getAchievementCount() > 3)
			GameMain2.tryShowInterstitial();
		populateGlobalList();
		populateFriendsList();
		updateScrollBars();
		// -1 picks AppConfig.defaultTab, and the tab is then applied through selectTab.
		if (s_currentTab == -1)
			s_currentTab = AppConfig.defaultTab;
		selectTab(s_currentTab);
		getRenderer().setVisible(true);
		setFocused(true);
		// Takes node 301 and removes the "main" texture from it. While m_timerNode is non-null the
		// texture must be added back, and onDestroy or transitionOut does that once before
		// clearing the field.
		m_timerNode = getNodeChild(301, true);
		Game.removeTexture("main", m_timerNode);
		return 0;
	}

	@Override
	public final int resume()
	{
		super.resume();
		updateScale();
		return 0;
	}

	public final int updateScale()
	{
		// Scales 750 by the screen height over 960, so a 1920-pixel screen gives 1500; drawGlyph
		// uses this as the list speed below which pictures load.
		m_visibleSize = 750F * (GameMain.getScreenHeight() / 960F);
		return 0;
	}

	@Override
	public final boolean isReady()
	{
		return getRenderer().allChildrenReady();
	}

	@Override
	public final int onDestroy()
	{
		if (m_timerNode != null)
		{
			Game.addTexture("main", m_timerNode);
			m_timerNode = null;
		}
		super.onDestroy();
		return 0;
	}

	/**
	 * When returning from another focused node, the popup fades in, sliding from the right if that
	 * node is "power", then queues either the welcome message or the reward check. On first entry
	 * it animates the logo container 300 and board 100 in, and state 1 with a 0.1 second timer
	 * lets update finish the intro.
	 */
	@Override
	public final float transitionIn(float f)
	{
		if (GameNode2.getFocusedNode() != null)
		{
			getRenderer().setVisible(false);
			getRenderer().fadeIn("", 0.3F, false);
			if (GameNode2.getFocusedNode().getName().compareTo("power") == 0)
			{
				getRenderer().setOffset(1.0F, 0.0F);
				MoveNode.createAt(getRenderer(), 0.0F, 0.0F, 0.3F, 2);
			}
			if (!TrophyFlags.isTrophyUnclaimed(1) && TrophyFlags.isTrophyUnclaimed(2))
			{
				m_introTimer = 1.0F;
				setState3(2);
			} else
			{
				m_promptTimer = 0.3F;
			}
		} else
		{
			getLabelChild(300, true).setVisible(false);
			AlphaEffect.create(getLabelChild(300, true), 0.2F, 262152).withDelay(0.1F);
			MoveToAction.create(getLabelChild(300, true), 0.7F, 1.0F, 0.1F, 16).withDelay(0.3F);
			MoveToAction.create(getLabelChild(300, true), 1.0F, 1.0F, 0.1F, 2).withDelay(0.4F);
			getImageChild(100, true).setVisible(false);
			getImageChild(100, true).enterTop("", 0.3F).withDelay(0.1F);
			m_introTimer = 0.1F;
			setState3(1);
		}
		setActive(true);
		return f;
	}

	/**
	 * When leaving toward another node, the popup fades out over 0.3 seconds. For "power" it
	 * slides right and keeps the texture node for onDestroy; otherwise it gives the "main" texture
	 * back now. With no previous node, the popup only leaves the live list.
	 */
	@Override
	public final int transitionOut(float f)
	{
		setPaused(false);
		if (GameNode2.getPreviousFocusedNode() != null)
		{
			setState(-1000);
			getRenderer().fadeOut("", 0.3F, false, false);
			if (GameNode2.getPreviousFocusedNode().getName().compareTo("power") == 0)
				MoveNode.createAt(getRenderer(), 1.0F, 0.0F, 0.3F, 2);
			else
			if (m_timerNode != null)
			{
				Game.addTexture("main", m_timerNode);
				m_timerNode = null;
			}
			setDelay(0.3F);
			setActive(true);
		} else
		{
			GameMain.removeFromLive(this);
		}
		return 0;
	}

	public final int setState3(int i)
	{
		if (m_popupState != i)
			m_popupState = i;
		return 0;
	}

	/**
	 * Set to level 1 by open; its index keys every Account and UserAccount lookup here.
	 */
	LevelInfo m_tournament;
	PagedScroller m_globalList;
	PagedScroller m_friendsList;
	Slider m_globalSlider;
	Slider m_friendsSlider;
	boolean m_needsRefresh;
	int m_trophyTier[];
	/**
	 * Tournament id from the last global populate; a change discards m_globalData.
	 */
	String m_prevTournament;
	RankingList m_globalData;
	/**
	 * Global scroll position after the last populate, truncated to int.
	 */
	int m_lastGlobalViewPos;
	boolean m_friendsNeedsRefresh;
	String m_prevFriendsTournament;
	RankingList m_friendsData;
	int m_lastFriendsViewPos;
	Sprite m_timerNode;
	float m_visibleSize;
	/**
	 * Seconds left in the current intro phase, counted down by update.
	 */
	float m_introTimer;
	int m_popupState;
	/**
	 * Seconds until claimDailyReward runs; 0 means no check is pending.
	 */
	float m_promptTimer;
	boolean m_waitForInvite;
	/**
	 * Last remaining-seconds value shown in the countdown; it starts at 0.
	 */
	int m_prevTimeRemaining;
};
