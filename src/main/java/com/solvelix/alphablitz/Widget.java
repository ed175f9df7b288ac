/*
 * Lays out a tree of rectangles that are resized from a base size to a scaled size, and keeps
 * integer-keyed string properties on each node for a renderer to read. Each Widget holds its
 * children in a map keyed by node id. resize computes this node's scaled size with applyScale,
 * places it with updateAnchors and, if edge bits are set, layoutAnchors, then adds the parent
 * origin and the pivot offset and recurses into the children with the ratio of new size to base
 * size. Children with the 262144 bit are instead fitted around the widgets listed in anchorIds by
 * layoutChildren, which runs after their regular siblings have been resized so those bounds are
 * current. Static factory methods add typed children and store only non-default values, with
 * floats kept as hundredths.
 */
package com.solvelix.alphablitz;

class Widget
{
	/**
	 * Children keyed by node id; addChild returns the existing entry for a repeated id instead of
	 * replacing it.
	 */
	IntDifferenceSorter children = new IntDifferenceSorter().init();
	float scaledWidth = 0.0F;
	float scaledHeight = 0.0F;
	/**
	 * Set when this node or a descendant needs relayout. markDirty propagates it upward, and while
	 * it is set setSize relays out even when the size is unchanged.
	 */
	boolean dirty = false;
	/**
	 * Unscaled size that scale factors multiply. resize and setSize divide the scaled size by it
	 * to get the ratios handed to children.
	 */
	float baseWidth = 0.0F;
	float baseHeight = 0.0F;
	/**
	 * Layout bitmask. Layout methods test groups of bits together through the masks 24, 6, 1920,
	 * 122880, 62914560, 63039360 and 6144.
	 */
	int flags = 0;
	float x = 0.0F;
	float y = 0.0F;
	/**
	 * Negative disables the clamp in resize; otherwise the ratio between the two scale factors is
	 * limited to this value.
	 */
	float maxAspectRatio = -1.0F;
	/**
	 * When set, applyScale interpolates linearly from scaleValueMin to scaleValueMax as the
	 * smaller screen side goes from scaleCurveMin to scaleCurveMax.
	 */
	boolean hasScaleCurve = false;
	float scaleCurveMin = -1.0F;
	float scaleValueMin = -1.0F;
	float scaleCurveMax = -1.0F;
	float scaleValueMax = -1.0F;
	/**
	 * Unscaled distance from the edge chosen by the alignment bits; a committed resize overwrites
	 * it with the final position.
	 */
	float offsetX = 0.0F;
	float offsetY = 0.0F;
	/**
	 * Pivot fractions of the scaled size. applyOffset shifts x by scaledWidth*scaleX, and
	 * layoutChildren subtracts the same amount when it reads an anchor widget's bounds.
	 */
	float scaleX = 0.0F;
	float scaleY = 0.0F;
	/**
	 * Ids looked up recursively from the root passed to layoutChildren; their combined bounds
	 * become this widget's rectangle.
	 */
	IntList anchorIds = new IntList().init();
	int nodeId = IntPacking.pack(0, -1);
	Widget parent = null;
	/**
	 * Numbers are stored here as decimal text, and floats as hundredths; see setFloat and
	 * getFloat.
	 */
	IntDifferenceOrder properties = new IntDifferenceOrder().init();

	/**
	 * Checks direct children first. If recursive, it then searches each child's subtree
	 * depth-first and returns the first match; it returns null when nothing matches.
	 */
	public final Widget findDescendant(int id, boolean recursive)
	{
		Widget found = this.children.get(id);
		if (found == null)
		{
			if (recursive)
			{
				QtNodeStack childIterator = this.children.iterator();

				while (childIterator.hasNext())
				{
					found = childIterator.pop().getData().findDescendant(id, true);
					if (found != null)
					{
						return found;
					}
				}
			}

			found = null;
		}

		return found;
	}


	public final boolean hasNoChildren()
	{
		return this.children.isEmpty();
	}

	/**
	 * Returns 1 only when every bit of the mask is set, so a two-bit mask such as 24 needs both
	 * bits; a zero mask always gives 1.
	 */
	public final int hasFlag(int flag)
	{
		return (this.flags & flag) == flag ? 1 : 0;
	}

