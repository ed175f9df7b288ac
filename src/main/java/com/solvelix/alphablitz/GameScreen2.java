/*
 * Runs one timed word round on screen. It builds the board and HUD, turns touches into chains of
 * adjacent letter tiles, and each frame copies the GameBoard session's score, clock, multiplier,
 * charge and spell state onto labels. An integer phase, changed only through setPhase, orders the
 * round: an optional exchange step, tutorial prompts, a start countdown, play, a results tally
 * that counts found words one at a time, and an exit. update is the per-frame driver. It advances
 * session timers only while the screen is unpaused and its renderer is visible, and it calls
 * updateHud, which rewrites a label only when its cached "last shown" value differs. start must
 * run first, because it creates the session, the layout and the widget references that every other
 * method reads.
 */
package com.solvelix.alphablitz;

class GameScreen2 extends TimedPopup
{
    /**
     * Shared by every instance. During the phase 4 tally, each found word's direction is
     * multiplied by this value and the product is added to wordScore.
     */
    static int pointsPerLetter;
    /**
     * One PowerSession per inventory entry, created in start. The entry at index i drives HUD icon
     * children 64+i and lastSpellCharges[i].
     */
    PowerSessionList spells = new PowerSessionList().self();
    /**
     * Optional extra session built from GameState2.getPowerUpTier in start. When present, its
     * definition is also added as a Game overlay, and onDestroy clears both.
     */
    PowerSession bonusSpell = null;
    /**
     * Node 21, held while its "game" texture is removed. onDestroy and endGame hand it back
     * through Game.addTexture and then null it, so the texture is returned only once.
     */
    Sprite gameGroup = null;
    /**
     * A value of -1 differs from any xpEarned, so the next game-over updateHud redraws the XP bar.
     * resume and phase 3 reset it for the same reason.
     */
    int lastXpShown = -1;
    GameBoard session = null;
    /**
     * Whole seconds last written to the clock label. The label text is rebuilt only when the
     * rounded-up time differs from this value.
     */
    int lastTimeShown = 0;
    /**
     * XP earned this round, accumulated by addXp. It is added to startXp, the account's item 1
     * count captured in start, to place the results XP bar.
     */
    int xpEarned = 0;
    int startXp = 0;
    /**
     * Starts as sprite 510 in start. Phase 3 swaps it to sprite 515 on a new high score, and
     * updateHud writes into whichever one is current.
     */
    SlicedImage hudLayer = null;
    int lastLevelShown = -1;
    boolean leveledUp = false;
    int displayedWordScore = 0;
    int wordScore = 0;
    /**
     * Sized 3 to match the three icon slots (children 64 to 66) that initSpellIcons walks.
     * updateSpellIcons indexes it by spell position.
     */
    int[] lastSpellCharges = new int[3];
    /**
     * A value of -1 means nothing has been shown yet, so the first updateHud call during play
     * always writes the score.
     */
    int displayedScore = -1;
    int displayedMultiplier = -1;
    MultiplierBar effects = null;
    /**
     * Queue of tick counts added by addCombo. updateTokenTimer reads the front entry, waits until
     * that many calls have passed, then removes it.
     */
    IntList timedEvents = new IntList().init();
    Sprite boardGroup = null;
    Widget screenNode = null;
    /**
     * Both progress caches start at -1 so the first comparison against the session's values always
     * differs and the charge bar is laid out.
     */
    float lastProgressFirst = -1.0F;
    float lastProgressSecond = -1.0F;
    int displayedBonus = -1;
    /**
     * Currently selected tiles, in the order they were chained. The first entry is the first
     * letter of the word being built.
     */
    TileList wordTiles = new TileList().self();
    /**
     * Arrow sprites kept between updateArrows calls. They are reused or trimmed as the selection
     * grows and shrinks.
     */
    ImageViewList arrowSprites = new ImageViewList().self();
    /**
     * Built in phase 4 from the session's found words. drawGlyph renders it two entries per
     * results page.
     */
    WordSlotArray wordScores = null;
    /**
     * shownScoreCount is how many tally entries have been revealed on the results pages.
     * scoreCounter is how many entries the phase 4 tally has counted so far.
     */
    int shownScoreCount = 0;
    int scoreCounter = 0;
    Sprite xpLabel = null;
    boolean blitzMode = false;
    /**
     * Counts down only in blitz mode. On the frame it first drops below zero during phase 7, the
     * blitz score is submitted. It is not decremented afterwards, so the submit happens once.
     */
    float bonusTimer = 0.0F;
    /**
     * Stays at -1 until the first setPhase. start checks for -1 to tell whether the tutorial has
     * already claimed the opening phase.
     */
    int phase = -1;
    /**
     * Counts down in update and is clamped at exactly 0. The clamp lets phase checks compare with
     * 0 directly.
     */
    float phaseTimer = 0;
    /**
     * Set once more than 15 seconds of the round have elapsed, at which point offline play is
     * allowed. endGame sets it too if the game ended before this happened.
     */
    boolean lowTimeWarned = false;
    /**
     * Seconds of idling with no selection before a hint or demo chain appears. Most input paths
     * reset it to 2.
     */
    float idleTimer = 0;
    LevelInfo levelConfig = null;
    boolean isNormalGame = false;
    boolean isCharmGame = false;
    boolean isSpellGame = false;
    LoadTask2 speedModeSound = null;
    /**
     * The level's previous highest score, read in start. A round counts as a new high score only
     * when it beats this value and the value is above zero.
     */
    int bestScore = 0;
    boolean newHighScore = false;
    CharacterAnimator musicController = null;
    boolean wordValid = false;
    String currentWord = "";
    PagedScroller scoreMeter = null;
    /**
     * Delays the win music after the high-score fanfare. Phase 7 sets it to 2, and update plays
     * music_win when it reaches zero.
     */
    float winAnnouncementTimer = 0.0F;
    /**
     * Highest results page scrolled to so far during the tally. It equals scoreCounter / 2,
     * because each page holds two words.
     */
    int speedLevel = 0;
    /**
     * Each of these is 0 or 1 and records whether the speed or freeze effect was running on the
     * previous frame. update uses them to act only on start and end edges.
     */
    int speedBlitzState = 0;
    boolean speedWarned = false;
    int freezeState = 0;
    boolean freezeWarned = false;
    /**
     * Set once endGame has handed off to the next screen. It blocks a second exit from the back
     * button, the continue button or an event.
     */
    boolean exited = false;
    boolean menuMusicPlayed = false;
    /**
     * A single occupied tile that has been tapped and highlighted instead of being added to the
     * word. setHighlightedToken keeps at most one such tile.
     */
    Tile selectedToken = null;
    /**
     * Number of updateTokenTimer calls counted against the front entry of timedEvents. It keeps
     * any remainder when an entry fires.
     */
    int tokenTimer = 0;

    @Override
    public final int onDestroy()
    {
        ArrayIterator11 it = spells.iterator();

        while (it.hasNext())
        {
            PowerSession spell = it.next();

            if (spell != null)
            {
                spell.clear();
            }
        }

        spells.clear();
        // Render-queue keys 1023 and 1024 are the values update sets to 1 when speed mode and
        // freeze start. Zeroing them here stops those effects outlasting the screen.
        RenderQueue.addInt(1023, 0);
        RenderQueue.addInt(1024, 0);

        if (bonusSpell != null)
        {
            bonusSpell.clear();
            bonusSpell = null;
        }

        // Passing null to addOverlay follows the overlay that start may have added for the bonus
        // spell.
        Game.addOverlay((PowerDef)null);

        if (gameGroup != null)
        {
            Game.addTexture("game", gameGroup);
            gameGroup = null;
        }

        return 0;
    }

    // Shrinks the timer bar to the fraction of time left.
    public final int updateTimerDisplay()
    {
        // The fraction runs from 0 to 1 while timeLeft stays within totalTime, and totalTime must
        // be non-zero. For example, 45 of 90 seconds gives 0.5, so the pivot is set to half the
        // template's scaled width.
        float timeRatio = session.timeLeft / session.totalTime;
        SlicedImage sg = getSpriteChild(301, true);
        Widget m = sg.getTemplate();
        float mw = m.getScaledWidth() * timeRatio;
        float mh = timeRatio * m.getScaledWidth();

        sg.setPivotYValue(mh);

        float mx = m.getRatioX();
        float my = m.getRatioY();

        // The slice is centred at 0.5, 0.5 and reuses the template widget's own X and Y ratios, so
        // only the pivot set above changes with time.
        sg.setSliceRatios(0.5F, 0.5F, mx, my);
        return 0;
    }

    public final GameBoard getSession()
    {
        return session;
    }

    public final int updateSpellIcons()
    {
        // Loops over the spell sessions, but the HUD uses child keys 64+i and the three-slot
        // lastSpellCharges cache. An icon is redrawn only when its charge count changes.
        int count = spells.count();

        for (int i = 0; i < count; ++i)
        {
            PowerSession spell = spells.get(i);

            // Once the game is over, every spell icon is hidden on every call, whatever its
            // charge.
            if (session.gameOver)
            {
                ImageView2 sg = getLabelChild(64 + i, true);
                sg.setVisible(false);
            }
            else
            {
                // getMaxLevel is read as the current charge count, and getMaxCount as the capacity
                // used for the empty-overlay fraction below.
                if (lastSpellCharges[i] != spell.getMaxLevel())
                {
                    lastSpellCharges[i] = spell.getMaxLevel();
                    ImageView2 fill = getLabelChild(64 + i, true);
                    ImageView2 empty = fill.getImageView(67, true);

                    if (spell.getMaxLevel() == 0)
                    {
                        // With zero charges the icon switches to the inactive path with a "2"
                        // suffix, and the empty overlay is hidden because the whole icon already
                        // looks spent.
                        fill.setImagePath(spell.definition.inactiveIcon + "2");
                        empty.setVisible(false);
                    }
                    else
                    {
                        // The empty overlay covers 1 - charges/capacity of the icon. For example,
                        // 2 of 3 charges leaves a third covered, and 1 of 4 covers three quarters.
                        empty.setPositionAndPivot(0.0F, 0.0F, 1.0F, 1.0F - (float)spell.getMaxLevel() / spell.getMaxCount());
                    }
                }
            }
        }

        return 0;
    }

    public final int addCombo(int combo)
    {
        // Queues a tick threshold. updateTokenTimer later spawns a MultiplierBeam once that many
        // calls have passed.
        timedEvents.add(combo);
        return 0;
    }

    public final Sprite getBoardGroup()
    {
        return boardGroup;
    }

    public final float getHeatProgress()
    {
        // Container 191 is a tile-sized template that buildLayout adds to the board layer, so this
        // returns the current tile width.
        Widget ft = getActiveChild().findDescendant(IntPacking.pack(1000, 191), true);
        return ft.getScaledWidth();
    }

    public final float getScreenWidth()
    {
        return screenNode.getScaledWidth();
    }

    public final float getScreenScale()
    {
        return screenNode.getRatioX();
    }

