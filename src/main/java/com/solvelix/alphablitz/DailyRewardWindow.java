/*
 * A modal window that shows the current daily-reward day and collects it. show() reads the streak
 * day from account item 26 and the due time from item 27, then maps the day through dayToReward
 * into rewardAmounts and builds the widget tree. It fills the today card and the collected card,
 * lists three upcoming milestone days and registers the window. Collecting through input 60 hands
 * the amount to GameState2.tryStartRound, swaps the cards and starts a one-second countdown.
 * Closing goes through initLabels, after which update removes the window once the root page
 * reports no active child. Both static tables must be filled before show runs.
 */
package com.solvelix.alphablitz;

class DailyRewardWindow extends GameNode2
{
    /**
     * Set once the closing animations start. It makes initLabels run only once and moves update
     * from counting down to waiting for removal.
     */
    boolean built = false;
    /**
     * Coin amounts indexed by the reward index that dayToReward yields; static, so every window
     * shares it.
     */
    static int[] rewardAmounts;
    /**
     * Maps a day index to a reward index. Callers fold days past 31 first, so only entries 0..31
     * are read.
     */
    static int[] dayToReward;
    Sprite rootPage = null;
    /**
     * Seconds left before the window closes itself after a collect; 0 means no countdown is
     * running.
     */
    float countdown = 0.0f;
    Sprite overlay = null;
    /**
     * 1-based day shown to the player; unlike dayIndex it is never folded, so it can exceed 32.
     */
    int dayNumber = 0;
    boolean available = false;
    int rewardAmount = 0;