	/**
	 * Bits 1048576 and 2097152 freeze width and height at their current values. Otherwise bit 32
	 * or 4096 (width) and bit 64 or 2048 (height) choose the min or max scale over the axis's own
	 * scale, and the bit checked first wins.
	 */
	public final int applyScale(float widthScale, float heightScale, float minScale, float maxScale)
	{
		if (this.hasFlag(1048576) == 0)
		{
			if (this.hasFlag(32) != 0)
			{
				this.scaledWidth = this.baseWidth * minScale;
			} else if (this.hasFlag(4096) != 0)
			{
				this.scaledWidth = this.baseWidth * maxScale;
			} else
			{
				this.scaledWidth = this.baseWidth * widthScale;
			}
		}

		if (this.hasFlag(2097152) == 0)
		{
			if (this.hasFlag(64) != 0)
			{
				this.scaledHeight = this.baseHeight * minScale;
			} else if (this.hasFlag(2048) != 0)
			{
				this.scaledHeight = this.baseHeight * maxScale;
			} else
			{
				this.scaledHeight = this.baseHeight * heightScale;
			}
		}

		if (this.hasScaleCurve)
		{
			// the smaller screen side picks the scale between the curve's end points
			float screenSize = GameMain.getScreenWidth();
			float screenHeight = GameMain.getScreenHeight();
			// Keeps the smaller side: on an 800x480 screen, screenSize becomes 480.
			if (!(screenSize < screenHeight))
			{
				screenSize = screenHeight;
			}

			float curveScale;
			// Outside the range the end values are used. Inside it the value is interpolated: with
			// 320 mapping to 0.8 and 640 to 1.2, a 480 side gives (480-320)/320*0.4+0.8 = 1.0.
			if (screenSize < this.scaleCurveMin)
			{
				curveScale = this.scaleValueMin;
			} else if (screenSize > this.scaleCurveMax)
			{
				curveScale = this.scaleValueMax;
			} else
			{
				float valueRange = this.scaleValueMax - this.scaleValueMin;
				float curveRange = this.scaleCurveMax - this.scaleCurveMin;
				float valueStart = this.scaleValueMin;
				curveScale = (screenSize - this.scaleCurveMin) / curveRange * valueRange + valueStart;
			}

			// The curve factor multiplies the flag-based result and again skips frozen axes.
			if (this.hasFlag(1048576) == 0)
			{
				this.scaledWidth *= curveScale;
			}

			if (this.hasFlag(2097152) == 0)
			{
				this.scaledHeight *= curveScale;
			}
		}

		return 0;
	}

	/**
	 * The value of flags&24 chooses the alignment. With 16 the offset is measured leftward from
	 * the parent's right edge, with 24 the widget is centered and then offset, and with 8 the
	 * offset alone is the position.
	 */
	public final float computeAnchorX(float parentWidth, float widthScale, float heightScale)
	{
		float offset = this.offsetX * widthScale;
		float result;
		if ((this.flags & 24) == 16)
		{
			result = parentWidth - this.scaledWidth - offset;
		} else if ((this.flags & 24) == 24)
		{
			result = (parentWidth - this.scaledWidth) / 2.0F + offset;
		} else if ((this.flags & 24) == 8)
		{
			result = offset;
		} else
		{
			// With no alignment bits, a width scaled by the smaller scale (bit 32) is shifted by
			// half the scale difference times its own width when widthScale is larger. For
			// widthScale 2 and heightScale 1.5 the shift is 0.25*scaledWidth.
			float centering = 0.0F;
			if (this.hasFlag(32) != 0 && heightScale < widthScale)
			{
				centering = (widthScale - heightScale) / 2.0F;
			}

			result = centering * this.scaledWidth + offset;
		}

		return result;
	}


	/**
	 * Vertical counterpart of computeAnchorX, using mask 6 and bit 64. The result is truncated to
	 * int, so y loses its fraction while x keeps it.
	 */
	public final int computeAnchorY(float parentHeight, float widthScale, float heightScale)
	{
		float offset = this.offsetY * heightScale;
		float result;
		if ((this.flags & 6) == 4)
		{
			result = (parentHeight - this.scaledHeight - offset);
		} else if ((this.flags & 6) == 6)
		{
			result = (parentHeight - this.scaledHeight) / 2.0F + offset;
		} else if ((this.flags & 6) == 2)
		{
			result = offset;
		} else
		{
			float centering = 0.0F;
			if (this.hasFlag(64) != 0 && widthScale < heightScale)
			{
				centering = (heightScale - widthScale) / 2.0F;
			}

			result = centering * this.scaledHeight + offset;
		}

		return (int) result;
	}


	/**
	 * Must follow applyScale, because both anchor computations read scaledWidth and scaledHeight.
	 */
	public final int updateAnchors(float parentWidth, float parentHeight, float widthScale, float heightScale)
	{
		this.x = this.computeAnchorX(parentWidth, widthScale, heightScale);
		this.y = this.computeAnchorY(parentHeight, widthScale, heightScale);
		return 0;
	}