    public final int updateHud()
    {
        // The cast truncates, and the increment rounds any fraction up. 12.3 seconds shows as 13,
        // and 12.0 shows as 12, so the clock reads zero only when no time is left.
        int displayTime = (int)session.timeLeft;

        if (displayTime < session.timeLeft)
        {
            ++displayTime;
        }

        if (displayTime != lastTimeShown)
        {
            lastTimeShown = displayTime;
            TextLabel sg = getFlagChild(301, true);
            sg.setContent(FormatUtil.formatClock(lastTimeShown, false, true));
        }

        updateTimerDisplay();

        // After game over the HUD shows the results panel (XP bar, level name and word bonus).
        // Before that it shows the live play widgets in the else branch.
        if (getSession().gameOver)
        {
            if (lastXpShown != xpEarned)
            {
                // The level comes from total XP. Progress is total XP minus
                // getLevelEndScore(level), divided by getLevelCost(level), to give the bar
                // fraction.
                int level = GameState2.getLevelForScore(startXp + xpEarned);
                int pointsNeeded = GameState2.getLevelCost(level);
                int levelStart = GameState2.getLevelStartScore(level);
                int levelProgress = startXp + xpEarned - GameState2.getLevelEndScore(level);
                float progressRatio = (float)levelProgress / pointsNeeded;
                SlicedImage barSprite = hudLayer.getSlicedImage(514, true);
                Widget m = barSprite.getTemplate();
                // The fraction is mapped into the range 0.07 to 0.93 of the bar. For example, 0
                // maps to 0.07, 0.5 maps to 0.5 and 1 maps to 0.93, so an empty or full bar still
                // shows its end caps.
                float barWidth = progressRatio * 0.86F + 0.07F;
                float barHeight = barWidth * m.getScaledWidth();

                barSprite.setPivotYValue(barHeight);

                float barX = m.getRatioX();
                float barY = m.getRatioY();

                barSprite.setSliceRatios(0.5F, 0.5F, barX, barY);
                TextLabel curXp = hudLayer.getTextLabel(514, false);
                // Label key 514 names both the fill image and this text label. The two are told
                // apart by the getter used, getSlicedImage or getTextLabel.
                curXp.setContent(FormatUtil.formatWithCommas(startXp + xpEarned) + " of " + FormatUtil.formatWithCommas(levelStart) + " XP");

                if (lastLevelShown != level)
                {
                    // The first label write comes from -1, so it is not counted as a level up. A
                    // later level change plays the pulse and looping animation and sets leveledUp,
                    // which endGame reads when choosing an ad.
                    if (lastLevelShown > 0)
                    {
                        leveledUp = true;
                        hudLayer.getTextLabel(511, true).newPulseEffect("level_up", 0.25F, 1.25F);
                        hudLayer.getJsonAnimation(511, true).setLooping(true);
                        hudLayer.getJsonAnimation(511, true).onAdded();
                    }

                    lastLevelShown = level;
                    TextLabel label = hudLayer.getTextLabel(511, true);
                    label.setContent("Level " + String.valueOf(level) + ": " + GameState2.getLevelName(level));
                }

                lastXpShown = xpEarned;
            }

            if (displayedWordScore != wordScore)
            {
                // The word bonus line is written only for a positive total. The cached value still
                // updates, so a zero total is not rechecked every frame.
                if (wordScore > 0)
                {
                    TextLabel bonus = getFlagChild(520, true);
                    bonus.setContent("+" + FormatUtil.formatWithCommas(wordScore) + "¢ for " + String.valueOf(scoreCounter) + " words!");
                }

                displayedWordScore = wordScore;
            }
        }
        else
        {
            updateSpellIcons();

            if (displayedScore != session.score)
            {
                displayedScore = session.score;
                TextLabel scoreLabel = getFlagChild(40, true);
                scoreLabel.setContent(FormatUtil.formatWithCommas(displayedScore));
            }

            if (displayedMultiplier != session.multiplier)
            {
                displayedMultiplier = session.multiplier;
                TextLabel multLabel;

                // Multipliers below 2 blank the label, so x1 is never shown. A session multiplier
                // of 3 shows "x3".
                if (displayedMultiplier < 2)
                {
                    multLabel = getFlagChild(30, true);
                    multLabel.setContent("");
                }
                else
                {
                    multLabel = getFlagChild(30, true);
                    multLabel.setContent("x" + String.valueOf(displayedMultiplier));
                }
            }

            // Called every frame, unlike the cached labels around it. Whether it repaints is left
            // to MultiplierBar.
            effects.updateCount();

            if (lastProgressFirst != session.overchargeProgress || lastProgressSecond != session.chargeProgress)
            {
                lastProgressFirst = session.overchargeProgress;
                lastProgressSecond = session.chargeProgress;
                TextLabel fillBar = getFlagChild(52, true);
                TextLabel barMask = getFlagChild(53, true);
                TextLabel barSprite = getFlagChild(51, true);

                // Four bar states, in this priority: overcharge full shows only the mask at full
                // width; partial overcharge shows a full fill and a mask at that width; partial
                // charge shows the base and the fill at the charge width; otherwise only the base
                // shows. For example, charge 0.4 with no overcharge gives a fill 0.4 wide.
                if (lastProgressFirst >= 1.0F)
                {
                    barSprite.setVisible(false);
                    fillBar.setVisible(false);
                    barMask.setVisible(true);
                    barMask.setPositionAndPivot(0.0F, 0.0F, 1.0F, 1.0F);
                }
                else if (lastProgressFirst > 0.0F)
                {
                    barSprite.setVisible(false);
                    fillBar.setVisible(true);
                    barMask.setVisible(true);
                    fillBar.setPositionAndPivot(0.0F, 0.0F, 1.0F, 1.0F);
                    barMask.setPositionAndPivot(0.0F, 0.0F, lastProgressFirst, 1.0F);
                }
                else if (lastProgressSecond > 0.0F)
                {
                    barSprite.setVisible(true);
                    fillBar.setVisible(true);
                    barMask.setVisible(false);
                    fillBar.setPositionAndPivot(0.0F, 0.0F, lastProgressSecond, 1.0F);
                }
                else
                {
                    barSprite.setVisible(true);
                    fillBar.setVisible(false);
                    barMask.setVisible(false);
                }
            }

            // The speed bonus is chargeFrame times the multiplier; for example, 30 times 3 shows
            // "90". The same text goes into the three stacked labels 51 to 53, which buildLayout
            // gives different colours.
            int bonusPoints = session.chargeFrame * session.multiplier;

            if (displayedBonus != bonusPoints)
            {
                displayedBonus = bonusPoints;
                Sprite bonusGroup = getNodeChild(50, true);

                if (displayedBonus == 0)
                {
                    // Fades run only on a visibility change, so repeated zero or non-zero updates
                    // do not restart the animation.
                    if (bonusGroup.isVisible() == true)
                    {
                        bonusGroup.fadeOut("", 0.25F, false, false);
                    }
                }
                else
                {
                    String bs = FormatUtil.formatWithCommas(displayedBonus);
                    bonusGroup.getTextLabel(52, true).setContent(bs);
                    bonusGroup.getTextLabel(53, true).setContent(bs);
                    bonusGroup.getTextLabel(51, true).setContent(bs);

                    if (bonusGroup.isVisible() == false)
                    {
                        bonusGroup.fadeIn("", 0.25F, false);
                    }
                }
            }
        }

        return 0;
    }

    public final float getBlitzProgress()
    {
        // Container 190 is another tile-sized board template, and updateArrows uses its width as
        // the tile size for centring arrows.
        Widget ft = getActiveChild().findDescendant(IntPacking.pack(1000, 190), true);
        return ft.getScaledWidth();
    }

    public final boolean isSpellFrozen()
    {
        return session.freezeTime > 0.0F;
    }

    public final boolean isSpeedBlitzActive()
    {
        return session.boostTime > 0.0F;
    }

    // Places one arrow between each pair of consecutive selected tiles.
    public final int updateArrows()
    {
        // Each arrow is centred between two tile centres, found by offsetting each cell's absolute
        // position by half this tile width.
        float tileSize = getBlitzProgress();
        Widget arrowTemplate = getActiveChild().findDescendant(IntPacking.pack(1000, 230), true);
        int tileCount = wordTiles.count();
        int arrowCount = arrowSprites.count();

        // Removes arrows from the end down to index tileCount - 1. For example, 5 arrows and 3
        // tiles removes indices 4, 3 and 2. The i >= 0 guard covers an empty selection, where the
        // loop bound is -1.
        if (arrowCount > tileCount - 1)
        {
            int i = arrowCount - 1;

            for (; i >= tileCount - 1; --i)
            {
                if (i >= 0)
                {
                    ImageView2 arrow = arrowSprites.get(i);
                    arrow.release();
                    arrowSprites.removeAt(i);
                }
            }

            arrowCount = arrowSprites.count();
        }

        Widget boardGroupWidget = getActiveChild().findDescendant(IntPacking.pack(1000, 220), true);
        int i = tileCount - 1;

        for (; i >= 1; --i)
        {
            Tile t0 = wordTiles.get(i - 1);
            Tile t1 = wordTiles.get(i);
            // Board cells are keyed by slot + 240, matching the cell widgets buildLayout creates
            // for each session cell.
            Widget s0 = boardGroupWidget.findChildByKey(t0.getCell().slot + 240, true);
            Widget s1 = boardGroupWidget.findChildByKey(t1.getCell().slot + 240, true);
            float x0 = s0.getAbsX() + tileSize * 0.5F;
            float y0 = s0.getAbsY() + tileSize * 0.5F;
            float x1 = s1.getAbsX() + tileSize * 0.5F;
            float y1 = s1.getAbsY() + tileSize * 0.5F;
            float deltaX = x1 - x0;
            float deltaY = y1 - y0;
            float midX = x0 + deltaX * 0.5F;
            float midY = deltaY * 0.5F + y0;
            ImageView2 ld;

            // An existing arrow at index i - 1 is reused when present. Otherwise a new one is
            // created on the board group at layer 50 with a centred pivot and appended to the
            // list.
            if (i - 1 < arrowCount)
            {
                ld = arrowSprites.get(i - 1);
            }
            else
            {
                ld = ImageView2.create(boardGroup, "arrow", true);
                ld.setLayer(50);
                ld.setPivotScale(0.5F, 0.5F);
                arrowSprites.add(ld);
                ++arrowCount;
            }

            ld.setOffset(midX, midY);
            ld.setPivotValue(arrowTemplate.getScaledWidth(), arrowTemplate.getScaledHeight());
            // atan2 gives radians, which are converted to degrees and negated, and negative
            // results are wrapped into 0 to 360. For example, dx = 0 and dy = 1 gives 90, then
            // -90, then 270.
            float angle = -(float)(Math.atan2(deltaY, deltaX) * StringUtil.radToDeg);

            if (angle < 0.0F)
            {
                angle += 360.0F;
            }

            ld.setRotation(angle);
        }

        return 0;
    }

    public final int doNothing()
    {
        return 0;
    }

    @Override
    public final int resume()
    {
        super.resume();
        lastXpShown = -1;
        updateHud();
        updateTimerDisplay();
        updateArrows();
        doNothing();
        doNothing();
        effects.relayout();
        return 0;
    }

    public final Sprite getXpLabel()
    {
        return xpLabel;
    }

