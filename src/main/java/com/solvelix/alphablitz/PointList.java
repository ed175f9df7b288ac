package com.solvelix.alphablitz;

/**
 * List of Point2i (the display modes collected by Assets.updateDisplayModes).
 */
class PointList
{
	Point2i[] items = new Point2i[0];
	int size = 0;
	
	static Point2i empty;
	
	public final PointList init()
	{
		return this;
	}
	
	public final void add(Point2i v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
			this.items = (Point2i[])StringUtil.resizeArray(this.items, this.size * 2 + 10, Point2i.class);
		}
		
		this.items[this.size++] = v;
	}
	
	/**
	 * Copies only live elements, so the result has exactly size entries.
	 */
	public final Point2i[] toArray()
	{
		Point2i[] r = new Point2i[this.size];
		
		for (int i = 0; i < this.size; ++i)
		{
			r[i] = this.items[i];
		}
		
		return r;
	}
}