	/**
	 * Pins edges of this widget to the parent's edges, using margins measured at base size. Three
	 * bit groups are checked in order: margins times minScale (1920), margins times maxScale
	 * (122880), and raw margins (62914560). A later group overrides an earlier one on the same
	 * edge.
	 */
	public final int layoutAnchors(float parentWidth, float parentHeight, float top, float bottom, float left, float right, float widthScale, float heightScale, float minScale, float maxScale)
	{
		float scaledTop;
		float scaledBottom;
		float scaledLeft;
		float scaledRight;
		float newLeft;
		float newTop;
		float newRight;
		float newBottom;
		if ((this.flags & 1920) != 0)
		{
			scaledTop = top * minScale;
			scaledBottom = bottom * minScale;
			scaledLeft = left * minScale;
			scaledRight = right * minScale;
			newLeft = -9999.0F;
			newTop = -9999.0F;
			newRight = -9999.0F;
			newBottom = -9999.0F;
			if (this.hasFlag(512) != 0)
			{
				newLeft = scaledLeft;
			}

			if (this.hasFlag(1024) != 0)
			{
				newRight = parentWidth - scaledRight;
			}

			if (this.hasFlag(128) != 0)
			{
				newTop = scaledTop;
			}

			if (this.hasFlag(256) != 0)
			{
				newBottom = parentHeight - scaledBottom;
			}
		} else
		{
			// No min-scale bits are set, so every edge starts unpinned and only the later groups
			// can pin it.
			newBottom = -9999.0F;
			newLeft = -9999.0F;
			newRight = -9999.0F;
			newTop = -9999.0F;
		}

		if ((this.flags & 122880) != 0)
		{
			scaledTop = top * maxScale;
			scaledBottom = bottom * maxScale;
			scaledLeft = left * maxScale;
			scaledRight = right * maxScale;
			if (this.hasFlag(32768) != 0)
			{
				newLeft = scaledLeft;
			}

			if (this.hasFlag(65536) != 0)
			{
				newRight = parentWidth - scaledRight;
			}

			if (this.hasFlag(8192) != 0)
			{
				newTop = scaledTop;
			}

			if (this.hasFlag(16384) != 0)
			{
				newBottom = parentHeight - scaledBottom;
			}
		}

		if ((this.flags & 62914560) != 0)
		{
			if (this.hasFlag(4194304) != 0)
			{
				newLeft = left;
			}

			if (this.hasFlag(8388608) != 0)
			{
				newRight = parentWidth - right;
			}

			if (this.hasFlag(16777216) != 0)
			{
				newTop = top;
			}

			if (this.hasFlag(33554432) != 0)
			{
				newBottom = parentHeight - bottom;
			}
		}

		// -9999 marks an edge that no flag pins
		float unsetLimit = -9998.0F;
		if (newLeft > unsetLimit && newRight > unsetLimit)
		{
			this.x = newLeft;
			this.scaledWidth = newRight - newLeft;
		} else if (newLeft > unsetLimit)
		{
			this.x = newLeft;
		} else if (newRight > unsetLimit)
		{
			this.x = newRight - this.scaledWidth;
		}


		// Same rule vertically; stretching replaces the height that applyScale produced.
		if (newTop > unsetLimit && newBottom > unsetLimit)
		{
			this.y = newTop;
			this.scaledHeight = newBottom - newTop;
		} else if (newTop > unsetLimit)
		{
			this.y = newTop;
		} else if (newBottom > unsetLimit)
		{
			this.y = newBottom - this.scaledHeight;
		}


		return 0;
	}

	/**
	 * With scaledWidth 100 and scaleX -0.5, x moves 50 to the left.
	 */
	public final int applyOffset()
	{
		this.x += this.scaledWidth * this.scaleX;
		this.y += this.scaledHeight * this.scaleY;
		return 0;
	}

	public float getScaledWidth()
	{
		return this.scaledWidth;
	}

	public float getScaledHeight()
	{
		return this.scaledHeight;
	}

	public final float getX()
	{
		return this.x;
	}

	public final float getY()
	{
		return this.y;
	}

	/**
	 * Fits this widget to the union of its anchor widgets' rectangles, then resizes its regular
	 * children and lays out its own anchored children. Callers pass the parent as root, so anchors
	 * are looked up among the parent's descendants.
	 */
	public final int layoutChildren(Widget root, float originX, float originY)
	{
		float startWidth = this.baseWidth;
		float startHeight = this.baseHeight;
		this.dirty = false;
		// If no anchor is found, the extremes stay at their start values and the width becomes
		// 0-100000.
		float minX = 100000.0F;
		float minY = 100000.0F;
		float maxX = 0.0F;
		float maxY = 0.0F;

		// fit this widget around the bounds of its anchor widgets
		Widget widget;
		IntIterator anchorIterator = this.anchorIds.iterator();
		while (anchorIterator.hasNext())
		{
			widget = root.findDescendant(anchorIterator.next(), true);
			if (widget != null)
			{
				// An anchor's x and y include its pivot shift, so subtracting scaledWidth*scaleX
				// recovers its left and top edges.
				float pivotWidth = widget.getScaledWidth() * widget.scaleX;
				float pivotHeight = widget.getScaledHeight() * widget.scaleY;
				float left = widget.getX() - pivotWidth;
				float top = widget.getY() - pivotHeight;
				if (left < minX)
				{
					minX = left;
				}

				if (top < minY)
				{
					minY = top;
				}

				float right = left + widget.getScaledWidth();
				float bottom = widget.getScaledHeight() + top;
				if (right > maxX)
				{
					maxX = right;
				}

				if (bottom > maxY)
				{
					maxY = bottom;
				}
			}
		}

		this.x = minX;
		this.y = minY;
		this.scaledWidth = maxX - minX;
		this.scaledHeight = maxY - minY;
		// Bit 131072 makes the position relative to the given origin, which is the parent's
		// position.
		if ((this.flags & 131072) != 0)
		{
			this.x += originX;
			this.y += originY;
		}

		this.applyOffset();
		// The ratios compare the fitted size with the base size and become the children's scale
		// factors.
		float widthRatio = this.scaledWidth / startWidth;
		float heightRatio = this.scaledHeight / startHeight;
		QtNodeStack childIterator = this.children.iterator();

		while (childIterator.hasNext())
		{
			widget = childIterator.pop().getData();
			// Anchored children are skipped here and handled in the second pass, after every
			// regular sibling has its final rectangle.
			if (widget.hasFlag(262144) == 0)
			{
				widget.resize(this.scaledWidth, this.scaledHeight, widthRatio, heightRatio, this.x, this.y, false);
			}
		}

		childIterator = this.children.iterator();

		while (childIterator.hasNext())
		{
			widget = childIterator.pop().getData();
			if (widget.hasFlag(262144) != 0)
			{
				widget.layoutChildren(this, this.x, this.y);
			}
		}

		return 0;
	}

