/*
 * Parses the JSON that Assets.resolveAssetPath gives for path + ".movie" into a size, a time per
 * frame, a shape table and frames of placement events. It then gets the matching animation through
 * AssetCache and copies that animation's base image names into imageNames, whose length comes from
 * the movie's own image list. layerCount ends as one more than the highest slot any placement
 * names.
 */
package com.solvelix.alphablitz;

class MovieData
{
	int width = 0;
	int height = 0;
	float frameDuration = 0.0f;

	int imageCount = 0;
	String imageNames[] = StringUtil.emptyStringArray;

	FrameSlotData shapes[] = new FrameSlotData[0];

	int frameCount = 0;
	MovieFrame frames[] = new MovieFrame[0];

	int layerCount = 0;

	AvatarAnimation anim = null;

	public final MovieData load(String path)
	{
		String json = Assets.resolveAssetPath(path + ".movie");
		DataMap data = (new DataMap()).parse(json);

		width = data.getInt("width", 0);
		height = data.getInt("height", 0);
		frameDuration = data.getFloat("rate", 0.0f);
		// The file gives a rate, turned here into time per frame: rate 25 gives 0.04. A rate of
		// zero or less stays as read.
		if (frameDuration > 0.0f)
			frameDuration = 1.0f / frameDuration;

		// Images
		{
			JsonArray array = data.getArray("images");
			if (array != null)
			{
				// Only the count is used here; the names are filled from the animation at the end
				// of load.
				imageCount = array.size();
				imageNames = StringUtil.resizeStrings(imageNames, imageCount);
			}
		}

		// Shapes
		{
			JsonArray array = data.getArray("shapes");
			if (array != null)
			{
				shapes = (FrameSlotData[])StringUtil.resizeArray(shapes, array.size(), FrameSlotData.class);

				int s = 0;
				for (int i = 0, iEnd = array.size(); i < iEnd; ++i)
				{
					DataMap item = array.getObject(i);

					FrameSlotData shape = (new FrameSlotData()).copy();

					// A null entry still fills its position with a default shape, so shape indexes
					// match positions in the file.
					if (item != null)
					{
						shape.imageIndex = item.getInt("image", 0);
						shape.slotId = item.getInt("width", 0);
						shape.originX = item.getInt("height", 0);
						shape.offsetX = item.getInt("offsetX", 0);
						shape.offsetY = item.getInt("offsetY", 0);
					}

					shapes[s] = shape;
					++s;
				}
			}
		}

		// Frames
		{
			JsonArray array = data.getArray("movie");
			if (array != null)
			{
				frameCount = array.size();
				frames = (MovieFrame[])StringUtil.resizeArray(frames, frameCount, MovieFrame.class);

				int i = 0;
				int iEnd = array.size();
				// f and i advance together, so frames[f] holds entry i of the "movie" array.
				for (int f = 0; i < iEnd; ++f, ++i)
				{
					JsonArray innerArray = array.getArray(i);

					MovieFrame mover = (new MovieFrame()).init();

					// A missing inner array leaves the frame with no placements.
					if (innerArray != null)
					{
						mover.placements = (FrameEvent[])StringUtil.resizeArray(mover.placements, innerArray.size(), FrameEvent.class);

						int p = 0;
						for (int e = 0, eEnd = innerArray.size(); e < eEnd; ++e)
						{
							DataMap item = innerArray.getObject(e);

							FrameEvent placement = (new FrameEvent()).init();

							if (item != null)
							{
								// File types start at 0 and stored kinds start at 1, so "t": 0
								// becomes kind 1.
								placement.kind = item.getInt("t", 0) + 1;

								placement.slot = item.getInt("l", 0);
								// Slots 0 and 3 give layerCount 4.
								if (placement.slot + 1 > layerCount)
									layerCount = placement.slot + 1;

								placement.shapeIndex = item.getInt("s", 0);

								// Placement transform
								if (item.has("x") == true)
								{
									placement.x = item.getFloat("x", 0.0f);
									placement.y = item.getFloat("y", 0.0f);
									placement.scaleX = item.getFloat("sx", 0.0f);
									placement.scaleY = item.getFloat("sy", 0.0f);
									placement.rotation = item.getFloat("a", 0.0f);
									// The sign of the angle is flipped, so 90 becomes -90; the
									// check leaves zero as it is.
									if (placement.rotation != 0.0f)
										placement.rotation = -placement.rotation;
									placement.hasTransform = true;
								}

								// Placement parameter
								if (item.has("p") == true)
								{
									placement.alpha = item.getFloat("p", 0.0f);
									placement.hasAlpha = true;
								}
							}

							mover.placements[p] = placement;
							++p;
						}
					}

					frames[f] = mover;
				}
			}
		}

		// Get the anim for this movie
		anim = AssetCache.getAnim(path, "");
		// Pairs are copied up to the shorter of the two lists; further names stay as resizeStrings
		// left them.
		for (int i = 0, j = 0, t = anim.getBaseImageCount(); i < t && j < StringUtil.lengthOf(imageNames); ++j, ++i)
		{
			imageNames[j] = anim.getBaseImage(i);
		}

		return this;
	}
}
