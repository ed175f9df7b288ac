/*
 * Drives a SpineActor's animations by priority. One-shot poses go through playIfAllowed, which
 * queues the current loop behind each accepted pose, and looping poses go through playLoop, which
 * makes them the loop to return to. blitzDepth counts accepted blitz starts: collect and
 * updateMultiplier do nothing while it is positive, and only the end call that brings it back to
 * zero restores the front skin and idle loop. setFacing switches the skin between "front" and
 * "3q", and awesome and poke only run while facing is 0.
 */
package com.solvelix.alphablitz;

class CharacterAnimator 
{
	public final CharacterAnimator init(SpineActor c, String idle)
	{
		character = c;
		idleAnim = idle;
		currentAnim = idle;
		// facing already starts at 0, so this call changes nothing; setSkin only runs when the
		// value differs.
		setFacing(0);
		return this;
	}
	
	public final int reset()
	{
		blitzDepth = 0;
		setFacing(0);
		
		// immediate=true skips the priority check, so this pose cuts into any one-shot that is
		// playing; the idle loop is queued to follow it.
		playIfAllowed("awesome_front", 0, -1.f, true);
		playLoop( idleAnim, -1.f);
		
		return 0;
	}
	
	public final int flyDown(String idle)
	{
		// An empty string keeps the previous idle animation.
		if ( idle.length()!=0) idleAnim = idle;
		setFacing(0);
		
		playIfAllowed("fly_down_front", 0, -1.f, true);
		playLoop( idleAnim, -1.f);
		return 0;
	}
	

	public final int flyUp()
	{
		setIdle("idle_main_front");
		setFacing(0);
		
		playIfAllowed("fly_up_front", 0, -1.f, true);
		character.stopSkeleton();
		
		return 0;
	}
	
	//idle/victory
	public final int setIdle(String idle)
	{
		idleAnim = idle; 
		// currentAnim is set before the pose plays, so the loop that playIfAllowed queues behind
		// it is this new idle.
		currentAnim = idleAnim;
		setFacing( 0); 
		// Immediate override
		playIfAllowed(idleAnim, 0, -1.f, true);
		
		return 0;
	}
	
	public final int collect()
	{
		// Skipped while any blitz is active.
		if ( blitzDepth > 0) return 0;
		
		// Priority 1; facing is set on the field only, with no skin call, and only when the pose
		// was accepted.
		if ( playIfAllowed("multiplier_collect_front", 1, -1.f, false))
			facing = 0;
		
		return 0;
	}
	
	public final int updateMultiplier()
	{
		if ( blitzDepth > 0) 
			return 0; 
		
		if ( playIfAllowed("multiplier_front", 2, -1.f, false))
			facing = 0;
		
		return 0;
	}
	
	public final int playVictory() {
		
		setFacing(0);
		// 100 outranks every other priority used here, but an equal 100 pose still running refuses
		// it, since the check is >=.
		playIfAllowed("victory_start_front", 100, -1.f, false);
		playLoop("victory_loop_front", -1.f);
		
		return 0;
	}
	
	public final int startBlitz()
	{
		// blitzDepth only grows when the start pose is accepted, so a refused start needs no
		// matching end. Example: two accepted starts give depth 2; the first end leaves 1 with no
		// change, the second reaches 0 and restores idle.
		if ( playIfAllowed("blitz_start_3q", 0+20, -1.f, false))
		{
			setFacing(1);
			playLoop( "blitz_loop_3q", -1.f);
			
			blitzDepth++;
		}
		
		return 0;
	}
	
	public final int endBlitz()
	{
		if ( blitzDepth > 0){
			blitzDepth--;
			if ( blitzDepth==0)
			{
				setFacing(0);
				playLoop(idleAnim, -1.f);
			}
		}
		
		return 0;
	}
	
