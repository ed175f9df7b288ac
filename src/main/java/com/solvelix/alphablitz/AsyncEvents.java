package com.solvelix.alphablitz;

class AsyncEvents{
	static Task current;static TaskList sources;

	public static int pump(){
		// Returns at once if a task is already running, so pump never nests.
		if(current != null) return 0;
		
		// i advances only if current is still set; a task that unregisters itself clears current,
		// so the next source moves into slot i.
		for(int i = 0;i < sources.getSize();){
			current = sources.get(i);
			current.run2();
			// Did task remove itself?
			if(current != null) ++i;
		}
		current = null;
		
		return 0;
	}
	
	public static void register(Task src){
		if(sources.contains(src)) StringUtil.fail("Async event source is already active");
		sources.add(src);
	}
	
	/**
	 * Registers src unless it is already active, so a task may submit itself on every pass.
	 */
	public static void submit(Task src){
		if(!sources.contains(src)) sources.add(src);
	}
	
	public static void unregister(Task src){
		if(src == current) current = null;
		sources.removeAll(src);
	}
	
}
