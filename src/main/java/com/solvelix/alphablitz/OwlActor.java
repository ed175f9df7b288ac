/*
 * Keeps a Spine character following whichever Sprite currently owns it under a key. setOwner and
 * clearIfOwner only store the key and owner. onTick compares them with the last seen pair and
 * plays one transition: move to a new owner, fly down for "game", a single fly-down for "main", a
 * fade-in otherwise, or fly up and fade out when the owner is cleared. It then snaps the character
 * to its target when they differ. onDrawableSet must run first, since onTick returns while staff
 * is null.
 */
package com.solvelix.alphablitz;

class OwlActor extends SceneNode
{
	public final int clearIfOwner(String key, Sprite owner)
	{
		// Only revoke if us
		if ( key.compareTo( this.key) == 0 && owner == this.owner)
		{
			// Both key and owner must match, so an earlier claimant cannot clear a newer claim.
			this.key = "";
			this.owner = null;
		}
		
		return 0;
	}
	
	public final int setOwner(String key, Sprite owner)
	{
		this.key = key;
		this.owner = owner;
		
		return 0;
	}
	
	public final OwlActor setup(Scene2 scene)
	{
		super.attachTo(scene, 128, "owl");
		setAnimType(0);
		this.setDepth(90);
		
		return this;
	}
	
	
	@Override
	public final Widget filterEvent(Widget self, boolean didChange)
	{
		return Widget.newLink(self, 0.f,0.f,1.f,1.f,126, 90,
				"owl", "owl", "idle_main_front", "front")
			.setAlign(11)
			.setVisible(false);
	}
	
	@Override
	public final int onDrawableSet(Sprite model)
	{
		staff = StringUtil.castTo(SpineActor.class, model );
		// Create particle node

		staffEntity = Sprite.create(staff, 0, 0.f,0.f,1.f,1.f, 0.f, 0.f,1.f,1.f, 0.f, 0, 1.f, 0xFFFFFF);
		// Attaches a particle sprite to the skeleton's "staffNode".
		staff.attachActor(staffEntity, "staffNode", "particle", 0.f,0.f,1.f,1.f, 0.f, true, false);

		animator2 = new CharacterAnimator().init(staff, "idle_main_front");
		
		if ( null!=target)
		{
			staff.setOffset(target.getPosX(), target.getPosY());
		}
		
		return 0;
	}
	
	@Override
	public final int onTick(float delta)
	{
		if ( null==staff) return 0;
		
		
		
		// Compare active scene to last tracked scene
		if ( lastState.compareTo(key) != 0 || target != owner)
		{
			if ( null!=owner)
			{
				if ( null!=target)
				{
					// Switching owners moves over 0.25s after a 0.25s delay.
					MoveEffect.createFromModel(staff,owner.getPosX(), owner.getPosY(), 0.25f, 0)
						.withDelay(0.25f);
					animator2.reset();
				}
				
				else if ( key.compareTo("game")==0)
				{
					staff.setVisible(true);
					staff.setParentAlpha(1.f);
					staff.fadeIn(".3", 0.25f, false)
						.withDelay(0.15f);
					animator2.flyDown("idle_game_front");
				}
				
				else if ( key.compareTo("main")==0 && !mainPlayed)
				{
					// mainPlayed allows the "main" fly-down only once; later "main" claims take
					// the fade-in branch.
					staff.setVisible(true);
					staff.setParentAlpha(1.f);
					staff.fadeIn("", 0.1f, false);
					animator2.flyDown("idle_main_front");
					mainPlayed = true;
				}
				
				else
				{
					staff.setVisible(true);
					staff.setParentAlpha(1.f);
					staff.fadeIn("", 0.5f, false);
					animator2.setIdle("idle_main_front");
				}
				
			}
			else if ( null!=target)
			{
				if ( lastState.compareTo("game")==0)
				{
					// Leaving "game" flies up and fades out after a 0.75s delay.
					animator2.flyUp();
					staff.fadeOut("", 0.1f, true, true)
						.withDelay(0.75f);
				}
				else
					staff.fadeOut("", 0.5f, false, false);
			}
			
			
			// Recorded after the transition, so this block runs once per change.
			lastState = key;
			target = owner;
		}
		
		// Position is forced only when staff reports no active child for 2 and it differs from the
		// target.
		if ( null!=target)
		{
			// Double check position
			if ( !staff.hasActiveChild(2)
			&& (	staff.getPosX() != target.getPosX()
				|| staff.getPosY() != target.getPosY()
			))
				staff.setOffset(target.getPosX(), target.getPosY());
		}
		

		
		return 0;
	}
	
	@Override
	public final int onStop()
	{
		
		
		if ( null!=target && null!=staff)
		{
			// Snaps to the target on stop.
			staff.setOffset(target.getPosX(), target.getPosY());
		}
		
		return 0;
	}
	
	
	boolean mainPlayed = false;
	SpineActor staff = null;
	Sprite staffEntity = null;
	Sprite target = null;
	Sprite owner = null;
	String lastState = "";
	String key = "";
	
	CharacterAnimator animator2 = null;
}
