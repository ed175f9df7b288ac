package com.solvelix.alphablitz;

/**
 * Hands out ids 0 to 32765 from current. Released ids collect in spare, and the two sets swap once
 * current runs dry.
 */
class EventScheduler
{

	IntMinusComparator entries = new IntMinusComparator().init();
	IntervalSet spare = new IntervalSet().init(false); //released ids are returned here
	IntervalSet current = new IntervalSet().init(true); //new ids are taken from here
	
	public final EventScheduler self() 
	{
		return this;
	}
	
	/**
	 * Only an id that remove finds in entries goes back to spare.
	 */
	public static int cancel(int key)
	{
		int result = instance.entries.remove(key);
		if (result!=0)
		{
			instance.spare.remove(key);
		}
		
		return 0;
	}
	
	public final int schedule( Sprite info)
	{
		int newId = current.takeNext();
		// 32766 means no id was left. Nothing is stored for it, yet it is still returned.
		if ( newId < 32766)
		{
			entries.put(newId, info);
		}
		
		//swap sets buffers if current drained
		if ( current.isEmpty())
		{
			IntervalSet swap = current;
			current = spare;
			spare = swap;
		}

		
		return newId;
	}

	/**
	 * Must be set before scheduleGlobal or cancel is called.
	 */
	static EventScheduler instance;
	
	public static int scheduleGlobal( Sprite info)
	{
		return instance.schedule(info);
	}
	
}
