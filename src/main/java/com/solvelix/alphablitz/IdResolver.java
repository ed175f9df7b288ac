package com.solvelix.alphablitz;

class IdResolver
{
	static SortedStringListG idMap;
	static SortedStringListH resourceTable;
	/** Line separator codes of the text resources: 10 ('\n') and 13 ('\r'). */
	static int separatorCharA;
	static int separatorCharB;
	/** Prefix that marks an escape in the text resources ("~"). */
	static String escapePrefix;

	public static int getOrCreateId(String name)
	{
		// Zero from the map means no entry, so a fresh id is stored.
		int existingId = idMap.get(name);
		if (existingId == 0)
		{
			int newId = idMap.nextId();
			idMap.put(name, newId);
			return newId;
		}
		return existingId;
	}

	public static ItemList getResource(String name)
	{
		return resourceTable.get(name);
	}
}
