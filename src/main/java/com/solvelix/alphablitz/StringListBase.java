package com.solvelix.alphablitz;

/**
 * Growable list of strings used both as a list (get, remove) and as a queue (append at the end,
 * poll from the front). TextFormatter extends it.
 */
class StringListBase
{
	String[] items = StringUtil.emptyStringArray;
	int size = 0;

	/**
	 * Empties the list and returns this.
	 */
	public final StringListBase init()
	{
		this.clear();
		return this;
	}

	/**
	 * Adds v at the end, growing the array to size * 2 + 10 when it is full.
	 */
	public final void append(String v)
	{
		if (this.size == StringUtil.lengthOf(this.items))
		{
			this.items = StringUtil.resizeStrings(this.items, this.size * 2 + 10);
		}

		this.items[this.size++] = v;
	}

	/**
	 * Copies only live elements, so the result has exactly size entries.
	 */
	public final String[] toArray()
	{
		String[] r = StringUtil.newStringArray(this.size);

		for (int i = 0; i < this.size; ++i)
		{
			r[i] = this.items[i];
		}

		return r;
	}

	/**
	 * Empties the list; the array keeps its capacity.
	 */
	public final void clear()
	{
		for (int i = 0; i < this.size; ++i)
		{
			this.items[i] = null;
		}

		this.size = 0;
	}

	/**
	 * index must be in [0, size).
	 */
	public final String get(int index)
	{
		return this.items[index];
	}

	/**
	 * Number of strings held.
	 */
	public final int size()
	{
		return this.size;
	}

	/**
	 * Removes the string at index, which must be in [0, size); later strings shift down one place.
	 */
	public final void remove(int index)
	{
		for (int i = index; i < this.size - 1; ++i)
		{
			this.items[i] = this.items[i + 1];
		}

		this.items[--this.size] = null;
	}

	/**
	 * True when no string is held.
	 */
	public final boolean isEmpty()
	{
		return (this.size == 0);
	}

	/**
	 * Removes and returns the first string. Requires size > 0.
	 */
	public final String poll()
	{
		String v = this.items[0];
		this.remove(0);
		return v;
	}
}