    @Override
    public final int drawGlyph(SceneNode2 overlay, int scale, int drawLayer, boolean isModalDraw)
    {
        // Draws one results page on layer 531. Page number scale holds entries 2*scale and
        // 2*scale+1 in children 534 and 535, matching the (count + 1) / 2 pages inserted in phase
        // 4. With 5 words, page 2 shows entry 4 and leaves 535 untouched.
        if (isModalDraw == false && drawLayer == 531)
        {
            int scoreIndex = scale * 2;

            if (scoreIndex < wordScores.getCount())
            {
                WordSlot score = wordScores.getElement(scoreIndex);
                Sprite child = overlay.getSprite(534, false);

                // A direction above 1 is shown as a multiplier after the word, for example "WIZARD
                // x 3". The index field is then written as the points value.
                if (score.direction > 1)
                {
                    child.getTextLabel(532, false).setContent(score.word + " x " + String.valueOf(score.direction));
                }
                else
                {
                    child.getTextLabel(532, false).setContent(score.word);
                }

                child.getTextLabel(533, false).setContent(FormatUtil.formatWithCommas(score.index));

                // Rows are made visible here only once the tally has revealed them. Unrevealed
                // rows stay hidden until the reveal code below fades them in.
                if (scoreIndex < shownScoreCount)
                {
                    child.setVisible(true);
                }
            }

            ++scoreIndex;

            if (scoreIndex < wordScores.getCount())
            {
                WordSlot score = wordScores.getElement(scoreIndex);
                Sprite child = overlay.getSprite(535, false);

                if (score.direction > 1)
                {
                    child.getTextLabel(532, false).setContent(score.word + " x " + String.valueOf(score.direction));
                }
                else
                {
                    child.getTextLabel(532, false).setContent(score.word);
                }

                child.getTextLabel(533, false).setContent(FormatUtil.formatWithCommas(score.index));

                if (scoreIndex < shownScoreCount)
                {
                    child.setVisible(true);
                }
            }
        }

        // Reveals rows the tally has counted but not yet shown. Each revealed row fades in,
        // pulses, spawns one ScorePopup per letter, and moves shownScoreCount just past its index.
        if (scoreCounter != shownScoreCount)
        {
            int scoreIndex = scale * 2;
            int nextIndex = scoreIndex + 1;

            if (scoreIndex >= shownScoreCount && scoreIndex < scoreCounter)
            {
                shownScoreCount = scoreIndex + 1;
                Sprite child = overlay.getSprite(534, false);
                child.fadeIn("", 0.25F, false);
                child.newPulseEffect("", 0.25F, 1.25F);
                WordSlot score = wordScores.getElement(scoreIndex);
                int numChars = score.word.length();
                TextLabel wordText = child.getTextLabel(532, false);
                float charWidth = wordText.getCharWidth();
                float charHeight = wordText.getOffsetY() + wordText.getHeight() / 2.0F;
                float charX = wordText.getOffsetX() + charWidth / 2.0F;

                for (int i = 0; i < numChars; ++i)
                {
                    ScorePopup popup = new ScorePopup();
                    popup.showAt(this, String.valueOf((char)score.word.charAt(i)), charX, charHeight);
                    // Letter popups start half a character in from the label's offset and step two
                    // character widths apart.
                    charX += charWidth * 2.0F;
                }
            }

            if (nextIndex >= shownScoreCount && nextIndex < scoreCounter)
            {
                shownScoreCount = nextIndex + 1;
                Sprite child = overlay.getSprite(535, false);
                child.fadeIn("", 0.25F, false);
                child.newPulseEffect("", 0.25F, 1.25F);
                WordSlot score = wordScores.getElement(nextIndex);
                int numChars = score.word.length();
                TextLabel wordText = child.getTextLabel(532, false);
                float charWidth = wordText.getCharWidth();
                float charHeight = wordText.getOffsetY() + wordText.getHeight() / 2.0F;
                float charX = wordText.getOffsetX() + charWidth / 2.0F;

                for (int i = 0; i < numChars; ++i)
                {
                    ScorePopup popup = new ScorePopup();
                    popup.showAt(this, String.valueOf((char)score.word.charAt(i)), charX, charHeight);
                    charX += charWidth * 2.0F;
                }
            }
        }

        return 0;
    }

    public final PowerSession getBonusSpell()
    {
        return bonusSpell;
    }

    public final int getSpellCount()
    {
        return spells.count();
    }

    public final PowerSession getSpell(int index)
    {
        return spells.get(index);
    }

    public final boolean isBlitzMode()
    {
        return blitzMode;
    }

    public final Widget getHeatNode()
    {
        return findDescendant(400, true);
    }

    public final int playBonusEffect()
    {
        // Draws a demo chain through five fixed cells, (1,1), (2,2), (2,1), (3,1) and (4,1), for
        // the tutorial. hintShown is set so updateWordValidity clears the highlights once the
        // player starts selecting. The chain is released straight after it is drawn.
        PlayerSlotList blitzSlots = new PlayerSlotList().create();
        blitzSlots.add(session.cellAt(1, 1));
        blitzSlots.add(session.cellAt(2, 2));
        blitzSlots.add(session.cellAt(2, 1));
        blitzSlots.add(session.cellAt(3, 1));
        blitzSlots.add(session.cellAt(4, 1));
        BlitzChain chain = BlitzChain.obtain(blitzSlots, 0);
        chain.draw(1.1F, 0.2F);
        session.hintShown = true;
        chain.release();
        return 0;
    }

    public final boolean updateWordValidity()
    {
        // Resets the result first, so an empty selection leaves wordValid false and currentWord
        // empty.
        wordValid = false;
        currentWord = "";
        int tileCount = wordTiles.count();

        if (tileCount != 0)
        {
            int i = 0;

            for (; i < tileCount; ++i)
            {
                Tile selectionToken = wordTiles.get(i);
                currentWord += selectionToken.getTileName();
            }

            // Only words of 2 to 15 letters are looked up. A single letter or a longer chain stays
            // invalid without reaching the dictionary.
            if (currentWord.length() > 1 && currentWord.length() <= 15)
            {
                int result = WordDictionary.validate(currentWord);

                if (result > 0)
                {
                    wordValid = true;
                }
            }

            // Every selected tile receives the same verified flag, so the whole chain shows as
            // valid or invalid together.
            for (i = 0; i < tileCount; ++i)
            {
                Tile token = wordTiles.get(i);
                token.setVerified(wordValid);
            }
        }

        if (session.hintShown == true && wordTiles.count() != 0)
        {
            session.clearHintHighlights();
        }

        return wordValid;
    }

    public final int showWordPopup()
    {
        // Shows the running score for the current chain on label 41, or fades the label out when
        // nothing is selected.
        TextLabel wordPopupLabel = getFlagChild(41, true);

        if (wordTiles.count() >= 1)
        {
            PlayerSlotList slots = new PlayerSlotList().create();
            int tileCount = wordTiles.count();
            int i = 0;

            while (i < tileCount)
            {
                Tile selectionToken = wordTiles.get(i);
                slots.add(selectionToken.getCell());
                ++i;
            }

            // scoreWord is called twice; only the return value of the second call, made with true
            // as its second argument, is shown in the popup.
            session.scoreWord(slots, false, false);
            int wordScore = session.scoreWord(slots, true, false);
            String messageBuffer = "+" + FormatUtil.formatWithCommas(wordScore);
            wordPopupLabel.setContent(messageBuffer);
            MoveAction.createFor(wordPopupLabel, 1.0F, 0.15F, 65536);
            wordPopupLabel.setAnchorMode(8);
            // The popup grows by 0.1 per tile from a 0.5 base and is capped at 1.2. For example, 5
            // tiles give 1.0, and 8 tiles give 1.3, which is capped to 1.2.
            float targetScale = 0.5F + wordTiles.count() * 0.1F;

            if (targetScale > 1.2F)
            {
                targetScale = 1.2F;
            }

            wordPopupLabel.setScaleBase(targetScale, targetScale);
            MoveToAction.create(wordPopupLabel, 0.5F, 0.5F, 0.3F, 1);
        }
        else
        {
            MoveAction.createFor(wordPopupLabel, 0.0F, 0.15F, 131072);
        }

        return 0;
    }

    public final int clearSelection()
    {
        // Deselects every chained tile, empties the chain, then refreshes validity, the popup and
        // the arrows. With an empty chain the popup fades out and every arrow is released.
        int selectedCount = wordTiles.count();

        for (int i = 0; i < selectedCount; ++i)
        {
            Tile selected = wordTiles.get(i);
            selected.setSelected(false);
        }

        wordTiles.clear();
        updateWordValidity();
        showWordPopup();
        updateArrows();
        return 0;
    }

    public final void setPhase(int newPhase)
    {
        // Setting the current phase again does nothing, so entry effects such as sounds and
        // prompts play once per phase change.
        if (newPhase != phase)
        {
            phase = newPhase;

            if (phase == 10)
            {
                // Phase 10 starts the tutorial. The clock is hidden, and the game texture group is
                // taken out the same way as in phase 0.
                TextLabel timerIcon = getFlagChild(301, true);
                timerIcon.setVisible(false);
                gameGroup = getNodeChild(21, true);
                Game.removeTexture("game", gameGroup);
                SoundManager.playNamed("game_start", 0, 1.0F, 0, false, false);
            }
            else if (phase == 11)
            {
                PopupMessageScreen msg = new PopupMessageScreen();
                msg.show("Clear words by sliding over\nthem in any direction.", "TRY IT!", 0, false);
                // The session stays paused while the prompt is up. onEvent moves on to phase 13
                // when event 1025 arrives.
                session.paused = true;
            }
            else if (phase == 13)
            {
                // The renderer stays locked while the demo chain is shown. Phase 14 unlocks it.
                getRenderer().setLocked(true);
                playBonusEffect();
            }
            else if (phase == 14)
            {
                getRenderer().setLocked(false);
                session.setHintActive(false);
            }
            else if (phase == 12)
            {
                PopupMessageScreen msg = new PopupMessageScreen();
                msg.show("Now find as many words as you can in 90 seconds!", "READY!", 0, false);
                // The clock is faded back in for the real round, and the idle timer is reset
                // before phase 1 starts on the player's next 1025 event.
                getRenderer().setLocked(true);
                TextLabel timerIcon = getFlagChild(301, true);
                timerIcon.fadeIn("", 0.25F, false);
                idleTimer = 2.0F;
            }
            else if (phase == 15)
            {
                // Blitz needs the feature enabled, blitz available and more than 2 achievements.
                // Otherwise blitz is skipped explicitly. blitzMode later controls score submission
                // in update and endGame.
                if (GameState2.isBlitzEnabled() && GameMain2.isBlitzAvailable() && GameState2.getAchievementCount() > 2)
                {
                    blitzMode = true;
                    GameMain2.startBlitz();
                }
                else
                {
                    GameMain2.skipBlitz();
                }

                setPaused(false);
                session.paused = true;
                // Phase 15 waits 0.3 seconds before update moves to phase 0. Node 15 is hidden and
                // then faded in after the same delay.
                phaseTimer = 0.3F;
                Sprite sg = getNodeChild(15, true);
                sg.setVisible(false);
                sg = getNodeChild(15, true);
                sg.fadeIn("", 0.3F, false).withDelay(0.3F);
            }
            else if (phase == 0)
            {
                session.paused = true;
                // A 0.8 second pause with the session held before phase 1 plays the opening
                // announcement.
                phaseTimer = 0.8F;
                gameGroup = getNodeChild(21, true);
                Game.removeTexture("game", gameGroup);
                SoundManager.playNamed("game_start", 0, 1.0F, 0, false, false);
            }
            else if (phase == 1)
            {
                session.announce("announcement_90seconds", true);
                session.paused = true;
                phaseTimer = 2.0F;

                // Interstitials are preloaded only with at least 6 achievements, adMode 0 and
                // interstitials enabled, and only when this round will reach either the game-count
                // threshold or the seconds threshold. For example, gamesPerAd 3 and secondsPerGame
                // 90 give a threshold of 270 seconds.
                if (GameState2.getAchievementCount() + 1 > 6 && AppConfig.adMode == 0 && AppConfig.interstitialsEnabled != 0)
                {
                    if (GameState2.getAdPoints() + 1 >= AppConfig.gamesPerAd || GameState2.getAdTotal() + levelConfig.durationSeconds >= AppConfig.gamesPerAd * AppConfig.secondsPerGame)
                    {
                        GameMain2.preloadInterstitial();
                    }
                }
            }
            else if (phase == 2)
            {
                SoundManager.playFile("music_gameplay", true);
                // Phase 2 is live play. The session is unpaused, and render layer 1008 is executed
                // once.
                session.paused = false;
                idleTimer = 2.0F;
                RenderQueue.executeLayer(1008, null, null, null);
            }
            else if (phase == 3)
            {
                // Phase 3 runs once when the session reports game over. It logs at most one
                // onboarding finish event, chosen by the flag start set, and stops the speed loop
                // if it is still playing.
                SoundManager.clearPending();

                if (isNormalGame)
                {
                    GameMain2.logOnboardingEvent("FinishedGame", session.score, 0);
                }
                else if (isCharmGame)
                {
                    GameMain2.logOnboardingEvent("FinishCharmGame", session.score, 0);
                }
                else if (isSpellGame)
                {
                    GameMain2.logOnboardingEvent("FinishSpellGame", session.score, 0);
                }

                if (speedModeSound != null)
                {
                    SoundManager.stopInstance(speedModeSound);
                    speedModeSound = null;
                }

                // A first-ever score, with bestScore 0, never counts as a high score. On a real
                // one, the HUD switches to the second XP bar (515), and its caches are reset so
                // updateHud redraws into it.
                if (session.score > bestScore && bestScore > 0)
                {
                    newHighScore = true;
                    hudLayer = getSpriteChild(515, true);
                    xpLabel = hudLayer.getSprite(514, true);
                    lastLevelShown = -1;
                    lastXpShown = -1;
                }

                musicController.playVictory();
                // The selection is cleared before updateLetterBag so no selected tiles or arrows
                // remain on the final board.
                clearSelection();
                session.updateLetterBag();
                Game.switchScene(32, true);
                updateHud();
                getNodeChild(300, true).fadeOut("", 0.25F, false, false).withDelay(0.75F);
                getLabelChild(222, true).fadeOut("", 0.25F, false, false).withDelay(0.75F);
                getFlagChild(41, true).fadeOut("", 0.25F, false, false);
                getNodeChild(223, true).fadeOut("", 0.25F, false, false).withDelay(0.75F);
                getNodeChild(60, true).fadeOut("", 0.25F, false, false).withDelay(0.75F);
                getNodeChild(50, true).fadeOut("", 0.25F, false, false);
                getNodeChild(31, true).fadeOut("", 0.25F, false, false);
                hudLayer.getTextLabel(511, true).fadeIn("", 0.25F, false).withDelay(0.8F);
                hudLayer.fadeIn("", 0.25F, false).withDelay(0.8F);
                getImageChild(530, true).fadeIn("", 0.25F, false).withDelay(0.8F);
                getSpriteChild(540, true).fadeIn("", 0.25F, false).withDelay(0.8F);
                getSpriteChild(541, true).fadeIn("", 0.25F, false).withDelay(0.8F);
                getFlagChild(520, true).fadeIn("", 0.25F, false).withDelay(0.8F);
                // XP item 1 rises by the total letter count of the found words. For example, "CAT"
                // and "TREE" add 7. The level is read before and after so a level-up can be
                // reported.
                int wordCount = getSession().foundWords.count();
                ArrayIterator16 wordIt = getSession().foundWords.iterator();
                int charCount = 0;

                while (wordIt.hasNext())
                {
                    charCount += wordIt.next().word.length();
                }

                if (charCount != 0)
                {
                    int prevLevel = GameState2.getCurrentLevel();
                    Account.adjustItem(1, charCount, true);
                    int newLevel = GameState2.getCurrentLevel();

                    if (newLevel > prevLevel)
                    {
                        Analytics.createEvent("levelUp")
                        .putString("levelUpName", String.valueOf(newLevel))
                        .putInt("userLevel", newLevel)
                        .putInt("userXP", Account.getItemCount(1))
                        .send();
                    }
                }

                if (wordCount != 0)
                {
                    // Item 0 rises by the number of words found, and the round's duration in
                    // seconds is added only if at least one word was found.
                    Account.adjustItem(0, wordCount, true);
                    GameState2.addScore(levelConfig.durationSeconds);
                }

                TrophyFlags.setTrophyClaimed(0);
                scoreMeter.setScrollLocked(true);
                // A one-second pause before update enters phase 4 and starts the tally.
                phaseTimer = 1.0F;
            }
            else if (phase == 4)
            {
                wordScores = new WordSlotArray().setSlots(getSession().foundWords.toArray());
                // Two tally rows per page, so the page count is (count + 1) / 2. For example, 7
                // words give 4 pages.
                scoreMeter.insertPages(531, (wordScores.getCount() + 1) / 2, -1);
                scoreMeter.reset(false);
                scoreMeter.setScrollEnabled(false);
                doNothing();
            }
            else if (phase == 7)
            {
                Sprite announcementLabel = getNodeChild(70, true);
                announcementLabel.fadeIn("", 0.25F, false);
                scoreMeter.setScrollLocked(false);

                // On a new high score the fanfare plays now, and music_win waits 2 seconds through
                // winAnnouncementTimer. The blitz submit delay is 18 seconds here and 16
                // otherwise.
                if (session.score > bestScore && bestScore > 0)
                {
                    TextLabel highScoreLabel = getFlagChild(42, true);
                    highScoreLabel.setVisible(true);
                    PulseEffect.create(getFlagChild(42, true), 1, 1.05F, 1.0F, 16777215, 393216);
                    SoundManager.playNamed("high_score", 0, 1.0F, 0, false, false);
                    winAnnouncementTimer = 2.0F;

                    if (blitzMode)
                    {
                        bonusTimer = 18.0F;
                    }
                }
                else
                {
                    SoundManager.playFile("music_win", false);

                    if (blitzMode)
                    {
                        bonusTimer = 16.0F;
                    }
                }

                if (blitzMode)
                {
                    if (GameMain2.isBlitzSubmitted() == false)
                    {
                        GameState2.setBlitzPending(false);
                    }
                }
            }
            else if (phase == 8)
            {
                // Coins worth the tallied word bonus are spawned from node 80's position and
                // pivot. Node 80 is an off-screen anchor created in buildLayout.
                if (wordScore > 0)
                {
                    Sprite sprite = getNodeChild(80, true);

                    if (sprite != null)
                    {
                        Game.spawnCoin(wordScore, sprite.getOffsetX(), sprite.getOffsetY(), sprite.getPivotXValue(), sprite.getPivotYValue());
                    }
                }

                Game.releaseNode(32, true);
                // Phase 8 moves straight on to phase 9, which has no setup branch in setPhase.
                setPhase(9);
            }
        }
    }

