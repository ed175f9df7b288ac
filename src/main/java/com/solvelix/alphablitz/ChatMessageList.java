/*
 * Growable list of ChatMessage where only the first size slots of items are live; clear and
 * removeAt write empty into the slots they vacate.
 */
package com.solvelix.alphablitz;

class ChatMessageList
{
	ChatMessage[] items = new ChatMessage[0];
	int size = 0;
	
	static ChatMessage empty;
	
	public final ChatMessageList self()
	{
		return this;
	}
	
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = empty;
		}
		
		this.size = 0;
	}
	
	public final void add(ChatMessage v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			// When the array is full it is resized to size*2+10, so capacity goes 0, 10, 30, 70.
			this.items = (ChatMessage[])StringUtil.resizeArray(this.items, this.size * 2 + 10, ChatMessage.class);
		}
		
		this.items[this.size++] = v;
	}
	
	public final int getSize()
	{
		return this.size;
	}
	
	public final ChatMessage get(int index)
	{
		return this.items[index];
	}
	
	public final void removeAt(int ix)
	{
		// Shifts later messages left one place to keep their order; ix must be below size.
		for (int i = ix; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}
		
		this.items[--this.size] = empty;
	}
}
