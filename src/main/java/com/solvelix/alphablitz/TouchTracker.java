/*
 * Remembers a ResourceLoader, an id and the tick count at the time of set, and writes that tick
 * into the loader's priority. matches compares a loader and a value against the record.
 */
package com.solvelix.alphablitz;

class TouchTracker
{
	public TouchTracker self() {
		return this;
	}
	public TouchTracker() {
		id = 0;
		timestamp = 0;
		target = null;
	}
	public int id;
	public int timestamp;
	public ResourceLoader target;
	public  int set(ResourceLoader t, int i)
	{
		timestamp = (GameMain.getTickCount());
		target = t;
		id = (i);
		if (t!=null)
		{
			t.priority = timestamp;
		}
		return 0 ;
	}
	public boolean matches(ResourceLoader t, int i)
	{
		return t!=null && (i == timestamp) && t == target;
	}
}
