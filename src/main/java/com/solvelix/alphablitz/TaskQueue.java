package com.solvelix.alphablitz;

/**
 * Stack of pending Tasks that TaskPump.drain runs until it is empty.
 */
class TaskQueue
{
	Task[] items = new Task[0];
	int size = 0;
	
	static Task empty;
	
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}
	
	/**
	 * Requires size > 0; an empty list indexes -1 and throws.
	 */
	public final Task pop()
	{
		Task v = this.items[--this.size];
		this.items[this.size] = empty;
		return v;
	}
}
