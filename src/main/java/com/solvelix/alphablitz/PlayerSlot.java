/*
 * Holds the state of one tile on a GameBoard cell: its word, a stack of bonus amounts, and the
 * tile's motion. The motion states are 0 resting, 1 sliding into its cell, 2 bouncing up, 3
 * falling back, 4 waiting for removal, and 5 frozen. advance is called each frame, and while the
 * tile moves it sets board.cellsMoving so the board keeps stepping. The Tile view is created in
 * init and released by reset. A PowerSession attached through assignSession is ticked by tick,
 * which starts removal once the session's max level drops to 0.
 */
package com.solvelix.alphablitz;

class PlayerSlot
{

boolean pending = false;
PowerSession session = null;
String word = "";
GameBoard board = null;
/**
 * Sum of the amounts currently on the counts stack.
 */
int bonusScore = 0;
IntList counts = null;
/**
 * Board cell index; the board converts it to a row and a column.
 */
int slot = 0;
/**
 * Offsets from the cell, in cell units; negative offsetY is above the cell, and any non-zero
 * offset means the tile is still sliding in.
 */
float offsetX = 0.0F;
float offsetY = 0.0F;
Tile tile = null;
int state = 0;
/**
 * Countdown in seconds used by state 4 before the tile removes itself.
 */
float timer = 0.0F;
boolean highlighted = false;
/**
 * Speed in cells per second, capped at 18 while sliding.
 */
float velocity = 0.0F;
GameScreen2 screen = null;
/**
 * Set to 2 by addScore, lowered to 1 by the first settle, and back to 0 once settle empties the
 * bonus.
 */
int stage = 0;

public final PlayerSlot init( GameScreen2 screen, GameBoard board, int slot, String word, boolean pending, float offsetX, float offsetY )
{
    this.screen = screen;
    this.word = word;
    this.pending = pending;
    this.board = board;
    this.slot = slot;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.tile = ( new Tile() ).initialize( this );

    // A tile created away from its cell starts sliding at once and flags the board as moving.
    if ( this.offsetX == 0.0F && this.offsetY == 0.0F )
    {
        this.state = 0;
    }
    else
    {
        this.state = 1;
        this.board.cellsMoving = true;
    }

    return this;
}

/**
 * Example: a letter value of 5 plus a bonusScore of 3 gives 8; an empty word scores 0 whatever the
 * bonus.
 */
public final int getScore()
{
    return this.word.compareTo( "" ) == 0 ? 0 : this.board.getLetterValue( this.word ) + this.bonusScore;
}

public final int getLetterCount()
{
    return this.word.compareTo( "" ) == 0 ? 0 : this.board.getLetterValue( this.word );
}

public final boolean hasContent()
{
    return this.word.compareTo( "" ) != 0 && ( this.board.hasLetterBonus( this.word ) || this.bonusScore > 0 );
}

public final boolean hasText()
{
    return this.word.compareTo( "" ) == 0 ? false : this.board.hasLetterBonus( this.word );
}

public final int getCount()
{
    return this.counts != null ? this.counts.size() : 0;
}

/**
 * Returns the cell's row, while getBonusCount returns its column; assignSession passes them to the
 * popup as column then row.
 */
public final int getBonusValue()
{
    return this.board.getRow( this.slot );
}

public final int getBonusCount()
{
    return this.board.getColumn( this.slot );
}

/**
 * Works only on a non-empty word with stage below 2, so a second call is ignored until settle
 * runs. Example: 4 on an empty stack gives bonusScore 4, counts [4] and stage 2.
 */
public final int addScore( int amount )
{
    if ( this.word.compareTo( "" ) != 0 && this.stage < 2 )
    {
        if ( this.counts == null )
        {
            this.counts = ( new IntList() ).init();
        }

        this.bonusScore += amount;
        this.counts.add( amount );
        this.stage = 2;

        if ( this.tile != null )
        {
            this.tile.hideAll();
        }
    }

    return 0;
}

/**
 * Enters state 4 only once. After game over the tile waits 1.5 s; otherwise it is removed on the
 * next advance.
 */
public final int activate()
{
    if ( this.state < 4 )
    {
        this.state = 4;

        if ( this.board.gameOver )
        {
            this.timer = 1.5F;
        }
        else
        {
            this.timer = 0.01F;
        }

        if ( this.tile != null )
        {
            this.tile.startRemove();
        }
    }

    return 0;
}

/**
 * The highlighted flag makes repeated calls, and repeated deactivate calls, do nothing.
 */
public final int linkTo( float x, float y, PlayerSlot other, float weight )
{
    if ( !this.highlighted )
    {
        this.highlighted = true;

        if ( this.tile != null )
        {
            this.tile.updateLink( x, y, other, weight );
        }
    }

    return 0;
}

public final int deactivate()
{
    if ( this.highlighted )
    {
        this.highlighted = false;

        if ( this.tile != null )
        {
            this.tile.fadeOutLink();
        }
    }

    return 0;
}

public final boolean isActive()
{
    return this.state >= 4;
}

/**
 * Clears the word and the bonus total but keeps the counts list.
 */
public final int assignSession( PowerSession session )
{
    this.session = session;
    this.word = "";
    this.pending = false;
    this.stage = 0;
    this.bonusScore = 0;

    if ( this.tile != null )
    {
        this.tile.hideAll();
        ( new TextPopup() ).init( this.screen, this.getBonusCount(), this.getBonusValue(), "sb_multiplier_appear", "", 1.0F, false );
    }

    return 0;
}

public final int tick()
{
    if ( this.session != null )
    {
        this.session.tick();

        // Once the session is used up, the tile is removed, and a board in phase 1 moves to phase
        // 2.
        if ( this.session.getMaxLevel() <= 0 )
        {
            this.activate();

            if ( this.board.getPhase() == 1 )
            {
                this.board.setPhase( 2 );
            }
        }
        else if ( this.tile != null )
        {
            this.tile.hideAll();
        }
    }

    return 0;
}

public final int releaseView()
{
    if ( this.tile != null )
    {
        this.tile.release();
        this.tile = null;
    }

    return 0;
}

public final int reset()
{
    this.releaseView();
    return 0;
}

/**
 * The first call after addScore only lowers stage from 2 to 1; later calls pop the newest amount.
 * Example: counts [4,2] with bonus 6 pops 2 to give 4, then pops 4 to give 0, which clears the
 * list and resets stage to 0.
 */
public final int settle()
{
    if ( this.counts != null && this.word.compareTo( "" ) != 0 )
    {
        if ( this.stage > 1 )
        {
            this.stage = 1;
        }
        else if ( this.bonusScore > 0 && !this.counts.isEmpty() )
        {
            this.bonusScore -= this.counts.pop();

            if ( this.bonusScore <= 0 )
            {
                this.counts.clear();
                this.bonusScore = 0;
                this.stage = 0;
            }

            if ( this.tile != null )
            {
                this.tile.hideAll();
            }
        }
    }

    return 0;
}

public final int advance( float delta, boolean refresh )
{
    if ( this.state == 5 )
    {
        return 0;
    }
    else
    {
        if ( refresh && this.tile != null )
        {
            this.tile.hideAll();
        }

        // A sliding tile stays still until the board reaches phase 2.
        if ( this.state != 1 || this.board.getPhase() == 2 )
        {
            int previousState = this.state;
            float overshootY = 0.0F;
            float overshootX = 0.0F;

            // State 1: sliding towards the cell, state 2/3: bounce after landing, state 4: being removed
            if ( this.state == 1 )
            {
                if ( this.tile != null )
                {
                    this.tile.setMoving( true );
                }

                // Speed ramps up at 24 cells/s² up to 18; e.g. starting from 0 with delta 0.1,
                // velocity becomes 2.4 and the step is 0.24.
                if ( this.velocity < 18.0F )
                {
                    this.velocity += 24.0F * delta;

                    if ( this.velocity > 18.0F )
                    {
                        this.velocity = 18.0F;
                    }
                }

                float step = this.velocity * delta;

                if ( this.offsetY < 0.0F )
                {
                    this.offsetY += step;

                    if ( this.offsetY >= 0.0F )
                    {
                        // The distance moved past the cell is kept as overshoot and carried into a
                        // following drop, so the motion has no stall.
                        overshootY = this.offsetY;
                        this.offsetY = 0.0F;

                        if ( this.offsetX == 0.0F )
                        {
                            this.state = 0;
                        }
                    }
                }
                else if ( this.offsetY > 0.0F )
                {
                    this.offsetY -= step;

                    if ( this.offsetY <= 0.0F )
                    {
                        overshootY = this.offsetY;
                        this.offsetY = 0.0F;

                        if ( this.offsetX == 0.0F )
                        {
                            this.state = 0;
                        }
                    }
                }

                if ( this.offsetX < 0.0F )
                {
                    this.offsetX = this.offsetX + step;

                    if ( this.offsetX >= 0.0F )
                    {
                        overshootX = this.offsetX;
                        this.offsetX = 0.0F;

                        if ( this.offsetY == 0.0F )
                        {
                            this.state = 0;
                        }
                    }
                }
                else if ( this.offsetX > 0.0F )
                {
                    this.offsetX -= step;

                    if ( this.offsetX <= 0.0F )
                    {
                        overshootX = this.offsetX;
                        this.offsetX = 0.0F;

                        if ( this.offsetY == 0.0F )
                        {
                            this.state = 0;
                        }
                    }
                }
            }
            else if ( this.state == 2 )
            {
                // Bounce: the tile rises with speed falling at 54 cells/s², then state 3
                // accelerates it back down until offsetY reaches 0.
                this.velocity -= 54.0F * delta;

                if ( this.velocity <= 0.0F )
                {
                    this.velocity = 0.0F;
                    this.state = 3;
                }
                else
                {
                    float step = this.velocity * delta;
                    this.offsetY -= step;
                }
            }
            else if ( this.state == 3 )
            {
                this.velocity += 24.0F * delta;
                this.offsetY = this.velocity * delta + this.offsetY;

                if ( this.offsetY >= 0.0F )
                {
                    this.offsetY = 0.0F;
                    this.velocity = 0.0F;
                    this.state = 0;
                }
            }
            else if ( this.state == 4 )
            {
                this.timer -= delta;

                if ( this.timer <= 0.0F )
                {
                    // The cell is cleared only if this tile still occupies it, since another tile
                    // may already have moved in.
                    this.board.cellsMoving = true;

                    if ( this.board.getCell( this.slot ) == this )
                    {
                        this.board.removeCell( this.slot );
                    }

                    this.reset();
                    return 0;
                }
            }

            // A resting tile moves on into a free cell below it
            if ( this.state == 0 && this.board.getPhase() == 2 && !this.board.level.frozen )
            {
                int target = this.board.findDropTarget( this.slot );

                if ( target != -1 )
                {
                    int targetColumn = this.board.getColumn( target );
                    this.board.getRow( target );
                    int origin = this.slot;
                    int column = this.board.getColumn( origin );
                    int row = this.board.getRow( origin );
                    this.offsetX = overshootX;
                    // The tile restarts one cell above its target, less the overshoot: with
                    // overshootY 0.1, offsetY becomes -0.9, and a target one column to the right
                    // also gets offsetX -0.9 for a diagonal slide.
                    this.offsetY = -1.0F + overshootY;

                    if ( targetColumn > column )
                    {
                        this.offsetX = this.offsetY;
                    }
                    else if ( targetColumn < column )
                    {
                        this.offsetX = -this.offsetY;
                    }

                    if ( this.offsetX != 0.0F || this.offsetY != 0.0F )
                    {
                        this.board.setCell( target, this );
                        this.slot = target;
                        this.state = 1;

                        // When the tile leaves the top row, the board refills the origin cell, and
                        // the new tile inherits this tile's speed and overshoot so it follows
                        // without a gap.
                        if ( row == 0 )
                        {
                            this.board.updateCell( origin, delta, false );
                            PlayerSlot replacement = this.board.cellAt( column, row );

                            if ( replacement != null )
                            {
                                replacement.velocity = this.velocity;

                                if ( overshootX != 0.0F )
                                {
                                    replacement.offsetX = overshootX + replacement.offsetX;
                                }

                                if ( overshootY != 0.0F )
                                {
                                    replacement.offsetY = overshootY + replacement.offsetY;
                                }
                            }
                        }
                    }
                }
            }

            // On landing, the tile bounces with 30% of its speed, e.g. 18 becomes 5.4. A tile that
            // chained into another drop is back in state 1, so it does not bounce.
            if ( previousState == 1 && this.state == 0 )
            {
                this.board.addTokenDrop();

                if ( this.velocity > 0.0F )
                {
                    this.velocity *= 0.3F;
                    this.state = 2;
                }
            }

            // Any tile still moving keeps cellsMoving set, so the board runs another pass.
            if ( ( this.state != 1 || this.board.getPhase() == 2 ) && this.state != 0 )
            {
                this.board.cellsMoving = true;
            }
        }

        return 0;
    }
}

}
