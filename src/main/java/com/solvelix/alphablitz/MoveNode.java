/*
 * Moves the parent's model to a target through setPivotScale on layer 128, using the easing flags.
 * onBegin records the offset from the model's current shift to the target. Each tick scales that
 * offset by the eased fraction remaining/duration, which falls from 1 to 0, so the model ends on
 * the target.
 */
package com.solvelix.alphablitz;

class MoveNode extends GameNode
{
	public final int attachMove(GameNode scene2, float xx, float yy, float time, int easing)
	{
		// The easing value is stored as flags, which applyEasing reads.
		super.attachTo(scene2, 128, easing, 0);
		if ( !isDone())
		{
		targetX = xx;
		targetY = yy;
		duration = time;
		}
		
		return 0;
	}
	
	float targetX = 0.f;
	float targetY = 0.f;
	float duration = 0.f;
	float remaining = 0.f;
	float deltaX = 0.f;
	float deltaY = 0.f;

	public static Object obtainMove()
	{
		Pool pool = PooledObject.acquire( 114);
		if( pool.size() > 0)
		{
			return pool.pop();
		}
		else
			return new MoveNode().withSlot(114);
	}



	@Override
	public final int onInit()
	{
		duration = 0.f;
		remaining = 0.f;
		targetX = 0.f;
		targetY = 0.f;
		deltaX = 0.f;
		deltaY = 0.f;
		return 0;
	}
	public final MoveNode withSlot(int slot)
	{
		super.withPoolIndex(slot);
		return this;
	}

	@Override
	public final int finish()
	{
		if ( !isDone())
		{
			super.finish();
			// finish only jumps to the target when flag bit 1 is set.
			if ( hasFlag(1))
			getModel().setPivotScale(targetX, targetY);
		}
		
		return 0;
	}

	static public MoveNode createFrom( GameNode attachToSprite, float xx, float yy , float time, int easing)
	{
		MoveNode newPtr1;
		if( null== attachToSprite)
			newPtr1 = null;
		else {
			newPtr1 = StringUtil.castTo(MoveNode.class, obtainMove());
			newPtr1.attachMove( attachToSprite, xx, yy, time, easing);
		}
		return newPtr1;

	}

	static public MoveNode createAt( Sprite e, float xx, float yy , float time, int easing)
	{
		MoveNode newPtr1;
		// Null or root sprites get no move, and the caller receives null.
		if( null== e || e.isRoot())
			newPtr1 = null;
		else {
			newPtr1 = StringUtil.castTo(MoveNode.class, obtainMove());
			newPtr1.attachMove( e.getTouchHandler(), xx, yy, time, easing);
		}
		return newPtr1;

	}

	// overrides
	@Override
	public final int onBegin()
	{
		
		// A zero or negative duration places the model on the target at once.
		if ( duration <= 0.f)
		{
			getModel().setPivotScale( targetX, targetY);
			setDone(true);
		}
		else
		{
			deltaX = getModel().getShiftX()-targetX;
			deltaY = getModel().getShiftY()-targetY;
			remaining = duration;
		}
		
		return 0;
	}

	@Override
	public final int onTick(float delta)
	{
		remaining-= delta;
		if ( remaining <= 0)
		{
			getModel().setPivotScale( targetX, targetY);
			setDone(true);
		}
		else
		{
			// Example: duration 1 and remaining 0.25 with no easing flag leave a quarter of the
			// offset, so the model is 75% of the way.
			float rr = applyEasing(remaining/duration);
			getModel().setPivotScale( targetX + rr*deltaX, targetY + rr*deltaY);
		}
		
		return 0;
	}
	
}