	/**
	 * widthScale and heightScale are the parent's current-to-base size ratios. With commit, the
	 * final position and size become the new offset and base size, so later resizes start from
	 * them; children are always resized with commit false.
	 */
	public final int resize(float parentWidth, float parentHeight, float widthScale, float heightScale, float originX, float originY, boolean commit)
	{
		this.dirty = false;
		if (this.maxAspectRatio >= 0.0F)
		{
			// With maxAspectRatio 1.5, scales 3 and 1 become 1.5 and 1. The second test sees the
			// already clamped widthScale.
			if (widthScale / heightScale > this.maxAspectRatio)
			{
				widthScale = heightScale * this.maxAspectRatio;
			}

			if (heightScale / widthScale > this.maxAspectRatio)
			{
				heightScale = widthScale * this.maxAspectRatio;
			}
		}

		float startWidth = this.baseWidth;
		float startHeight = this.baseHeight;
		float minScale;
		if (widthScale < heightScale)
		{
			minScale = widthScale;
		} else
		{
			minScale = heightScale;
		}

		float maxScale;
		if (widthScale > heightScale)
		{
			maxScale = widthScale;
		} else
		{
			maxScale = heightScale;
		}

		// Bits 2048 and 4096 cap maxScale so that the base size times it fits the parent, unless
		// bit 67108864 (width) or 134217728 (height) allows overflow. For example, base width 200
		// in a parent 300 wide turns maxScale 2 into 1.5.
		if ((this.flags & 6144) != 0)
		{
			if (this.baseWidth * maxScale > parentWidth && this.hasFlag(67108864) == 0)
			{
				maxScale = parentWidth / this.baseWidth;
			}

			if (this.baseHeight * maxScale > parentHeight && this.hasFlag(134217728) == 0)
			{
				maxScale = parentHeight / this.baseHeight;
			}
		}

		// The mask joins all three edge groups of layoutAnchors. The margins are first measured at
		// scale 1 against the parent's base size, and layoutAnchors rescales them after the widget
		// itself is scaled.
		if ((this.flags & 63039360) != 0)
		{
			// Dividing by the scale recovers the parent's base size: 600 wide at widthScale 2
			// gives 300.
			float unscaledWidth = parentWidth / widthScale;
			float unscaledHeight = parentHeight / heightScale;
			this.applyScale(1.0F, 1.0F, 1.0F, 1.0F);
			int left = (int) this.computeAnchorX(unscaledWidth, 1.0F, 1.0F);
			int top = this.computeAnchorY(unscaledHeight, 1.0F, 1.0F);
			// The bottom and right margins are the space left after the base-size box is placed at
			// top and left.
			float bottom = unscaledHeight - (top + this.baseHeight);
			float right = unscaledWidth - (left + this.baseWidth);
			this.applyScale(widthScale, heightScale, minScale, maxScale);
			this.updateAnchors(parentWidth, parentHeight, widthScale, heightScale);
			this.layoutAnchors(parentWidth, parentHeight, top, bottom, left, right, widthScale, heightScale, minScale, maxScale);
		} else
		{
			this.applyScale(widthScale, heightScale, minScale, maxScale);
			this.updateAnchors(parentWidth, parentHeight, widthScale, heightScale);
		}

		if ((this.flags & 131072) != 0)
		{
			this.x += originX;
			this.y += originY;
		}

		this.applyOffset();
		float widthRatio = this.scaledWidth / startWidth;
		float heightRatio = this.scaledHeight / startHeight;
		QtNodeStack childIterator = this.children.iterator();

		// Every child is resized here, anchored ones included, and the anchored ones are then laid
		// out again in the second pass.
		while (childIterator.hasNext())
		{
			childIterator.pop().getData().resize(this.scaledWidth, this.scaledHeight, widthRatio, heightRatio, this.x, this.y, false);
		}

		childIterator = this.children.iterator();

		while (childIterator.hasNext())
		{
			Widget child = childIterator.pop().getData();
			if (child.hasFlag(262144) != 0)
			{
				child.layoutChildren(this, this.x, this.y);
			}
		}

		if (commit)
		{
			this.offsetX = this.x;
			this.offsetY = this.y;
			this.baseWidth = this.scaledWidth;
			this.baseHeight = this.scaledHeight;
		}

		return 0;
	}

