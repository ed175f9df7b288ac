package com.solvelix.alphablitz;

class AssetCache
{
	static SortedStringListP movieCache;
	static SortedStringListQ animCache;
	/** Set-up flag of the movie module; only resetStatics writes it. */
	static boolean movieSetup;

	/**
	 * Must run before getAnim or getMovie, since both caches start out null.
	 */
	public static int initCaches()
	{
		movieCache = (new SortedStringListP()).clear();
		animCache = (new SortedStringListQ()).clear();

		return 0;
	}

	public static AvatarAnimation getAnim(String path, String slotParts)
	{
		// The key joins the path and slot parts, so one path with different parts is cached
		// separately.
		AvatarAnimation anim = animCache.get(path + slotParts);

		if (anim == null)
		{
			// Load the atlas data
			String atlasJson = Assets.resolveAssetPath(path + ".anim");
			DataMap atlasDataMap = (new DataMap()).parse(atlasJson);

			// Load sprite info for the atlas
			anim = (new AvatarAnimation()).setAnim(path + slotParts, atlasDataMap);

			animCache.put(path + slotParts, anim);
		}

		return anim;
	}

	public static MovieData getMovie(String path)
	{
		MovieData movie = movieCache.get(path);

		if (movie == null)
		{
			// Loaded once per path; later calls return the same instance.
			movie = (new MovieData()).load(path);

			movieCache.put(path, movie);
		}

		return movie;
	}
}