	public final int startBlitzAnim()
	{
		// Same steps as startBlitz on the same counter, so either end method balances either start
		// method.
		if ( playIfAllowed("blitz_start_3q", 0+20, -1.f, false))
		{
			setFacing(1);
			playLoop( "blitz_loop_3q", -1.f);
			
			blitzDepth++;
		}
		
		return 0;
	}
	
	public final int endBlitzAnim()
	{
		if ( blitzDepth > 0){
			blitzDepth--;
			if ( blitzDepth==0)
			{
				setFacing(0);
				playLoop(idleAnim, -1.f);
			}
		}
		
		return 0;
	}
	
	public final int awesome()
	{
		// Only animate if facing front
		if ( facing==0)
			playIfAllowed("awesome_front", 0, -1.f, false);
		
		return 0;
	}
	
	/**
	 * reset() does not clear pokeCount, so the escalation carries across resets.
	 */
	int pokeCount = 0;
	public final int poke()
	{
		// Only animate if facing front
		if( facing==0)
		{
			pokeCount++;
			// Pokes 1 and 2 play poke_front, pokes 3 and 4 play poke2_front, and after that
			// poke_front plays when RandomUtil.random(3.f) is below 2.
			if ( pokeCount < 3)
				playIfAllowed( "poke_front", 0, -1.f, true);
			else if ( pokeCount < 5)
				playIfAllowed( "poke2_front", 0, -1.f, true);
			else
			{
				if ( RandomUtil.random(3.f) < 2.f)
					playIfAllowed("poke_front", 0, -1.f, true);
				else
					playIfAllowed("poke2_front", 0, -1.f, true);
			}
		}
		
		return 0;
	}
	
	
	public final int setFacing( int aFacing)
	{
		// Values other than 0 or 1 are stored but change no skin.
		if ( facing!=aFacing)
		{
			facing = aFacing;
			if ( facing==0)
				character.setSkin("front");
			else if ( facing==1)
				character.setSkin("3q");
		}
		
		return 0;
	}
	
	//priority: 0 idle/poke, 1 collect, 2 multiplier, 20 blitz, 100 victory
	public final boolean playIfAllowed( String pose, int priority, float timeScale, boolean immediate) {
		
		boolean result = false;
		
		if ( pose.compareTo("")!=0)
		{
			if ( character!=null)
			{
				// Refuses a non-immediate pose whose priority is not higher than the last accepted
				// one while that one is still running. Example: with multiplier (2) playing,
				// collect (1) is refused, but multiplier over collect plays.
				if ( !immediate && lastPriority >= priority && character.onAdded() && !character.isComplete()) return false;
				
				Animation animation = character.findBone(pose);
				if ( animation==null) return false;
			
				// lastPriority only changes when a pose is accepted; once the track completes,
				// isComplete lets any priority through.
				lastPriority = priority;
				character.playTrack(animation, false, timeScale, false);
				//resume the current loop afterwards
				character.queueAnimation(currentAnim, true, animSpeed, true);
			}
			
			// With no character attached, a nonempty pose still returns true.
			result = true;
		}
		
		return result;
	}
	

	public final int playLoop(String pose, float aAnimSpeed)
	{
		if ( pose.compareTo("")!=0 && character!=null)
		if ( null!=character.findBone(pose))
		{
			// Stored so that later one-shots resume this loop. If the track is complete it plays
			// at once, otherwise it is queued after the running track.
			currentAnim = pose;
			animSpeed = aAnimSpeed;
			// Play right away if nothing else is playing
			if ( character.isComplete())
				character.playAnimation(pose, true, animSpeed, true);
			else
				character.queueAnimation(pose, true, animSpeed, true);
		}
			
		return 0;
	}


	
	int lastPriority = 0;
	int blitzDepth = 0; // Ignore idle if blitz active
	float animSpeed = -1.f;

	String currentAnim = "";
	SpineActor character = null;
	int facing = 0; // 0=front, 1=3q
	String idleAnim = "";
}