    @Override
    public final int update(float deltaTime)
    {
        // Holds session.gameOver. It selects the results branch near the end of the phase chain
        // below.
        boolean paused = session.gameOver;

        if (blitzMode == true)
        {
            if (bonusTimer > 0.0F)
            {
                bonusTimer -= deltaTime;

                if (bonusTimer < 0.0F)
                {
                    if (phase == 7)
                    {
                        GameMain2.submitBlitzScore(session.score);
                    }
                }
            }
        }

        if (phaseTimer > 0)
        {
            phaseTimer -= deltaTime;

            if (phaseTimer < 0.0F)
            {
                phaseTimer = 0;
            }
        }

        // Once more than 15 seconds of the round have elapsed, offline play is allowed. The flag
        // makes this happen once.
        if (!lowTimeWarned)
        {
            if (session.totalTime - session.timeLeft > 15.0F)
            {
                GameState2.setOfflineAllowed(true);
                lowTimeWarned = true;
            }
        }

        // Tutorial phases advance the session only while isUnpaused() is true and the renderer is
        // shown. The tutorial step reported by the session drives the next phase.
        if (phase == 10)
        {
            if (isUnpaused() == true && getRenderer().isVisible() == true)
            {
                session.updateTimers(deltaTime);
                getSession();
                // The session's reported tutorial step drives the transition: step 1 in phase 10
                // opens the first prompt.
                int padResult = session.getPhase();

                if (padResult == 1)
                {
                    setPhase(11);
                }
            }
        }
        else if (phase == 11 || phase == 12)
        {
            // Tutorial prompts wait for the player's button press.
        }
        else if (phase == 13)
        {
            if (isUnpaused() == true && getRenderer().isVisible() == true)
            {
                session.updateTimers(deltaTime);
                getSession();
                int padResult = session.getPhase();

                // Step 2 ends the demo. Until then, if no hint is up and nothing is selected, the
                // idle timer replays the demo chain when it runs out.
                if (padResult == 2)
                {
                    setPhase(14);
                }
                else if (getSession().hintShown == false && wordTiles.count() == 0)
                {
                    if (idleTimer > 0)
                    {
                        idleTimer -= deltaTime;

                        if (idleTimer <= 0.0F)
                        {
                            playBonusEffect();
                        }
                    }
                }

                updateHud();
            }
        }
        else if (phase == 14)
        {
            if (isUnpaused() == true && getRenderer().isVisible() == true)
            {
                session.updateTimers(deltaTime);
                getSession();
                int padResult = session.getPhase();

                // Step 1 in phase 14 opens the "READY!" prompt in phase 12.
                if (padResult == 1)
                {
                    setPhase(12);
                }

                updateHud();
            }
        }
        else if (paused == true)
        {
            if (winAnnouncementTimer > 0.0F)
            {
                winAnnouncementTimer -= deltaTime;

                if (winAnnouncementTimer <= 0.0F)
                {
                    SoundManager.playFile("music_win", false);
                }
            }

            // The results branch. Phase 3 waits for its one-second phaseTimer, then phase 4 counts
            // words.
            if (phase == 3)
            {
                if (phaseTimer == 0)
                {
                    setPhase(4);
                }
            }
            else if (phase == 4)
            {
                updateHud();

                if (phaseTimer == 0)
                {
                    // Counts one word every 0.025 seconds and adds direction times pointsPerLetter
                    // to wordScore. For example, direction 3 with pointsPerLetter 10 adds 30. The
                    // meter scrolls to page scoreCounter / 2, so it moves every second word.
                    if (scoreCounter < wordScores.getCount())
                    {
                        phaseTimer = phaseTimer + 0.025F;
                        WordSlot score = wordScores.getElement(scoreCounter);
                        wordScore = score.direction * pointsPerLetter + wordScore;

                        if (speedLevel < scoreCounter / 2)
                        {
                            speedLevel = scoreCounter / 2;
                            scoreMeter.scrollToIndex(speedLevel, false, 1.0F, 0.051F);
                        }

                        SoundManager.playNamed("score_count", 0, 1.0F, 0, false, false);
                        ++scoreCounter;
                    }
                    else
                    {
                        // Once every word has been counted, phase 7 shows the continue panel and
                        // the high-score result.
                        setPhase(7);
                    }
                }

                doNothing();
            }
            else if (phase == 7)
            {
                updateHud();
            }
        }
        else
        {
            // Pre-play phases are chained by phaseTimer: 15 goes to 0 after 0.3 seconds, 0 goes to
            // 1 after 0.8 seconds, and 1 goes to 2 after 2 seconds.
            if (phase == 15)
            {
                if (phaseTimer <= 0)
                {
                    setPaused(true);
                    setPhase(0);
                }
            }
            else if (phase == 0)
            {
                if (phaseTimer <= 0)
                {
                    setPhase(1);
                }
            }
            else if (phase == 1)
            {
                if (phaseTimer <= 0)
                {
                    setPhase(2);
                }
            }

            // The session advances only while isUnpaused() is true and the renderer is shown. Drops
            // and mode changes below are handled only on frames where it advanced.
            boolean padResult = false;

            if (isUnpaused())
            {
                if (getRenderer().isVisible() == true)
                {
                    padResult = true;
                }
            }

            if (padResult == true)
            {
                session.updateTimers(deltaTime);
            }

            updateHud();

            // The game-over check runs even on frames where the session did not advance, and
            // setPhase ignores the repeat if phase 3 is already set.
            if (session.gameOver == true)
            {
                setPhase(3);
            }
            else if (padResult == true)
            {
                // Each pending bonus turn launches a MultiplierBeam at a random empty cell. The
                // loop stops early when no empty cell is found, so the remaining turns wait for a
                // later frame.
                while (session.hasBonusTurns() == true)
                {
                    PlayerSlot t = session.findRandomEmptyCell(true);

                    if (t == null)
                    {
                        break;
                    }

                    MultiplierBeam beam = new MultiplierBeam();
                    beam.init(this, t);
                    musicController.collect();
                    session.decrementBonusTurns();
                }

                if (session.boostTime > 0.0F)
                {
                    // On the frame speed mode starts, the blitz music plays, the announcement
                    // depends on chargeBoost, the looping sound is kept for later stopping, and
                    // render flag 1023 goes on.
                    if (speedBlitzState == 0)
                    {
                        speedBlitzState = 1;
                        SoundManager.playFile("music_gameplay_blitz", true);

                        if (session.chargeBoost == true)
                        {
                            session.announce("announcement_lightningspeed", true);
                        }
                        else
                        {
                            session.announce("announcement_maxspeed", true);
                        }

                        SoundManager.playNamed("speed_mode_on", 0, 1.0F, 0, false, false);
                        speedModeSound = SoundManager.playNamed("speed_mode", 0, 1.0F, 0, true, true);
                        RenderQueue.addInt(1023, 1);
                        musicController.startBlitz();
                        session.requestRefresh();
                        speedWarned = true;
                    }
                    else if (speedWarned == true && session.boostTime < 2.0F)
                    {
                        RenderQueue.addInt(1027, 1);
                        speedWarned = false;
                    }
                }
                else if (speedBlitzState != 0)
                {
                    speedBlitzState = 0;
                    SoundManager.playFile("music_gameplay", true);
                    SoundManager.playNamed("speed_mode_off", 0, 1.0F, 0, false, false);
                    SoundManager.stopInstance(speedModeSound);
                    speedModeSound = null;
                    RenderQueue.addInt(1023, 0);
                    musicController.endBlitz();

                    if (freezeState == 0)
                    {
                        musicController.setIdle("idle_game_front");
                    }

                    session.requestRefresh();
                }

                if (session.freezeTime > 0.0F)
                {
                    // When freeze starts, its sound plays, flag 1024 goes on, and the frozen label
                    // fades in with its looping animation.
                    if (freezeState == 0)
                    {
                        freezeState = 1;
                        SoundManager.playNamed("spell_freeze_on", 0, 1.0F, 0, false, false);
                        RenderQueue.addInt(1024, 1);
                        ImageView2 freezeLabel = getLabelChild(224, true);
                        freezeLabel.fadeIn("", 0.25F, false);
                        getTextChild(224, true).setLooping(true);
                        freezeWarned = false;
                        musicController.startBlitzAnim();
                        session.requestRefresh();
                    }

                    // The freeze label swaps from 224 to 225 once, when fewer than 2 seconds of freeze
                    // remain.
                    if (freezeWarned == false && session.freezeTime < 2.0F)
                    {
                        freezeWarned = true;
                        getTextChild(224, true).setLooping(false);
                        getTextChild(225, true).setLooping(true);
                    }
                }
                else if (freezeState != 0)
                {
                    freezeState = 0;
                    SoundManager.playNamed("spell_freeze_off", 0, 1.0F, 0, false, false);
                    RenderQueue.addInt(1024, 0);
                    ImageView2 freezeLabel = getLabelChild(224, true);
                    freezeLabel.fadeOut("", 0.25F, false, false);
                    getTextChild(224, true).setLooping(false);
                    getTextChild(225, true).setLooping(false);
                    musicController.endBlitzAnim();
                    session.requestRefresh();

                    if (speedBlitzState == 0)
                    {
                        musicController.setIdle("idle_game_front");
                    }
                }

                // Hint timing during play: with hints on and nothing selected, the idle timer
                // counts down and turns the hint on at zero. With hints off, an active hint is
                // cleared. When the session is not playing, the hint is cleared and the idle timer
                // reset.
                if (session.paused == false)
                {
                    if (session.isPlaying() == true)
                    {
                        if (GameState2.isShowHints() == true)
                        {
                            if (idleTimer > 0)
                            {
                                if (wordTiles.count() == 0)
                                {
                                    idleTimer -= deltaTime;

                                    if (idleTimer <= 0.0F)
                                    {
                                        session.setHintActive(true);
                                        return 0;
                                    }
                                }
                            }

                            return 0;
                        }

                        if (session.hintShown)
                        {
                            session.setHintActive(false);
                            idleTimer = 2.0F;
                        }

                        return 0;
                    }

                    if (session.hintShown)
                    {
                        session.setHintActive(false);
                    }

                    idleTimer = 2.0F;
                }

                return 0;
            }
        }

        return 0;
    }

