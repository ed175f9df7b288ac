package com.solvelix.alphablitz;

/**
 * Free list of released BoneAttachment objects. The object released last is handed out first.
 */
class BoneAttachmentPool
{
	BoneAttachment[] items = new BoneAttachment[0];
	int length = 0;
	
	static BoneAttachment empty;
	
	public final BoneAttachmentPool self()
	{
		return this;
	}
	
	/**
	 * Keeps a released object for reuse.
	 */
	public final void add(BoneAttachment v)
	{
		if (this.length == StringUtil.lengthOf(this.items))
		{
			// Full arrays grow to length * 2 + 10: capacity 0, 10, 30.
			this.items = (BoneAttachment[])StringUtil.resizeArray(this.items, this.length * 2 + 10, BoneAttachment.class);
		}
		
		this.items[this.length++] = v;
	}
	
	public final int size()
	{
		return this.length;
	}
	
	/**
	 * Hands out the object released last. Requires size > 0; an empty pool indexes -1 and throws.
	 */
	public final BoneAttachment take()
	{
		BoneAttachment v = this.items[--this.length];
		this.items[this.length] = empty;
		return v;
	}
}