	/**
	 * Sets the scaled size directly, leaves the position as it is, and relays out the children
	 * with ratios to the base size. Nothing happens when the size is unchanged and the node is not
	 * dirty. Unlike resize, commit is passed on to the children.
	 */
	public final int setSize(float width, float height, boolean commit)
	{
		if (this.scaledWidth != width || this.scaledHeight != height || this.dirty)
		{
			this.dirty = false;
			float widthRatio = width / this.baseWidth;
			float heightRatio = height / this.baseHeight;
			this.scaledWidth = width;
			this.scaledHeight = height;
			QtNodeStack childIterator = this.children.iterator();

			while (childIterator.hasNext())
			{
				Widget child = childIterator.pop().getData();
				if (child.hasFlag(262144) == 0 && child != null)
				{
					child.resize(width, height, widthRatio, heightRatio, this.x, this.y, commit);
				}
			}

			childIterator = this.children.iterator();

			while (childIterator.hasNext())
			{
				Widget child = childIterator.pop().getData();
				if (child.hasFlag(262144) != 0 && child != null)
				{
					child.layoutChildren(this, this.x, this.y);
				}
			}

			if (commit)
			{
				this.offsetX = this.x;
				this.offsetY = this.y;
				this.baseWidth = this.scaledWidth;
				this.baseHeight = this.scaledHeight;
			}
		}

		return 0;
	}

	public final int getNodeId()
	{
		return this.nodeId;
	}

	public final int removeChild(int id)
	{
		this.children.remove(id);
		return 0;
	}

	public int detach()
	{
		if (this.parent != null)
		{
			this.parent.removeChild(this.nodeId);
			this.parent = null;
		}

		return 0;
	}

	/**
	 * Overwrites the flags with 1, which clears every layout bit, and marks only this node dirty,
	 * not its ancestors.
	 */
	public final Widget setBaseSize(float width, float height)
	{
		this.baseWidth = width;
		this.baseHeight = height;
		this.flags = 1;
		this.dirty = true;
		return this;
	}

	/**
	 * Stops at the first ancestor that is already dirty, so repeated calls do not walk the whole
	 * chain.
	 */
	public final int markDirty()
	{
		if (!this.dirty)
		{
			this.dirty = true;
			if (this.parent != null)
			{
				this.parent.markDirty();
			}
		}

		return 0;
	}

	/**
	 * For an id that is already present, the existing child is returned and the new geometry and
	 * template are ignored. A new child is placed against this node's base size and, if this node
	 * is currently at another size, resized at once so it matches siblings already laid out.
	 */
	public final Widget addChild(float offsetX, float offsetY, float width, float height, int flags, int id, Widget template)
	{
		Widget child;
		if (this.children.containsKey(id))
		{
			child = this.findDescendant(id, false);
		} else
		{
			Widget created = new Widget();
			// init runs before the put, so template children are copied into the new child before
			// it joins this map.
			child = created.init(this, offsetX, offsetY, width, height, flags, this.baseWidth, this.baseHeight, id, template);
			if (this.baseWidth != this.scaledWidth || this.baseHeight != this.scaledHeight)
			{
				child.resize(this.scaledWidth, this.scaledHeight, this.scaledWidth / this.baseWidth, this.scaledHeight / this.baseHeight, this.x, this.y, false);
			}

			this.children.put(id, child);
		}

		return child;
	}

	public final int addProperties(IntDifferenceOrder source)
	{
		IntStringNodeStack entryIterator = source.iterator();

		while (entryIterator.hasNext())
		{
			IntStringNode entry = entryIterator.pop();
			this.properties.add(entry.getKey(), entry.getLabel());
		}

		return 0;
	}

	public final String getString(int key, String fallback)
	{
		return this.properties.containsKey(key) ? this.properties.get(key) : fallback;
	}

