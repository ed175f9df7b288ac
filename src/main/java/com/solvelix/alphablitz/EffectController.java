/*
 * Switches an owner's effect to a library item that is drawn either by a particle animation or by
 * one acquired image. selectItem does work only when the chosen item changes. It then frees
 * whichever of the two resources the new item does not use; dispose frees both.
 */
package com.solvelix.alphablitz;

class EffectController
{
	ItemGroup library = null;
	ItemDef current = null;
	
	// Particle animation
	JsonAnimation particles = null;

	// Animation image
	TextureRequest animation = null;

	// Transform
	float offsetX = 0.0f;
	float offsetY = 0.0f;
	float rotation = 0.0f;
	float scaleX = 1.0f;
	float scaleY = 1.0f;

	int mode = 0;

	public final int selectItem(AnimatedSprite owner, String name)
	{
		// Particles are assumed kept; each branch clears the flag of the resource it does not
		// need, and the cleanup below frees it.
		boolean particlesWereUsed = true;
		boolean animationWasUsed = false;

		ItemDef def = library.findItem(name);
		// An unknown name falls back to the first item; if that is null too, both resources are
		// freed.
		if (def == null)
			def = library.getItem(0);

		if (def != current)
		{
			current = def;

			if (current != null)
			{
				// A non-empty library name picks particles from "particles/<name>.json"; an empty
				// one picks an image named after the description.
				if (library.getName().length() != 0)
				{
					// Particle effect
					String path = "particles/" + library.getName() + ".json";

					// Make sure we have the correct particle animation
					if (particles == null)
					{
						particles = JsonAnimation.createAt(owner, 0, 0.0f, 0.0f, path, 1.0f, 1.0f);
					}
					else if (particles.getCurrentPath().compareTo(path) != 0)
					{
						particles.loadFile(path);
					}
				}
				else
				{
					// Movie effect
					animationWasUsed = true;
					particlesWereUsed = false;

					if (animation != null)
						animation.release();

					// Description "x" with label "y" loads "x_y"; an empty label loads "x".
					if (current.getLabel().length() != 0)
						animation = Assets2.loadImage(library.getDescription() + "_" + current.getLabel(), false, true);
					else
						animation = Assets2.loadImage(library.getDescription(), false, true);
					animation.acquire();
				}
			}
			else
			{
				particlesWereUsed = false;
			}

			if (!(animationWasUsed) && animation != null)
			{
				animation.release();
				animation = null;
			}

			if (!(particlesWereUsed) && particles != null)
			{
				particles.release();
				particles = null;
			}
		}

		return 0;
	}

	public final int dispose()
	{
		if (animation != null)
		{
			animation.release();
			animation = null;
		}
		
		if (particles != null)
		{
			particles.release();
			particles = null;
		}

		return 0;
	}
}
