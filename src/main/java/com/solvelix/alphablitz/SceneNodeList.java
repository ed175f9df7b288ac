package com.solvelix.alphablitz;

/**
 * The child SceneNodes of a SceneNode, in the order they were added.
 */
class SceneNodeList
{
	SceneNode[] items = new SceneNode[0];
	int size = 0;
	
	public final SceneNodeList self()
	{
		return this;
	}
	
	public final void add(SceneNode v)
	{
		// Full arrays grow to size * 2 + 10: capacity 0, 10, 30.
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = (SceneNode[])StringUtil.resizeArray(this.items, this.size * 2 + 10, SceneNode.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int count()
	{
		return this.size;
	}
	
	public final ArrayIterator9 toIterator()
	{
		return new ArrayIterator9().setSource(this);
	}
}