	/**
	 * The stored text is trimmed and parsed; text that is not a number makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public final int getInt(int key, int fallback)
	{
		return this.properties.containsKey(key) ? Integer.parseInt(this.properties.get(key).trim()) : fallback;
	}

	public final float getFloat(int key, float fallback)
	{
		// Floats are stored as hundredths, so a stored "75" reads back as 0.75.
		return this.properties.containsKey(key) ? Float.parseFloat(this.properties.get(key).trim()) * 0.01F : fallback;
	}

	public final Widget setPropertyOn(int key)
	{
		this.properties.put(key, "1");
		return this;
	}

	public final Widget setString(int key, String value)
	{
		this.properties.put(key, value);
		return this;
	}

	public final Widget setInt(int key, int value)
	{
		this.properties.put(key, String.valueOf(value));
		return this;
	}

	public final Widget setFloat(int key, float value)
	{
		// Truncates toward zero to whole hundredths: 0.756 stores "75" and -0.756 stores "-75".
		this.properties.put(key, String.valueOf((int) (value * 100.0F)));
		return this;
	}

	/**
	 * Adds a copy of this widget under target with offset and size scaled by the factors. Bits 32
	 * and 64 use the smaller factor for their axis. If target already has a child with this id,
	 * that child receives the pivot and properties instead.
	 */
	public final int copyInto(Widget target, float widthScale, float heightScale)
	{
		float widthFactor;
		if (this.hasFlag(32) != 0 && heightScale < widthScale)
		{
			widthFactor = heightScale;
		} else
		{
			widthFactor = widthScale;
		}

		float heightFactor;
		if (this.hasFlag(64) != 0 && widthScale < heightScale)
		{
			heightFactor = widthScale;
		} else
		{
			heightFactor = heightScale;
		}

		Widget copy = target.addChild(this.offsetX * widthScale, this.offsetY * heightScale, this.baseWidth * widthFactor, this.baseHeight * heightFactor, this.flags, this.nodeId, null);
		copy.scaleX = this.scaleX;
		copy.scaleY = this.scaleY;
		copy.addProperties(this.properties);
		float value10 = copy.getFloat(10, 0.0F);
		if (value10 > 0.0F)
		{
			// A positive property 10 is scaled by the smaller size factor: with factors 2 and 1.5,
			// a stored 0.2 becomes 0.3.
			copy.setFloat(10, value10 * (!(heightFactor < widthFactor) ? widthFactor : heightFactor));
		}

		if (!this.children.isEmpty())
		{
			// The copy's children get ratios from the copy's base size over this widget's, so
			// nested offsets follow the scaled parent.
			this.propagateParent(copy, true);
		}

		return 0;
	}

	/**
	 * Copies every child of this widget into target. With scale, the factors are target's base
	 * size over this one's (400/200 gives 2); without it they are 1.
	 */
	public final int propagateParent(Widget target, boolean scale)
	{
		float widthRatio = 1.0F;
		float heightRatio;
		if (scale)
		{
			widthRatio = target.baseWidth / this.baseWidth;
			heightRatio = target.baseHeight / this.baseHeight;
		} else
		{
			heightRatio = 1.0F;
		}

		QtNodeStack childIterator = this.children.iterator();

		while (childIterator.hasNext())
		{
			childIterator.pop().getData().copyInto(target, widthRatio, heightRatio);
		}

		return 0;
	}

	/**
	 * The size must be set before updateAnchors, which reads scaledWidth. parentWidth and
	 * parentHeight are the parent's base size here, and markDirty also marks the ancestors.
	 */
	public final Widget init(Widget parent, float offsetX, float offsetY, float width, float height, int flags, float parentWidth, float parentHeight, int nodeId, Widget template)
	{
		this.nodeId = nodeId;
		this.flags = flags;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.baseWidth = width;
		this.baseHeight = height;
		this.scaledWidth = width;
		this.scaledHeight = height;
		this.parent = parent;
		this.markDirty();
		this.updateAnchors(parentWidth, parentHeight, 1.0F, 1.0F);
		if (template != null)
		{
			template.propagateParent(this, true);
		}

		return this;
	}

	/**
	 * Scales the base size and offset of this node and its whole subtree. scaledWidth stays as it
	 * is until the next layout, which markDirty requests.
	 */
	public final int scale(float widthFactor, float heightFactor)
	{
		this.baseWidth *= widthFactor;
		this.baseHeight *= heightFactor;
		this.offsetX *= widthFactor;
		this.offsetY *= heightFactor;
		this.markDirty();
		QtNodeStack childIterator = this.children.iterator();

		while (childIterator.hasNext())
		{
			childIterator.pop().getData().scale(widthFactor, heightFactor);
		}

		return 0;
	}

	/**
	 * Sets this node's base size without scaling its own offset, and rescales the subtree by new
	 * over old size: from 200x100 to 400x100 the children scale by 2 and 1. The rescale is skipped
	 * only when both old sizes are zero.
	 */
	public final int setBaseScale(float width, float height)
	{
		float oldWidth = this.baseWidth;
		float oldHeight = this.baseHeight;
		this.baseWidth = width;
		this.baseHeight = height;
		if (oldWidth != 0.0F || oldHeight != 0.0F)
		{
			float widthFactor = width / oldWidth;
			float heightFactor = height / oldHeight;
			QtNodeStack childIterator = this.children.iterator();

			while (childIterator.hasNext())
			{
				childIterator.pop().getData().scale(widthFactor, heightFactor);
			}
		}

		return 0;
	}

	public final IntDifferenceSorter getChildren()
	{
		return this.children;
	}

	public final int getPropertyCount()
	{
		return this.properties.size();
	}

	public final boolean hasProperty(int key)
	{
		return this.properties.containsKey(key);
	}

	public final float getScaleX()
	{
		return this.scaleX;
	}

	public final float getScaleY()
	{
		return this.scaleY;
	}

	/**
	 * Returns 1 for a zero base width instead of dividing by zero.
	 */
	public final float getRatioX()
	{
		return this.baseWidth == 0.0F ? 1.0F : this.scaledWidth / this.baseWidth;
	}

	public final float getRatioY()
	{
		return this.baseHeight == 0.0F ? 1.0F : this.scaledHeight / this.baseHeight;
	}