    /**
     * Three 0-based day indices for the milestone pages; drawGlyph shows each one plus one as its
     * day label.
     */
    int[] milestoneDays = new int[3];
    int dayIndex = 0;
    /**
     * Only set when the reward is not yet due, and used only for the "Next in" text.
     */
    int secondsUntilNext = 0;
    /**
     * Starts closing the window: fades the overlay, turns sound off and slides the root page out
     * the top over 0.25 s. Later calls do nothing.
     */
    public final int initLabels()
    {
        if( !built ){
            overlay.fadeOut("", 0.25f, false, false);
            Game.setSoundEnabled(false);
            rootPage.exitTop("", 0.25f);
            built = true;
        }
        return 0;
    }
    @Override
    public final int update( float dt )
    {
        // After closing starts, waits until rootPage.hasActiveChild(0) is false, then releases
        // node 16, flushes the queue and drops this window from the live list.
        if( built )
        {
            if( !rootPage.hasActiveChild( 0 ))
            {
                Game.releaseNode( 16, true );
                Game.flushQueue();
                GameMain.removeFromLive( this );
            }
        }
        else if( countdown > 0.0f )
        {
            // Set to 1.0 on collect; at dt 0.016 it reaches zero after about 63 frames, and the
            // window then closes itself.
            countdown -= dt;
            if( countdown <= 0.0f )
            {
                countdown = 0.0f;
                initLabels();
                // On platform 2, past the first day, the close is also reported as a "daily" round
                // end.
                if( AppConfig.platform == 2 && dayNumber > 1 )
                {
                    GameMain2.onRoundEnd( "daily" );
                }
            }
        }
        return 0;
    }
    @Override
    public final int onInput( int type, DrawParams buffer, DrawParams other )
    {
        // Type 31 is the close checkbox and type 60 the today card. The collect branch needs
        // available first, so tryStartRound is never called while the reward is not due, and a
        // false result from it leaves the window unchanged.
        if( type == 31 )
        {
            initLabels();
        }
        else if( type == 60 && available && GameState2.tryStartRound( rewardAmount ) )
        {
            SoundManager.playNamed( "daily_reward_get", 0, 1.0f, 0, false, false );
            if( dayNumber == 1 )
            {
                GameMain2.logOnboardingEvent( "CollectReward", 0, 0 );
            }
            // Coins fly from container 67's position and pivot; the spawn is skipped if that child
            // is missing.
            Sprite collect = getNodeChild( 67, true );
            if( collect != null )
            {
                Game.spawnCoin( rewardAmount, collect.getPosX(), collect.getPosY(), collect.getPivotXValue(), collect.getPivotYValue() );
            }
            TrophyFlags.setTrophyClaimed( 2 );
            // Fades and pulses the today card away after a 0.1 s delay, then re-enables it.
            rootPage.getTextButton( 60, true ).fadeOut( "", 0.25f, false, false ).withDelay( 0.1f );
            rootPage.getTextButton( 60, true ).newPulseEffect( "", 0.25f, 1.25f );
            rootPage.getTextButton( 60, true ).setEnabled( true );
           
            // The collected card (70) fades in on the same 0.1 s delay and pulses.
            rootPage.getSprite( 70, true ).fadeIn( "", 0.25f, false ).withDelay( 0.1f );
            rootPage.getSprite( 70, true ).newPulseEffect( "", 0.25f, 1.25f );

            // Hides the tap-to-collect prompt.
            rootPage.getImageView( 91, true ).fadeOut( "", 0.25f, false, false);
            // Gives the collect animation one second before update closes the window.
            countdown = 1.0f;
            setPaused( true );
        }
        return 0;
    }
    @Override
    public final int drawGlyph( SceneNode2 node, int type, int buffer, boolean other )
    {
        // Fills one milestone page built from template 52, where type is the page index into
        // milestoneDays; calls with other set change nothing.
        if( !other && buffer == 52 )
        {
            // iday is taken before folding, so the label shows the real day while the table lookup
            // uses the folded one.
            int day = milestoneDays[ type ];
            int iday = day + 1;
            // days past 31 cycle through a 20-day window starting at 12
            if( day > 31 )
            {
                // Example: day 40 becomes 28, then 28 % 20 + 12 = 20; day 32 becomes 12. Folded
                // values stay within 12..31.
                day -= 12;
                day = ( day % 20 ) + 12;
            }
            int reward = dayToReward[day];
            // Zero-pads the image number to two digits: reward 3 loads "dailyreward_04" and reward
            // 9 loads "dailyreward_10".
            if( reward < 9 ){
                node.getImageView( 54, false ).setImagePath( "dailyreward_0" + String.valueOf(reward + 1 ));
            }else{
                node.getImageView( 54, false ).setImagePath( "dailyreward_" + String.valueOf(reward + 1 ));
            }
            node.getTextLabel( 57, false ).setContent( "\u221e" + FormatUtil.formatWithCommas( rewardAmounts[ reward ]) );
            node.getTextLabel( 53, false ).setContent( "DAY " + String.valueOf(iday) );
        }
        return 0;
    }
    @Override
    public final boolean onBackPressed()
    {
        // Back closes the window, and returning true marks the press as handled.
        initLabels();
        return true;
    }
    /**
     * Builds the whole tree once. Ids that other methods look up: 10 overlay, 11 frame, 31 close,
     * 60 today card (61–67), 70 collected card (71–76), 91 tap prompt, 100 next-time text, 40
     * milestone scroller with page template 52 (53, 54, 57).
     */
    public final int buildLayout()
    {
        Widget widget = getFrontChild();
        
        // Full-screen 640x960 dim layer at 0.7 opacity, hidden until show fades it in.
        Widget.newSprite( widget, 0.0f, 0.0f, 640.0f, 960.0f, 0, 10, 0 ).setOpacity( 0.7f ).setVisible( false );        
        Widget child = Widget.newLabel( widget, 0.0f, 0.0f, 622.0f, 696.0f, 126, 11, "spells_window_frame", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 ).setVisible( false );
        
        Widget.newCheckbox( child, -5.0f, -5.0f, 50.0f, 50.0f, 18, 31, "button_close", "click", false, 0.33f, false ).setScaleXY( 0.5f, 0.5f );        
        Widget.newButton( child, 0.0f, 25.0f, 300.0f, 60.0f, 24, 30, "DAILY REWARD", "hdr", 52.0f, 8406277, 5, 0, false );
        Widget.newLabel( child, 0.0f, 0.0f, 622.0f, 416.0f, 26, 20, "spell_window_frame_header", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 );
        Widget.newButton( child, -210.0f, 190.0f, 165.0f, 85.0f, 26, 100, "", "txt", 28.0f, 8406277, 4, 0, true );        
        Widget child6 = Widget.newCheckbox( child, 0.0f, 90.0f, 263.0f, 289.0f, 26, 60, "", "", false, 0.0f, false ).setScaleXY( 0.5f, 0.5f );        
        Widget.newIcon( child6, 0.0f, 0.0f, 263.0f, 289.0f, 0, 61, "reward_today", -1, 0.0f, 0.0f, 1.0f, 1.0f );
        Widget.newButton( child6, 0.0f, 11.0f, 263.0f, 89.0f, 0, 63, "", "hdr", 37.0f, 16777215, 2, 0, false );
        Widget.newIcon( child6, 0.0f, 89.0f, 136.0f, 136.0f, 26, 64, "", -1, 0.0f, 0.0f, 1.0f, 1.0f );
        Widget.newLabel( child6, 0.0f, 8.0f, 200.0f, 52.0f, 28, 65, "shadow", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 );
        Widget.newButton( child6, -11.0f, 25.0f, 263.0f, 33.0f, 28, 66, "", "txt", 32.0f, 16777215, 9, 0, false );
        Widget.newContainer( child6, -40.0f, 10.0f, 50.0f, 50.0f, 28, 67 );
         
        // Collected card, placed where the today card sits and hidden; shown after a collect or
        // when nothing is due.
        Widget child15 = Widget.newContainer( child, 0.0f, 90.0f, 263.0f, 289.0f, 26, 70 ).setVisible( false ).setScaleXY( 0.5f, 0.5f );        
        Widget.newIcon( child15, 0.0f, 0.0f, 263.0f, 289.0f, 0, 71, "reward_used", -1, 0.0f, 0.0f, 1.0f, 1.0f );
        Widget.newButton( child15, 0.0f, 11.0f, 263.0f, 89.0f, 0, 73, "GOT IT", "hdr", 37.0f, 16777215, 2, 0, false );
        Widget.newIcon( child15, 0.0f, 89.0f, 136.0f, 136.0f, 26, 74, "", -1, 0.0f, 0.0f, 1.0f, 1.0f );
        Widget.newLabel( child15, 0.0f, 8.0f, 200.0f, 52.0f, 28, 75, "shadow", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 );
        Widget.newButton( child15, -11.0f, 25.0f, 263.0f, 33.0f, 28, 76, "", "txt", 32.0f, 16777215, 9, 0, false );
        
          Widget.newIcon( child, -210.0f, 190.0f, 165.0f, 85.0f, 26, 91, "taptocollect", -1, 0.0f, 0.0f, 1.0f, 1.0f ).setScaleXY( 0.5f, 0.5f );
        Widget.newButton( child, 0.0f, 404.0f, 598.0f, 50.0f, 26, 90, "Upcoming Big Rewards:", "txt", 34.0f, 16777215, 2, 0, false );
        Widget child25 = Widget.newToggle( child, 0.0f, 456.0f, 598.0f, 106.0f, 26, 40, true );
        // Page template 52: showMilestones inserts copies of it and drawGlyph fills labels 53 and
        // 57 and icon 54.
        Widget child26 = Widget.newPanel( child25, 0.0f, 0.0f, 200.0f, 218.0f, 0, 52 );        
        Widget.newIcon( child26, 0.0f, 0.0f, 199.0f, 218.0f, 0, 50, "reward_space", -1, 0.0f, 0.0f, 1.0f, 1.0f );
        Widget.newButton( child26, 0.0f, 8.0f, 199.0f, 68.0f, 0, 53, "DAY 1", "hdr", 28.0f, 16777215, 1, 0, false );
        Widget.newIcon( child26, 0.0f, 68.0f, 103.0f, 103.0f, 26, 54, "", -1, 0.0f, 0.0f, 1.0f, 1.0f );
        Widget.newLabel( child26, 0.0f, 7.0f, 151.0f, 39.0f, 28, 56, "shadow", 0, 0.5f, 0.5f, 1.0f, 1.0f, 16777215 );
        Widget.newButton( child26, -8.0f, 15.0f, 199.0f, 31.0f, 28, 57, "", "txt", 24.0f, 16777215, 6, 0, false );
        resetChildren( 0.0f );
        return 0;
    }
    /**
     * Rebuilds scroller 40 with one page per milestoneDays entry, three in all; drawGlyph fills
     * each page's content.
     */
    public final int showMilestones()
    {
        PagedScroller button = getButtonChild( 40, true );
        button.clearPages();
        button.insertPages( 52, StringUtil.lengthOf( milestoneDays ), -1 );
        button.reset( false );
        button.setEnabled( true );
        return 0;
    }
    public final DailyRewardWindow show()
    {
        // The order matters: the day must be resolved before layout, the layout built before child
        // lookups, and the milestones set before showMilestones.
        super.initNode( "reward" );
        RenderQueue.executeLayer( 1026 , null, null, null );

        // Example: item 26 is 5 and the reward is not yet due, so dayIndex drops to 4 and
        // dayNumber is 5, showing the day already collected.
        dayIndex = Account.getItemCount( 26 );
        available = Account.getItemCount( 27 ) <= FormatUtil.getUnixTime();
        if( !available )
        {
            // Positive here, because not being available means the due time is still ahead.
            secondsUntilNext = Account.getItemCount( 27 ) - FormatUtil.getUnixTime();
        }
        if( !available && dayIndex > 0 )
        {
            dayIndex--;
        }
        dayNumber = dayIndex + 1;
        // days past 31 cycle through a 20-day window starting at 12
        if( dayIndex > 31 )
        {
            // Same fold as drawGlyph: 45 gives (33 % 20) + 12 = 25.
            dayIndex = ( ( dayIndex - 12 ) % 20 ) + 12;
        }
        rewardAmount = rewardAmounts[dayToReward[dayIndex]];

        // Widgets must exist before applyActive and before the getImageChild and getSpriteChild
        // lookups below.
        buildLayout();        
        applyActive();
        
        overlay = getImageChild(10, false);
        rootPage = getSpriteChild(11, false);

        overlay.fadeIn("", 0.25f, false);
        rootPage.enterTop("", 0.25f);

        // Registers the window, switches to scene 16 and raises state above this window's z-order.
        GameMain.addInactiveEntity(this);
        
        Game.switchScene(16, true);
        Game.setState2(getZOrder() + 1);
        Game.setSoundEnabled(true);
        
        StringUtil.print(String.valueOf(dayNumber));

        // Example: dayNumber 10 gives (7 / 5 * 5) + 7 = 12, then 17 and 22. Days 8–12 all start at
        // 12 and days 13–17 start at 17, in steps of five.
        if( dayNumber <= 3 )
        {
            milestoneDays[0] = 3;
            milestoneDays[1] = 7;
            milestoneDays[2] = 12;
        }
        else if( dayNumber <= 7 )
        {
            milestoneDays[0] = 7;
            milestoneDays[1] = 12;
            milestoneDays[2] = 17;
        }
        else
        {
            milestoneDays[0] = ( ( dayNumber - 3 ) / 5 * 5 + 7 );
            milestoneDays[1] = milestoneDays[0] + 5;
            milestoneDays[2] = milestoneDays[1] + 5;
        }
        showMilestones();

        ImageView2 image;
        
        // One reward index serves both the today card icon (64) and the collected card icon (74).
        int reward = dayToReward[dayIndex];
        if( reward < 9 ){
            rootPage.getImageView( 64, true ).setImagePath( "dailyreward_0" + String.valueOf( reward + 1 ) );
            image = rootPage.getImageView( 74, true);
            image.setImagePath( "dailyreward_0" + String.valueOf( reward + 1 ) );
        }else{
            rootPage.getImageView( 64, true ).setImagePath( "dailyreward_" + String.valueOf( reward + 1 ) );
            image = rootPage.getImageView( 74, true);
            image.setImagePath( "dailyreward_" + String.valueOf( reward + 1) );
        }
             
        rootPage.getTextLabel( 66, true ).setContent( "\u221e" + FormatUtil.formatWithCommas( rewardAmount ) );
        rootPage.getTextLabel( 76, true ).setContent( "\u221e" + FormatUtil.formatWithCommas( rewardAmount ) );

        // Due: the today card labels the current day and the tap prompt pulses. Otherwise the
        // today card and prompt are hidden, the collected card shows, and label 100 counts down to
        // the next reward.
        if( available )
        {
            rootPage.getImageView( 61, true ).setImagePath( "reward_today" );
            rootPage.getTextLabel( 63, true ).setContent( "DAY " + String.valueOf(dayNumber) );
            
            ImageView2 tc2=rootPage.getImageView( 91, true );
            PingPongEffect.spawn( tc2, 0, 0.07f, 0.0f, 0.5f, 196608 );
          
        }
        else
        {
            rootPage.getTextButton( 60, true  ).setVisible(false);
            rootPage.getSprite(70, true).setVisible(true);            
            rootPage.getImageView( 91, true ).setVisible(false);
            rootPage.getTextLabel(100, true).setContent( "Next in\n" + FormatUtil.formatDuration( secondsUntilNext, false, true ));
        }
          // The collected card gets its day label in both cases, since it appears either now or
          // after a collect.
          rootPage.getTextLabel( 73, true ).setContent( "DAY " + String.valueOf(dayNumber) );

          String sfxPath="purchase_coins";
         // Loads the purchase sound ahead of time.
         SoundManager.preload(sfxPath, 0, false  );

        return this;
    }
    
}