    public final Sprite getEffectsLabel()
    {
        return effects.getCurrentDot();
    }

    public final Sprite getMultiplierLabel()
    {
        Sprite sg = getFlagChild(30, true);
        return sg;
    }

    public final int buildLayout()
    {
        // Tablet status comes from GameMain.isLowFrameLoad, and the layout branches below pick
        // positions and sizes for tablet, narrow non-tablet and the default case.
        boolean isTablet = GameMain.isLowFrameLoad();
        // Device flags are computed once per layout. For example, a 1080 by 2400 screen gives
        // 0.45, which is below 0.6, so mobileWide is true. isLandscape is true only on non-tablets
        // that GameMain reports as narrow, and it shrinks tiles from 120 to 110.
        boolean mobileWide = GameMain.getScreenWidth() / GameMain.getScreenHeight() < 0.6F;
        boolean isLandscape = !isTablet && GameMain.isNarrow();
        float tileSize = 120.0F;

        if (isLandscape)
        {
            tileSize = 110.0F;
        }

        // Tile art is 1.45 times the cell size, and tileScale is art size over 145. With 120-unit
        // tiles, the art is 174 and the scale is 1.2, which scales tile fonts and badges.
        float tileArtSize = tileSize * 1.45F;
        float tileSlotSize = 0.1F * tileArtSize;
        float tileScale = tileArtSize / 145.0F;
        // The board is sized from the session grid. For example, 5 columns of 120-unit tiles make
        // a 600-unit-wide board.
        float boardWidth = session.columns * tileSize;
        float boardHeight = session.rows * tileSize;
        Widget screen = getFrontChild();
        // Layout is expressed in a 640 by 960 design space under the front child. Later children
        // hang off contentRoot and boardRoot.
        Widget.newContainer(screen, 0.0F, 0.0F, 640.0F, 960.0F, 0, 1);
        Widget contentRoot = Widget.newContainer(screen, 0.0F, 110.0F, 630.0F, 640.0F, 1948, 15);
        Widget boardRoot;

        if (isTablet)
        {
            boardRoot = Widget.newContainer(contentRoot, 0.0F, -56.0F, 612.0F, 656.0F, 126, 5);
        }
        else if (isLandscape)
        {
            boardRoot = Widget.newContainer(contentRoot, 0.0F, -45.0F, 568.0F, 607.0F, 126, 5);
        }
        else
        {
            boardRoot = Widget.newContainer(contentRoot, 0.0F, -13.0F, 612.0F, 656.0F, 126, 5);
        }

        if (isLandscape)
        {
            Widget.newContainer(boardRoot, 120.0F, 15.0F, 1.0F, 1.0F, 10, 21);
            Widget.newCheckbox(boardRoot, 50.0F, -120.0F, 140.0F, 120.0F, 10, 21, "", "", false, 0.0F, false);
        }
        else
        {
            Widget.newContainer(boardRoot, 140.0F, 15.0F, 1.0F, 1.0F, 10, 21);
            Widget.newCheckbox(boardRoot, 70.0F, -120.0F, 140.0F, 120.0F, 10, 21, "", "", false, 0.0F, false);
        }

        Widget.newLabel(boardRoot, 0.0F, 2.0F, 800.0F, 11.0F, 218, 540, "border", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
        Widget scoreGroup;

        if (isTablet)
        {
            Widget.newLabel(boardRoot, 0.0F, 61.0F, 800.0F, 11.0F, 348, 541, "border", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
            Widget scoreFrame = Widget.newSprite(boardRoot, 0.0F, 13.0F, 940.0F, 570.0F, 410, 530, 0).setOpacity(0.5F).setVisible(false);
            scoreGroup = Widget.newToggle(scoreFrame, 0.0F, 0.0F, 640.0F, 570.0F, 30, 530, false);
        }
        else if (isLandscape)
        {
            Widget.newLabel(boardRoot, 0.0F, 137.0F, 800.0F, 11.0F, 348, 541, "border", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
            Widget scoreFrame = Widget.newSprite(boardRoot, 0.0F, 13.0F, 940.0F, 447.0F, 410, 530, 0).setOpacity(0.5F).setVisible(false);
            scoreGroup = Widget.newToggle(scoreFrame, 0.0F, 0.0F, 640.0F, 447.0F, 30, 530, false);
        }
        else
        {
            Widget.newLabel(boardRoot, 0.0F, 185.0F, 800.0F, 11.0F, 348, 541, "border", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
            Widget scoreFrame = Widget.newSprite(boardRoot, 0.0F, 13.0F, 940.0F, 447.0F, 410, 530, 0).setOpacity(0.5F).setVisible(false);
            scoreGroup = Widget.newToggle(scoreFrame, 0.0F, 0.0F, 640.0F, 447.0F, 30, 530, false);
        }

        Widget coinBarTop = Widget.newPanel(scoreGroup, 0.0F, 0.0F, 640.0F, 30.0F, 0, 531);
        // Row template 534 holds label 532 for the word and 533 for the points. Row 535 copies its
        // children, so drawGlyph finds the same keys in both rows.
        Widget wordEntry = Widget.newContainer(coinBarTop, 40.0F, 0.0F, 220.0F, 30.0F, 8, 534).setScaleXY(0.5F, 0.5F).setVisible(false);
        Widget.newButton(wordEntry, 0.0F, 0.0F, 220.0F, 30.0F, 0, 532, "", "txt", 24.0F, 16777215, 1, 1, false);
        Widget.newButton(wordEntry, 0.0F, 0.0F, 220.0F, 30.0F, 0, 533, "", "txt", 24.0F, 16777215, 1, 2, false);
        Widget.newContainer(coinBarTop, 40.0F, 0.0F, 220.0F, 30.0F, 16, 535).setScaleXY(0.5F, 0.5F).setVisible(false).copyChildrenFrom(wordEntry, true);
        Widget levelSpin;

        if (isLandscape)
        {
            levelSpin = Widget.newLabel(boardRoot, -20.0F, -60.0F, 370.0F, 36.0F, 18, 510, "xp_bar", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
            Widget.newButton(levelSpin, 0.0F, -31.0F, 370.0F, 30.0F, 18, 511, "", "hdr", 24.0F, 16777215, 1, 0, false).setVisible(false).setScaleXY(0.5F, 0.5F);
        }
        else
        {
            levelSpin = Widget.newLabel(boardRoot, 10.0F, -60.0F, 370.0F, 36.0F, 18, 510, "xp_bar", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false);
            Widget.newButton(levelSpin, 0.0F, -31.0F, 370.0F, 30.0F, 18, 511, "", "hdr", 24.0F, 16777215, 1, 0, false).setVisible(false).setScaleXY(0.5F, 0.5F);
        }

        // The fill image and the XP text share key 514, and the level text and its animation share
        // key 511. updateHud tells them apart by the typed getter it calls.
        Widget.newLabel(levelSpin, 0.0F, 0.0F, 370.0F, 36.0F, 30, 514, "xp_bar_fill", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        Widget.newButton(levelSpin, 0.0F, -1.0F, 370.0F, 36.0F, 30, 514, "0 XP", "txt", 18.0F, 16777215, 1, 0, false);
        Widget.newTitle(levelSpin, 0.0F, 0.0F, 2.0F, 2.0F, 30, 511, "sb_levelup");

        // Bar 515 copies every child of bar 510. Phase 3 switches to it on a high score, and its
        // position depends on the device branch.
        if (isLandscape)
        {
            Widget.newLabel(boardRoot, -20.0F, -45.0F, 370.0F, 36.0F, 18, 515, "xp_bar", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false).copyChildrenFrom(levelSpin, true);
        }
        else if (mobileWide)
        {
            Widget.newLabel(boardRoot, 10.0F, -60.0F, 370.0F, 36.0F, 18, 515, "xp_bar", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false).copyChildrenFrom(levelSpin, true);
        }
        else
        {
            Widget.newLabel(boardRoot, 10.0F, -45.0F, 370.0F, 36.0F, 18, 515, "xp_bar", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setVisible(false).copyChildrenFrom(levelSpin, true);
        }

        if (isTablet)
        {
            Widget.newIcon(boardRoot, 0.0F, 68.5F, 720.0F, 720.0F, 30, 222, "board_frame1", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        }
        else if (isLandscape)
        {
            Widget.newIcon(boardRoot, 0.0F, 65.5F, 662.0F, 662.0F, 30, 222, "board_frame2", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        }
        else
        {
            Widget.newIcon(boardRoot, 0.0F, 68.5F, 720.0F, 720.0F, 30, 222, "board_frame3", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        }

        // Freeze visuals use key 224 for the frozen icon and title and 225 for the melting title.
        // update swaps the looping between them as freeze runs out.
        Widget.newIcon(boardRoot, 0.0F, -6.0F, 626.0F, 89.0F, 26, 224, "time_freeze", -1, 0.0F, 0.0F, 1.0F, 1.0F).setVisible(false).setPivot(920);
        Widget.newTitle(boardRoot, 0.0F, 22.0F, 1.0F, 1.0F, 26, 224, "sb_timer_frozen").setPivot(921);
        Widget.newTitle(boardRoot, 0.0F, 20.0F, 1.0F, 1.0F, 26, 225, "sb_timer_melt").setPivot(921);

        // Key 40 is the running score, 41 the word popup and 42 the hidden high-score banner,
        // matching the getFlagChild calls in updateHud, showWordPopup and phase 7.
        if (isLandscape)
        {
            Widget.newButton(boardRoot, 10.0F, -165.0F, 310.0F, 70.0F, 18, 40, "", "score", 58.0F, 16777215, 2, 0, false).setScaleXY(0.5F, 0.5F).setPivot(101);
            Widget.newButton(boardRoot, 0.0F, -85.0F, 310.0F, 40.0F, 18, 41, "", "points", 64.0F, 16777215, 2, 0, false).setScaleXY(0.5F, 0.5F).setPivot(101);
            Widget.newButton(boardRoot, 10.0F, -102.0F, 310.0F, 18.0F, 18, 42, "New High Score!", "txt", 18.0F, 15844367, 1, 0, false).setScaleXY(0.5F, 0.5F).setPivot(101).setVisible(false);
        }
        else
        {
            Widget.newButton(boardRoot, 40.0F, -175.0F, 310.0F, 70.0F, 18, 40, "", "score", 54.0F, 16777215, 2, 0, false).setScaleXY(0.5F, 0.5F).setPivot(101);
            Widget.newButton(boardRoot, 15.0F, -90.0F, 310.0F, 40.0F, 18, 41, "", "points", 60.0F, 16777215, 2, 0, false).setScaleXY(0.5F, 0.5F).setPivot(101);

            if (mobileWide)
            {
                Widget.newButton(boardRoot, 40.0F, -202.0F, 310.0F, 24.0F, 18, 42, "New High Score!", "txt", 22.0F, 15844367, 1, 0, false).setScaleXY(0.5F, 0.5F).setPivot(101).setVisible(false);
            }
            else
            {
                Widget.newButton(boardRoot, 40.0F, -110.0F, 310.0F, 24.0F, 18, 42, "New High Score!", "txt", 22.0F, 15844367, 1, 0, false).setScaleXY(0.5F, 0.5F).setPivot(101).setVisible(false);
            }
        }

        Widget speedGroup;

        if (isLandscape)
        {
            speedGroup = Widget.newContainer(boardRoot, 230.0F, -75.0F, 120.0F, 40.0F, 18, 50);
        }
        else
        {
            speedGroup = Widget.newContainer(boardRoot, 250.0F, -80.0F, 120.0F, 40.0F, 18, 50);
        }

        // Speed bonus group 50 has a caption and three overlaid value labels (51 to 53), each in a
        // different colour, which updateHud shows or hides as layers of the charge bar.
        Widget.newButton(speedGroup, 0.0F, -23.0F, 120.0F, 20.0F, 0, 50, "Speed Bonus", "txt", 20.0F, 16777215, 1, 0, false).setScaleXY(0.5F, 0.5F);
        Widget.newButton(speedGroup, 0.0F, 0.0F, 120.0F, 40.0F, 0, 51, "", "txt", 40.0F, 16777215, 1, 0, false).setScaleXY(0.5F, 0.5F);
        Widget.newButton(speedGroup, 0.0F, 0.0F, 120.0F, 40.0F, 0, 52, "", "txt", 40.0F, 15844367, 1, 0, false).setScaleXY(0.5F, 0.5F);
        Widget.newButton(speedGroup, 0.0F, 0.0F, 120.0F, 40.0F, 0, 53, "", "txt", 40.0F, 12597547, 1, 0, false).setScaleXY(0.5F, 0.5F);

        Widget.newButton(screen, 4.0F, 4.0F, 100.0F, 36.0F, 1170, 30, "", "txt", 36.0F, 16777215, 2, 2, false).setScaleXY(0.5F, 0.5F);

        // Key 300 is the timer group and 301 its bar, text and wings. updateTimerDisplay and
        // updateHud find the bar and text by that key.
        Widget timerMeter = Widget.newContainer(boardRoot, 0.0F, 0.0F, 516.0F, 43.0F, 26, 300);
        Widget.newLabel(timerMeter, 0.0F, 3.0F, 612.0F, 45.0F, 30, 300, "timebar", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        Widget.newLabel(timerMeter, 0.0F, 0.0F, 516.0F, 42.0F, 30, 301, "board_timer", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215);
        Widget.newButton(timerMeter, 0.0F, 5.0F, 516.0F, 34.0F, 30, 301, "00:00", "txt", 26.0F, 16777215, 1, 0, false);
        Widget.newIcon(timerMeter, 0.0F, 3.0F, 612.0F, 45.0F, 30, 301, "wings", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget multiplierGroup;

        if (isLandscape)
        {
            multiplierGroup = Widget.newContainer(boardRoot, 35.0F, -33.0F, 349.0F, 36.0F, 18, 31).setPivot(910);
        }
        else
        {
            multiplierGroup = Widget.newContainer(boardRoot, 55.0F, -33.0F, 349.0F, 36.0F, 18, 31).setPivot(910);
        }

        Widget effectsGroup = Widget.newLabel(multiplierGroup, 0.0F, 0.0F, 349.0F, 36.0F, 0, 31, "multiplier_window", 0, 0.5F, 0.5F, 1.0F, 1.0F, 16777215).setScaleXY(0.5F, 0.5F);
        effectsGroup.addChild(0.0F, 0.0F, 21.0F, 21.0F, 96, 32, null);
        effectsGroup.addChild(0.0F, 0.0F, 17.0F, 16.5F, 96, 33, null);
        // The frame adds 5 units of width and 14 of height around the board, and the board layer
        // sits 12 units down inside it.
        Widget boardFrame = Widget.newContainer(boardRoot, 0.0F, 35.0F, 5.0F + boardWidth, 14.0F + boardHeight, 26, 223).setEnabled(true);
        Widget boardLayer = Widget.newContainer(boardFrame, 0.0F, 12.0F, boardWidth, boardHeight, 26, 220);
        // Hidden sizing templates: 191 and 190 are tile-sized and read by getHeatProgress and
        // getBlitzProgress, and 230 gives the arrow size used in updateArrows.
        Widget.newContainer(boardLayer, 0.0F, 0.0F, tileSize, tileSize, 0, 191);
        Widget.newContainer(boardLayer, 0.0F, 0.0F, tileSize, tileSize, 0, 190);
        Widget.newContainer(boardLayer, 0.0F, 0.0F, 65.0F, 51.6F, 0, 230);
        // Template for a single letter tile, cloned for every board cell.
        Widget tileTemplate = boardLayer.addChild(0.0F, 0.0F, tileSize, tileSize, 0, 400, null);
        Widget.newIcon(tileTemplate, 0.0F, 0.0F, tileArtSize, tileArtSize, 30, 401, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget.newTitle(tileTemplate, 0.0F, 0.0F, 1.0F, 1.0F, 30, 404, "heat_purple").setOpacity(0.7F).setVisible(false);
        Widget.newTitle(tileTemplate, 0.0F, 0.0F, 1.0F, 1.0F, 30, 405, "heat_yellow").setOpacity(0.7F).setVisible(false);
        Widget.newTitle(tileTemplate, 0.0F, 0.0F, 1.0F, 1.0F, 30, 406, "heat_orange").setOpacity(0.7F).setVisible(false);
        Widget.newTitle(tileTemplate, 0.0F, 0.0F, 1.0F, 1.0F, 30, 407, "heat_red").setOpacity(0.7F).setVisible(false);
        Widget.newTitle(tileTemplate, 0.0F, 0.0F, 1.0F, 1.0F, 30, 410, "sb_freeze_tile").setVisible(false);
        Widget.newTitle(tileTemplate, 0.0F, 0.0F, 1.0F, 1.0F, 30, 411, "sb_bomb_fuse").setVisible(false);
        Widget.newSprite(tileTemplate, 0.0F, 0.0F, tileSize, tileSize, 0, 403, -1).setVisible(false).setOpacity(0.55F);
        Widget.newButton(tileTemplate, 0.0F, 0.0F, tileSize, tileSize, 30, 408, "A", "txt", 48.0F * tileScale, 0, 4, 0, false);
        Widget.newIcon(tileTemplate, 3.0F * tileScale, 12.0F * tileScale, 45.0F * tileScale, 45.0F * tileScale, 20, 409, "tile_star", -1, 0.0F, 0.0F, 1.0F, 1.0F).setVisible(false);
        Widget.newButton(tileTemplate, 13.0F * tileScale, 22.0F * tileScale, 22.0F * tileScale, 22.0F * tileScale, 20, 409, "1", "txt", 24.0F * tileScale, 0, 4, 0, false);
        Widget.newIcon(tileTemplate, 0.0F, 0.0F, 78.0F, 62.0F, 30, 412, "arrow", -1, 0.0F, 0.0F, 1.0F, 1.0F).setVisible(false).setScaleXY(0.5F, 0.5F).setOpacity(0.7F).setAlign(10);

        // One hidden cell sprite per session cell, keyed i + 240 and placed at column and row
        // times the tile size. Each holds overlay 241 at 80 percent of the tile (96 units for
        // 120-unit tiles), which findTokenAt uses as the tighter drag hit area.
        for (int i = 0; i < session.cellCount; ++i)
        {
            Widget cell = Widget.newSprite(boardLayer, session.getColumn(i) * tileSize, session.getRow(i) * tileSize, tileSize, tileSize, 0, i + 240, 16777215).setAnchor(i).setVisible(false);
            Widget.newOverlay(cell, 0.0F, 0.0F, 0.8F * tileSize, 0.8F * tileSize, 30, 241, 16777215).setAnchor(i).setVisible(false);
        }

        // Three spell slots (61 to 63) each hold an icon (64 to 66) with an empty overlay 67.
        // Slots two and three copy the first icon's children, so every icon has its own 67.
        float indicatorSize = 61.0F;
        Widget chargeParent;
        float iconSize;

        if (isTablet)
        {
            indicatorSize = 91.0F;
            // The panel is three icon widths wide, with the icon size picked per device branch.
            chargeParent = Widget.newContainer(boardRoot, -2.0F, -108.5F + 9.0F, 3.0F * 108.5F, 108.5F, 28, 60).setPivot(999);
            iconSize = 108.5F;
        }
        else if (isLandscape)
        {
            indicatorSize = 64.0F;
            chargeParent = Widget.newContainer(boardRoot, 3.0F, -76.5F + 7.5F, 3.0F * 76.5F, 76.5F, 28, 60).setPivot(999);
            iconSize = 76.5F;
        }
        else
        {
            chargeParent = Widget.newContainer(boardRoot, -4.0F, -73.0F + 10.0F, 3.0F * 73.0F, 73.0F, 20, 60).setPivot(999);
            iconSize = 73.0F;
        }

        Widget chargeSlot = Widget.newContainer(chargeParent, 0.0F, 0.0F, iconSize, iconSize, 14, 61);
        Widget chargeIcon = Widget.newIcon(chargeSlot, 0.0F, 0.0F, indicatorSize, indicatorSize, 30, 64, "", -1, 0.0F, 0.0F, 1.0F, 1.0F).setScaleXY(0.5F, 0.5F);
        Widget.newIcon(chargeIcon, 0.0F, 0.0F, indicatorSize, indicatorSize, 0, 67, "", -1, 0.0F, 0.0F, 1.0F, 1.0F);
        Widget levelLabel = Widget.newContainer(chargeParent, 0.0F, 0.0F, iconSize, iconSize, 26, 62);
        Widget.newIcon(levelLabel, 0.0F, 0.0F, indicatorSize, indicatorSize, 30, 65, "", -1, 0.0F, 0.0F, 1.0F, 1.0F).copyChildrenFrom(chargeIcon, true).setScaleXY(0.5F, 0.5F);
        Widget levelIcon = Widget.newContainer(chargeParent, 0.0F, 0.0F, iconSize, iconSize, 22, 63);
        Widget.newIcon(levelIcon, 0.0F, 0.0F, indicatorSize, indicatorSize, 30, 66, "", -1, 0.0F, 0.0F, 1.0F, 1.0F).copyChildrenFrom(chargeIcon, true).setScaleXY(0.5F, 0.5F);

        if (isTablet)
        {
            Widget.newButton(screen, 0.0F, 200.0F, 310.0F, 50.0F, 28, 520, "", "hdr", 40.0F, 16777215, 1, 0, false);
        }
        else
        {
            Widget.newButton(screen, 0.0F, 233.0F, 310.0F, 50.0F, 28, 520, "", "hdr", 40.0F, 16777215, 1, 0, false);
        }

        // Key 80 is an off-screen anchor at x -100 whose position phase 8 passes to
        // Game.spawnCoin.
        Widget.newContainer(screen, -100.0F, 200.0F, 50.0F, 50.0F, 124, 80);
        Widget continuePanel = Widget.newContainer(screen, 0.0F, 0.0F, 630.0F, 215.0F, 380, 70).setVisible(false);
        // Button 71 sits inside the hidden continue panel 70. onInput ends the game without
        // continuing when command 71 arrives.
        Widget continueButton = Widget.newCheckbox(continuePanel, 0.0F, 0.0F, 456.0F, 102.0F, 26, 71, "button", "click", false, 0.0F, true).setScaleXY(0.5F, 0.5F);
        Widget.newButton(continueButton, 0.0F, 3.0F, 356.0F, 102.0F, 30, 71, "CONTINUE", "hdr", 48.0F, 749572, 5, 0, false);
        Widget.newButton(continuePanel, 0.0F, 0.0F, 580.0F, 113.0F, 28, 600, TipManager.getTip(-1), "txt", 30.0F, 16777215, 2, 0, true);
        this.resetChildren(0.0F);
        return 0;
    }

    public final int initSpellIcons()
    {
        // Walks all three slots whatever the spell count. Slots past the last spell are hidden,
        // and the rest get their icon and charge overlay set once, with the charge cached for
        // updateSpellIcons.
        int spellCount = this.spells.count();

        for (int i = 0; i < 3; ++i)
        {
            Sprite spellIcon = this.getNodeChild(61 + i, true);
            ImageView2 ld = this.getLabelChild(64 + i, true);
            ImageView2 emptyIcon = ld.getImageView(67, true);

            if (i < spellCount)
            {
                PowerSession rg = this.spells.get(i);
                this.lastSpellCharges[i] = rg.getMaxLevel();

                if (rg.getMaxLevel() == 0)
                {
                    ld.setImagePath(rg.definition.inactiveIcon + "2");
                    emptyIcon.setVisible(false);
                }
                else
                {
                    // With charges left, the full icon is shown and the dimmed "2" image is placed
                    // on top, covering the spent fraction. For example, 1 of 3 charges covers two
                    // thirds.
                    ld.setImagePath(rg.definition.inactiveIcon);
                    emptyIcon.setImagePath(rg.definition.inactiveIcon + "2");
                    emptyIcon.setPositionAndPivot(0.0F, 0.0F, 1.0F, 1.0F - (float)rg.getMaxLevel() / rg.getMaxCount());
                }
            }
            else
            {
                spellIcon.setVisible(false);
            }
        }

        return 0;
    }

    /**
     * Order matters here. The session is built before buildLayout because the layout reads its
     * grid. scoreMeter is looked up only after applyActive. The tutorial phase 10 is set before the
     * final phase check so that the check does not override it. session.startGame runs last, once the
     * HUD exists.
     */
    public final GameScreen2 start(LevelInfo level, boolean showExchange)
    {
        super.setMessage("game");
        levelConfig = level;
        SceneRenderer.clearRebuild();

        // Account item 38 tracks onboarding steps. Value 1 marks a charm game and advances to 2;
        // value 3 marks a spell game and advances to 4.
        if (Account.getItemCount(38) == 1)
        {
            isCharmGame = true;
            Account.setItem(38, 2, true);
        }
        else if (Account.getItemCount(38) == 3)
        {
            isSpellGame = true;
            Account.setItem(38, 4, true);
            GameMain2.logOnboardingEvent("StartSpellGame", 0, 0);
        }

        startXp = Account.getItemCount(1);
        bestScore = Account.getProfile().getHighestScore(level.id);

        // While trophy 0 is unclaimed, the round counts as the normal first game. The session is
        // configured with 5 instead of -1, and the tutorial phase is chosen below.
        if (TrophyFlags.isTrophyUnclaimed(0))
        {
            isNormalGame = true;
            GameMain2.logOnboardingEvent("Play", 0, 0);
            session = new GameBoard().configure(this, level, 5);
        }
        else
        {
            session = new GameBoard().configure(this, level, -1);
        }

        ArrayIterator17 spellIt = GameState2.buildInventory().iterator();

        while (spellIt.hasNext())
        {
            PowerDef spell = spellIt.next();
            spells.add(new PowerSession().start(spell, session));
        }

        PowerDef def = GameState2.getPowerUpTier();

        if (def != null)
        {
            bonusSpell = new PowerSession().start(def, session);
            Game.addOverlay(def);
        }

        GameState2.consumeRound();
        buildLayout();
        applyActive();
        scoreMeter = getButtonChild(530, true);

        if (TrophyFlags.isTrophyUnclaimed(0))
        {
            setPhase(10);
        }

        Game.switchScene(168, false);
        musicController = Game.getFont();
        boardGroup = getNodeChild(220, true);
        screenNode = findDescendant(32, true);
        effects = new MultiplierBar().attach(this);
        hudLayer = getSpriteChild(510, true);
        xpLabel = hudLayer.getSprite(514, true);
        initSpellIcons();
        updateHud();
        getTextChild(224, true).setLooping(false);
        getTextChild(225, true).setLooping(false);
        getTextChild(511, true).setLooping(false);
        GameMain.addLiveEntity(this);
        setFocused(true);
        getRenderer().setLocked(true);
        // Touch events 1021, 1020 and 1025 are retained here, and onEvent maps them to quit,
        // continue and tutorial advance.
        getTouchHandler().retain(1021);
        getTouchHandler().retain(1020);
        getTouchHandler().retain(1025);
        getFlagChild(51, true).setKeepRelative(true);
        getFlagChild(52, true).setKeepRelative(true);
        getFlagChild(53, true).setKeepRelative(true);

        // phase is still -1 only when the tutorial did not claim the opening. showExchange then
        // chooses between the exchange step (15) and the plain countdown (0).
        if (phase == -1)
        {
            if (showExchange)
            {
                setPhase(15);
            }
            else
            {
                setPhase(0);
            }
        }

        session.startGame();
        return this;
    }

    public final int endGame(boolean continued)
    {
        // The whole method is guarded by exited, so only the first call that reaches a handled
        // phase hands off to another screen.
        if (!exited)
        {
            // In blitz mode a finished round submits its score, and a round left before game over
            // submits 0.
            if (blitzMode)
            {
                if (session.gameOver)
                {
                    GameMain2.submitBlitzScore(session.score);
                }
                else
                {
                    GameMain2.submitBlitzScore(0);
                }
            }

            if (!session.gameOver)
            {
                // Leaving early adds the seconds actually played to the ad total. For example, a
                // 90-second level left with 40.6 seconds remaining adds 90 - 40 = 50.
                GameState2.addAdTotal(levelConfig.durationSeconds - (int)session.timeLeft);
            }
            else if (!lowTimeWarned)
            {
                GameState2.setOfflineAllowed(true);
                lowTimeWarned = true;
            }

            if (phase == 7)
            {
                if (isNormalGame)
                {
                    GameMain2.logOnboardingEvent("Continue", 0, 0);
                }
                else if (isCharmGame)
                {
                    GameMain2.logOnboardingEvent("ContinueAfterCharmGame", 0, 0);
                }
            }

            // Menu music is started once, before the phase check. A call that returns early from
            // an unhandled phase has still started it.
            if (!menuMusicPlayed)
            {
                SoundManager.playFile("music_menu", true);
                menuMusicPlayed = true;
            }

            // Phase 7 goes through phase 8 for the coin payout. Play and tutorial phases go
            // straight to 9. Any other phase returns here without marking the screen exited.
            if (phase == 7)
            {
                setPhase(8);
            }
            else if (phase == 1)
            {
                setPhase(9);
            }
            else if (phase == 2)
            {
                setPhase(9);
            }
            else if (phase == 10)
            {
                setPhase(9);
            }
            else if (phase == 11)
            {
                setPhase(9);
            }
            else if (phase == 12)
            {
                setPhase(9);
            }
            else if (phase == 13)
            {
                setPhase(9);
            }
            else if (phase == 14)
            {
                setPhase(9);
            }
            else
            {
                return 0;
            }

            session.stopEndingSound();

            if (speedModeSound != null)
            {
                SoundManager.stopInstance(speedModeSound);
                speedModeSound = null;
            }

            exited = true;

            if (continued)
            {
                // Continuing opens a fresh GameScreen2 with the exchange step while the player has
                // fewer than 4 achievements and trophy 0 is unclaimed. Otherwise it opens
                // RareSpellScreen. Declining opens the login prompt.
                if (GameState2.getAchievementCount() < 4 && TrophyFlags.isTrophyUnclaimed(0))
                {
                    new GameScreen2().start(levelConfig, true);
                }
                else
                {
                    RareSpellScreen screen = new RareSpellScreen();
                    screen.show(levelConfig);
                }
            }
            else
            {
                LoginPrompt prompt = new LoginPrompt();
                prompt.open(false);
            }

            if (gameGroup != null)
            {
                Game.addTexture("game", gameGroup);
                gameGroup = null;
            }

            // Ads apply only with more than 6 achievements and no ad-free status. With adMode 2
            // and no continue, a high score or level-up picks a specific ad. Otherwise the
            // game-count or seconds thresholds decide.
            if (GameState2.getAchievementCount() > 6 && GameState2.isAdFree() == false)
            {
                if (AppConfig.adMode != 0)
                {
                    if (AppConfig.adMode == 2 && !continued && newHighScore)
                    {
                        GameMain2.showAdFor("high_score");
                    }
                    else if (AppConfig.adMode == 2 && !continued && leveledUp)
                    {
                        GameMain2.showAdFor("level_up");
                    }
                    else if (GameState2.getAdPoints() >= AppConfig.gamesPerAd || GameState2.getAdTotal() >= AppConfig.gamesPerAd * AppConfig.secondsPerGame)
                    {
                        GameMain2.showAdFor("games");
                    }
                }
                else if (AppConfig.interstitialsEnabled != 0)
                {
                    if (GameState2.getAdPoints() >= AppConfig.gamesPerAd || GameState2.getAdTotal() >= AppConfig.gamesPerAd * AppConfig.secondsPerGame)
                    {
                        GameMain2.showInterstitial();
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public final boolean onBackPressed()
    {
        // Back ends a finished round without continuing, opens settings during play, and always
        // reports the press as handled.
        if (!exited)
        {
            if (session.gameOver)
            {
                this.endGame(false);
            }
            else
            {
                SettingsScreen settings = new SettingsScreen();
                settings.open(true);
            }
        }

        return true;
    }

    @Override
    public final int onInput(int command, DrawParams Param1, DrawParams Param2)
    {
        // Command 71 is the continue button built in buildLayout. Command 21 only pokes the
        // character animation.
        if (command == 71)
        {
            this.endGame(false);
        }
        else if (command == 21)
        {
            musicController.poke();
        }

        return 0;
    }

    @Override
    public final int onEvent(int event, DrawParams Param1, DrawParams Param2, DrawParams Param3)
    {
        if (event == 1021)
        {
            endGame(false);
        }
        else if (event == 1020)
        {
            endGame(true);
        }
        else if (event == 1025)
        {
            // Event 1025 advances the tutorial: from the "TRY IT!" prompt to the demo, or from the
            // "READY!" prompt to the phase 1 countdown. In other phases it is ignored.
            if (phase == 11)
            {
                GameMain2.logOnboardingEvent("TryIt", 0, 0);
                setPhase(13);
            }
            else if (phase == 12)
            {
                GameMain2.logOnboardingEvent("Ready", 0, 0);
                setPhase(1);
            }
        }

        return 0;
    }

    public final Tile findTokenAt(float x, float y, boolean filterSelected)
    {
        int i = 0;

        // Scans cells in index order and returns the first hit cell's tile whose slot state is 0
        // and that has a tile, or null if none. filterSelected tests the smaller ellipse 241
        // instead of the whole cell, so diagonal drags pass corners without picking up neighbours.
        for (; i < session.cellCount; ++i)
        {
            SpriteLayer layer = boardGroup.getSpriteLayer(240 + i, false);

            if (layer != null)
            {
                if (filterSelected)
                {
                    if (layer.getEllipseHitSprite(241, false).isHit(x, y, 0.0F, 0.0F))
                    {
                        PlayerSlot slot = session.getCell(i);

                        if (slot != null && slot.state == 0 && slot.tile != null)
                        {
                            return slot.tile;
                        }
                    }
                }
                else
                {
                    if (layer.isHit(x, y, 0.0F, 0.0F))
                    {
                        PlayerSlot slot = session.getCell(i);

                        if (slot != null && slot.state == 0 && slot.tile != null)
                        {
                            return slot.tile;
                        }
                    }
                }
            }
        }

        return null;
    }

    public final int setHighlightedToken(Tile token)
    {
        // The old highlight is cleared before the new one is set, so at most one tile is
        // highlighted. Passing null just clears it.
        if (this.selectedToken != null)
        {
            this.selectedToken.setSelected(false);
        }

        this.selectedToken = token;

        if (this.selectedToken != null)
        {
            this.selectedToken.setSelected(true);
        }

        return 0;
    }

    public final int selectToken(Tile token)
    {
        SoundManager.playNamed("token_select", 0, 1.0F, 0, false, false);
        wordTiles.add(token);
        // selectionIndex is 1-based: the first tile in a chain gets 1 and the third gets 3.
        token.selectionIndex = wordTiles.count();
        token.setSelected(true);
        updateWordValidity();
        showWordPopup();
        updateArrows();
        return 0;
    }

    @Override
    public final int hitTest(float x, float y)
    {
        if (session.gameOver == true)
        {
            return 0;
        }

        // Taps use the full-cell hit test. An occupied tile becomes the highlighted token, and any
        // other tile is added to the word.
        Tile t = findTokenAt(x, y, false);

        if (t != null)
        {
            if (t.isOccupied() == true)
            {
                setHighlightedToken(t);
            }
            else
            {
                selectToken(t);
            }
        }

        return 0;
    }

    public final boolean areAdjacent(Tile t1, Tile t2)
    {
        int deltaColumn = Interpolation.abs(t1.getBaseY() - t2.getBaseY());
        int deltaRow = Interpolation.abs(t1.onAdded() - t2.onAdded());
        // Both absolute differences must be at most 1, so the eight neighbours qualify. A tile
        // compared with itself also passes, which is why touchBegin rejects t == prev first.
        return deltaColumn <= 1 && deltaRow <= 1;
    }

    public final int deselectTokensAfter(Tile token)
    {
        int i = wordTiles.count() - 1;
        boolean updated = false;

        // Pops tiles from the end of the chain until the given one, which stays selected. For
        // example, A B C D backing onto B removes D and C. A tile not in the chain empties it.
        for (; i >= 0; --i)
        {
            Tile existing = wordTiles.get(i);

            if (existing == token)
            {
                break;
            }

            existing.setSelected(false);
            wordTiles.removeAt(i);
            updated = true;
        }

        // Feedback and refreshes run only when something was removed.
        if (updated == true)
        {
            SoundManager.playNamed("match_backward", 0, 1.0F, 0, false, false);
            updateWordValidity();
            showWordPopup();
            updateArrows();
        }

        return 0;
    }

    @Override
    public final int touchBegin(float x, float y)
    {
        if (session.gameOver == true)
        {
            return 0;
        }

        // Drag steps use the tighter ellipse hit. Dragging back over the highlighted tile does
        // nothing; any other movement drops the highlight first.
        Tile t = findTokenAt(x, y, true);

        if (selectedToken != null)
        {
            if (selectedToken == t)
            {
                return 0;
            }

            setHighlightedToken((Tile)null);
        }

        if (t != null && t.isOccupied() == false)
        {
            int newCount = wordTiles.count();

            // An empty chain takes any free tile. Otherwise the tile must differ from the last one
            // and be adjacent to it. An already selected tile backtracks to it, and a new one
            // extends the chain.
            if (newCount == 0)
            {
                selectToken(t);
            }
            else
            {
                Tile prev = wordTiles.get(newCount - 1);

                if (t != prev)
                {
                    if (areAdjacent(t, prev))
                    {
                        if (t.isSelected() == true)
                        {
                            deselectTokensAfter(t);
                        }
                        else
                        {
                            selectToken(t);
                        }
                    }
                }
            }
        }

        return 0;
    }

    public final int submitWord()
    {
        PlayerSlotList slots = new PlayerSlotList().create();
        int score = 0;
        int tileCount = wordTiles.count();
        int i = 0;

        while (i < tileCount)
        {
            Tile token = wordTiles.get(i);
            PlayerSlot slot = token.getCell();
            score += slot.getScore();
            slots.add(slot);
            ++i;
        }

        SoundManager.playNamed("word_correct", 0, 1.0F, 0, false, false);
        // triggerBlitz is true only when this word started speed mode. Praise announcements are
        // skipped then and outside phase 2, leaving the speed announcement from update to play.
        boolean hadBlitz = session.boostTime > 0.0F;
        int result = session.scoreWord(slots, false, false);
        session.submitWord(slots);
        boolean triggerBlitz = hadBlitz == false && session.boostTime > 0.0F;

        if (phase == 2 && triggerBlitz == false)
        {
            // A pending time warning takes priority over praise announcements.
            boolean suppressAnnouncement;

            // While the speed boost is under 1 second, praise is held back if the 60- or 30-second
            // warning is still due or under a second remains, so the time warning is not masked.
            if (session.boostTime < 1.0F)
            {
                if (session.timeLeft <= 61.0F && session.announced60 == false)
                {
                    suppressAnnouncement = true;
                }
                else if (session.timeLeft < 31.0F && session.announced30 == false)
                {
                    suppressAnnouncement = true;
                }
                else if (session.timeLeft < 1.0F)
                {
                    suppressAnnouncement = true;
                }
                else
                {
                    suppressAnnouncement = false;
                }
            }
            else
            {
                suppressAnnouncement = false;
            }

            if (suppressAnnouncement == false)
            {
                // A length tier (5 letters gives 1 up to 8 or more giving 4) and a score tier from
                // the session's bonusSums thresholds are compared, and the higher one picks the
                // phrase. For example, 6 letters gives 2, but reaching bonusSums[3] raises it to
                // 4.
                int announcementTier = 0;

                if (tileCount >= 8)
                {
                    announcementTier = 4;
                }
                else if (tileCount >= 7)
                {
                    announcementTier = 3;
                }
                else if (tileCount >= 6)
                {
                    announcementTier = 2;
                }
                else if (tileCount >= 5)
                {
                    announcementTier = 1;
                }

                int scoreTier = 0;

                if (result >= getSession().bonusSums[3])
                {
                    scoreTier = 4;
                }
                else if (result >= getSession().bonusSums[2])
                {
                    scoreTier = 3;
                }
                else if (result >= getSession().bonusSums[1])
                {
                    scoreTier = 2;
                }
                else if (result >= getSession().bonusSums[0])
                {
                    scoreTier = 1;
                }

                if (scoreTier > announcementTier)
                {
                    announcementTier = scoreTier;
                }

                if (announcementTier != 0)
                {
                    if (announcementTier == 1)
                    {
                        if (RandomUtil.next(100.0F) < 50.0F)
                        {
                            session.announce("announcement_charming", false);
                        }
                        else
                        {
                            session.announce("announcement_enchanting", false);
                        }
                    }
                    else if (announcementTier == 2)
                    {
                        if (RandomUtil.next(100.0F) < 50.0F)
                        {
                            session.announce("announcement_uncanny", false);
                        }
                        else
                        {
                            session.announce("announcement_magical", false);
                        }
                    }
                    else if (announcementTier == 3 || announcementTier == 4)
                    {
                        if (RandomUtil.next(100.0F) < 50.0F)
                        {
                            session.announce("announcement_marvelous", false);
                        }
                        else
                        {
                            session.announce("announcement_extraordinary", false);
                        }
                    }

                    musicController.awesome();
                }
            }
        }

        TextLabel wordLabel = getFlagChild(41, true);
        wordLabel.setAnchorMode(8);
        // The submitted word's label grows 0.1 per tile from 1.0 and is capped at 1.5. For
        // example, 3 tiles give 1.3, and 6 tiles give 1.6, which is capped to 1.5. It then fades
        // after half a second.
        float targetScale = wordTiles.count() * 0.1F + 1.0F;

        if (targetScale > 1.5F)
        {
            targetScale = 1.5F;
        }

        wordLabel.setScaleBase(targetScale, targetScale);
        MoveToAction.create(wordLabel, 0.5F, 0.5F, 0.6F, 1);
        MoveAction.createFor(wordLabel, 0.0F, 0.15F, 131072).withDelay(0.5F);
        wordTiles.clear();
        updateWordValidity();
        updateArrows();
        return 0;
    }

    @Override
    public final int touchMove(float x, float y)
    {
        if (session.gameOver == true)
        {
            return 0;
        }

        // With a highlighted token, its cell is activated only if the pointer is still over that
        // tile, and the highlight is dropped either way.
        if (selectedToken != null)
        {
            Tile t = this.findTokenAt(x, y, true);

            if (t == selectedToken)
            {
                selectedToken.getCell().activate();
            }

            setHighlightedToken((Tile)null);
        }
        else if (wordTiles.count() > 0)
        {
            if (wordValid == true)
            {
                submitWord();
            }
            else
            {
                SoundManager.playNamed("word_wrong", 0, 1.0F, 0, false, false);
                clearSelection();
            }

            idleTimer = 2.0F;
        }

        return 0;
    }

    @Override
    public final int endDrag()
    {
        // Cancels both the chain and any highlighted tile, and resets the idle timer so a hint
        // does not appear straight away.
        clearSelection();
        setHighlightedToken((Tile)null);
        idleTimer = 2.0F;
        return 0;
    }

    public final int updateTokenTimer()
    {
        if (timedEvents.isEmpty())
        {
            return 0;
        }

        int slowTimer = timedEvents.get(0);
        // Counts one tick per call. When the front threshold is reached and an empty cell exists,
        // a beam is spawned, the threshold is subtracted to keep the remainder, and the entry is
        // removed. With no empty cell, the entry stays and is retried on the next call.
        ++tokenTimer;

        if (tokenTimer >= slowTimer)
        {
            PlayerSlot t = session.findRandomEmptyCell(true);

            if (t != null)
            {
                MultiplierBeam beam = new MultiplierBeam();
                beam.init(this, t);
                tokenTimer -= slowTimer;
                timedEvents.removeAt(0);
            }
        }

        return 0;
    }

    public final int addXp(int amount)
    {
        // XP is only accumulated here. updateHud shows it on the results bar after game over.
        xpEarned += amount;
        return 0;
    }

    public final int increaseMultiplier()
    {
        TextLabel multIcon = getFlagChild(30, true);
        multIcon.newPulseEffect("multiplier_clear", 0.2F, 1.5F);
        // Raises the session's multiplier directly. updateHud picks up the new value on its next
        // call, because it differs from displayedMultiplier.
        getSession().multiplier++;
        musicController.updateMultiplier();
        return 0;
    }

    @Override
    public final float transitionIn(float globalTime)
    {
        // Activates the screen and drops any sounds queued from the previous screen, then returns
        // the given time unchanged.
        setActive(true);
        SoundManager.clearPending();
        return globalTime;
    }

    @Override
    public final int transitionOut(float fadeDuration)
    {
        // Unpauses, sets state -1000, fades the renderer out over 0.3 seconds and applies the same
        // 0.3 second delay, so the fade completes within the delay.
        setPaused(false);
        setState(-1000);
        getRenderer().fadeOut("", 0.3F, false, false);
        setDelay(0.3F);
        setActive(true);
        return 0;
    }
}