	/**
	 * Passes only direct children that have at least one property to the renderer; the factories
	 * set property 0 when nothing else was stored. Grandchildren are not visited.
	 */
	public final int render(Sprite sprite, GameNode2 renderer)
	{
		QtNodeStack childIterator = this.children.iterator();

		while (childIterator.hasNext())
		{
			Widget child = childIterator.pop().getData();
			if (child.getPropertyCount() != 0)
			{
				renderer.applyElement(child, sprite);
			}
		}

		return 0;
	}

	public final float getCurrentWidth()
	{
		return this.scaledWidth;
	}

	/**
	 * Matches only ids packed with 1001, the value newSprite uses.
	 */
	public Widget findChildByKey(int key, boolean recursive)
	{
		return this.findDescendant(IntPacking.pack(1001, key), recursive);
	}

	public final float getAbsX()
	{
		return this.x;
	}

	public final float getAbsY()
	{
		return this.y;
	}

	public final float getBaseScaledHeight()
	{
		return this.scaledHeight;
	}

	public static Widget newSprite(Widget parent, float x, float y, float width, float height, int flags, int id, int color)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1001, id), null);
		// Colors -1 and 16777215 are left unstored.
		if (color != -1 && color != 16777215)
		{
			widget.setInt(6, color);
		}

		// Property 0 keeps an otherwise empty widget visible to render, which skips children
		// without properties.
		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}

	public final int clearProperty(int key)
	{
		this.properties.remove(key);
		return 0;
	}

	/**
	 * Values of 1 or more remove property 2 instead of storing it.
	 */
	public final Widget setOpacity(float opacity)
	{
		if (opacity < 1.0F)
		{
			this.setFloat(2, opacity);
		} else
		{
			this.clearProperty(2);
		}

		return this;
	}
	public final Widget setVisible(boolean visible)
	{
		if (!visible)
		{
			this.setPropertyOn(1);
		} else
		{
			this.clearProperty(1);
		}

		return this;
	}
	/**
	 * Stores only values that differ from their defaults: empty text, color -1 or 16777215, and
	 * factors of 1.
	 */
	public static Widget newIcon(Widget parent, float x, float y, float width, float height, int flags, int id, String text, int color, float scaleX, float scaleY, float value29, float value30)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1009, id), null);
		widget.setScaleXY(scaleX, scaleY);
		if (text.length() != 0)
		{
			widget.setString(4, text);
		}

		if (color != -1 && color != 16777215)
		{
			widget.setInt(6, color);
		}

		if (value29 != 1.0F)
		{
			widget.setFloat(29, value29);
		}

		if (value30 != 1.0F)
		{
			widget.setFloat(30, value30);
		}

		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}

	public final Widget setScaleXY(float scaleX, float scaleY)
	{
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		return this;
	}

	/**
	 * Matches only ids packed with 1006, the value newPanel uses.
	 */
	public Widget findChildByAltKey(int key, boolean recursive)
	{
		return this.findDescendant(IntPacking.pack(1006, key), recursive);
	}
	public static Widget newLabel(Widget parent, float x, float y, float width, float height, int flags, int id, String text, int value61, float value31, float value32, float value29, float value30, int color)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1008, id), null);
		if (text.length() != 0)
		{
			widget.setString(4, text);
		}

		if (value61 != 0)
		{
			widget.setInt(61, value61);
		}

		// Here only 16777215 counts as the default color, so -1 is stored; 0.5 is the default for
		// properties 31 and 32.
		if (color != 16777215)
		{
			widget.setInt(6, color);
		}

		if (value29 != 1.0F)
		{
			widget.setFloat(29, value29);
		}

		if (value30 != 1.0F)
		{
			widget.setFloat(30, value30);
		}

		if (value31 != 0.5F)
		{
			widget.setFloat(31, value31);
		}

		if (value32 != 0.5F)
		{
			widget.setFloat(32, value32);
		}

		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}

	public final Widget setAlpha(float alpha)
	{
		if (alpha < 1.0F)
		{
			this.setFloat(3, alpha);
		} else
		{
			this.clearProperty(3);
		}

		return this;
	}

	public final Widget setBold()
	{
		this.setPropertyOn(46);
		return this;
	}

	/**
	 * The colors skipped here are -1 and 0, and property 7 is skipped only at -1.
	 */
	public static Widget newButton(Widget parent, float x, float y, float width, float height, int flags, int id, String value8, String value9, float value10, int color, int value7, int value11, boolean flag12)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1011, id), null);
		if (value8.length() != 0)
		{
			widget.setString(8, value8);
		}

		if (value9.length() != 0)
		{
			widget.setString(9, value9);
		}

		if (value10 != 0.0F)
		{
			widget.setFloat(10, value10);
		}

		if (color != -1 && color != 0)
		{
			widget.setInt(6, color);
		}

		if (value7 != -1)
		{
			widget.setInt(7, value7);
		}

		if (value11 != 0)
		{
			widget.setInt(11, value11);
		}

		if (flag12)
		{
			widget.setPropertyOn(12);
		}

		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}
	public final Widget getParent()
	{
		return this.parent;
	}
	/**
	 * Empty strings, false flags and a zero factor are left unstored.
	 */
	public static Widget newCheckbox(Widget parent, float x, float y, float width, float height, int flags, int id, String text, String value18, boolean flag45, float value56, boolean flag62)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1010, id), null);
		if (text.length() != 0)
		{
			widget.setString(4, text);
		}
		if (flag62)
		{
			widget.setPropertyOn(62);
		}

		if (value18.length() != 0)
		{
			widget.setString(18, value18);
		}

		if (flag45)
		{
			widget.setPropertyOn(45);
		}

		if (value56 != 0.0F)
		{
			widget.setFloat(56, value56);
		}

		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}
	public final Widget setEnabled(boolean enabled)
	{
		if (enabled)
		{
			this.setPropertyOn(22);
		} else
		{
			this.clearProperty(22);
		}

		return this;
	}

	/**
	 * Zero removes property 38 rather than storing it.
	 */
	public final Widget setPivot(int pivot)
	{
		if (pivot != 0)
		{
			this.setInt(38, pivot);
		} else
		{
			this.clearProperty(38);
		}

		return this;
	}
	public static Widget newOverlay(Widget parent, float x, float y, float width, float height, int flags, int id, int color)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1002, id), null);
		if (color != -1 && color != 16777215)
		{
			widget.setInt(6, color);
		}

		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}

	public final Widget setAlign(int align)
	{
		this.setInt(39, align);
		return this;
	}

	/**
	 * Zero removes property 64 rather than storing it.
	 */
	public final Widget setAnchor(int anchor)
	{
		if (anchor != 0)
		{
			this.setInt(64, anchor);
		} else
		{
			this.clearProperty(64);
		}

		return this;
	}
	/**
	 * A nonzero int turns property 62 on; the stored value is always "1".
	 */
	public static Widget newBadge(Widget parent, float x, float y, float width, float height, int flags, int id, String text, String value5, int flag62)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1007, id), null);
		if (value5.length() != 0)
		{
			widget.setString(5, value5);
		}
		if (flag62 != 0)
		{
			widget.setPropertyOn(62);
		}

		if (text.length() != 0)
		{
			widget.setString(4, text);
		}
		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}


	/**
	 * compareTo("") is nonzero only for a non-empty string, the same test the other factories make
	 * with length. Zero ints and floats and false flags are left unstored.
	 */
	public static Widget newScrollView(Widget parent, float x, float y, float width, float height, int flags, int id, String text, int value47, int value48, int value49, int value50, boolean flag53, boolean flag54, float value51, float value52, boolean flag55)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1017, id), null);
		if (text.compareTo("") != 0)
		{
			widget.setString(4, text);
		}

		if (value47 != 0)
		{
			widget.setInt(47, value47);
		}

		if (value48 != 0)
		{
			widget.setInt(48, value48);
		}

		if (value49 != 0)
		{
			widget.setInt(49, value49);
		}

		if (value50 != 0)
		{
			widget.setInt(50, value50);
		}

		if (value51 != 0.0F)
		{
			widget.setFloat(51, value51);
		}

		if (value52 != 0.0F)
		{
			widget.setFloat(52, value52);
		}

		if (flag53)
		{
			widget.setPropertyOn(53);
		}

		if (flag54)
		{
			widget.setPropertyOn(54);
		}

		if (flag55)
		{
			widget.setPropertyOn(55);
		}

		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}

	/**
	 * A null source leaves this widget unchanged.
	 */
	public final Widget copyChildrenFrom(Widget source, boolean scale)
	{
		if (source != null)
		{
			source.propagateParent(this, scale);
		}

		return this;
	}
	public static Widget newToggle(Widget parent, float x, float y, float width, float height, int flags, int id, boolean on)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1005, id), null);
		// Property 19 is written only when on, and then always as 1.
		if (on) widget.setInt(19, on ? 1 : 0);
		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}
	public static Widget newContainer(Widget parent, float x, float y, float width, float height, int flags, int id)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1000, id), null);
		// Sets property 0 unconditionally, even on a reused child that already has other
		// properties.
		widget.setPropertyOn(0);
		return widget;
	}
	public static Widget newPanel(Widget parent, float x, float y, float width, float height, int flags, int id)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1006, id), null);
		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}
	public static Widget newTitle(Widget parent, float x, float y, float width, float height, int flags, int id, String text)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1015, id), null);
		if (text.length() != 0)
		{
			widget.setString(4, text);
		}

		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}
	/**
	 * Each non-empty string is stored under its own key; empty strings are left unstored.
	 */
	public static Widget newLink(Widget parent, float x, float y, float width, float height, int flags, int id, String value33, String text, String value27, String value40)
	{
		Widget widget = parent.addChild(x, y, width, height, flags, IntPacking.pack(1014, id), null);
		if (value27.length() != 0)
		{
			widget.setString(27, value27);
		}
		if (value33.length() != 0)
		{
			widget.setString(33, value33);
		}
		if (text.length() != 0)
		{
			widget.setString(4, text);
		}
		if (value40.length() != 0)
		{
			widget.setString(40, value40);
		}

		if (widget.getPropertyCount() == 0)
		{
			widget.setPropertyOn(0);
		}

		return widget;
	}
}
