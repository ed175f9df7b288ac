/*
 * Shows a half-scale daily-reward button whose enabled state follows a trophy flag. When the node
 * becomes visible, the button's animation is shown only while a reward is due, and a looping sound
 * plays for as long as the animation reports itself visible. Tapping widget 80 plays a sound and
 * opens a new DailyRewardWindow.
 */
package com.solvelix.alphablitz;

class DailyRewardWidget extends SceneNode
{
    /**
     * Handle of the looping sound started in onActiveChanged, or null while no loop plays; the
     * null test keeps a second loop from starting.
     */
    LoadTask2 activeEffect = null;
    /**
     * Attaches to parent and sets the presentation values. The node starts disabled until
     * isEnabled recomputes the flag from trophy state.
     */
    public final DailyRewardWidget init( Scene2 parent )
    {
        super.attachTo( parent, 64, "daily reward" );
        setAnimType( 1 );
        setDepth( 80 );
        setAnimator( 604 );
        setEnabled( false );
        return this;
    }
    @Override
    public final Widget filterEvent( Widget parent, boolean parent2 )
    {
        // Builds a hidden, half-scale checkbox that holds the icon and title. The 80 passed here
        // is the same number that onDrawableSet, onActiveChanged and onInput use for lookups and
        // tap events.
        Widget button = Widget.newCheckbox( parent, 10.0f, 10.0f, 90.0f, 90.0f, 876, 80, "", "click", false, 0.0f, true ).setVisible( false ).setScaleXY( 0.5f, 0.5f );
        Widget.newIcon( button, 0.0f, 0.0f, 100.0f, 100.0f, 30, 80, "daily_reward_icon", -1, 0.0f, 0.0f, 1.0f, 1.0f );        
        Widget.newTitle( button, 0.0f, 0.0f, 1.0f, 1.0f, 30, 80, "sb_daily_reward" ).setPivot( -1 );
        return button;
    }
    @Override
    public final int onDrawableSet( Sprite icon )
    {
        icon.getJsonAnimation( 80, false ).setLocalCoords( false );
        return 0;
    }
    @Override
    public final boolean isEnabled()
    {
        // Enabled exactly when trophy 1 is not reported unclaimed; the value returned by the check
        // on 3 is not used.
        setEnabled( !TrophyFlags.isTrophyUnclaimed( 1 ) );
        TrophyFlags.isTrophyUnclaimed( 3 );
        return getEnabled();
    }
    @Override
    public final int onActiveChanged( boolean visible )
    {
        // Stays false when the node is hidden, has no drawable or has no animation, and each of
        // those cases stops any playing loop below.
        boolean isPlaying = false;
        if( visible )
        {
            Sprite icon = getDrawable();
            if( icon != null )
            {
                JsonAnimation anim = icon.getJsonAnimation( 80, false );
                if( anim != null )
                {
                    // Due once the count stored under 27 is no later than FormatUtil.getUnixTime().
                    // show() uses the same test.
                    boolean shouldPlay = Account.getItemCount( 27 ) <= FormatUtil.getUnixTime();
                    anim.setVisible( shouldPlay );
                    // Reads visibility back from the animation rather than reusing shouldPlay, so
                    // the sound follows what the animation actually reports.
                    isPlaying = anim.isVisible();
                }
            }
        }
        if( isPlaying )
        {
            // Starts the loop only once while the reward stays due, however often this runs.
            if( activeEffect == null )
            {
                activeEffect = SoundManager.playNamed( "daily_reward_active", 0, 1.0f, 0, true, true );
            }
        }
        else if( activeEffect != null )
        {
            // Stop, then clear, so that a later due state starts a fresh loop.
            SoundManager.stopInstance( activeEffect );
            activeEffect = null;
        }
        return 0;
    }
    @Override
    public final int onInput( int type, DrawParams buffer, DrawParams other )
    {
        if( type == 80 )
        {
            SoundManager.playNamed( "daily_reward_open", 0, 1.0f, 0, false, false );
            // Each tap creates a new window, and show() does all of its setup.
            new DailyRewardWindow().show();
        }
        return 0;
    }
}
