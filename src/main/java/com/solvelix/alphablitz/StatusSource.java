package com.solvelix.alphablitz;

/**
 * Collection of DataMap entries with first and last access, removal by object or key, and text
 * output.
 */
interface StatusSource
{
	public int size();
    public DataMap peekFirst();
    public DataMap peekLast();
    public
    int add(DataMap dat);
    public
    int remove(DataMap dat);
    public
    int removeByKey(String key);
    public
    String toText(boolean livemode);
    /**
     * Stores the current state on the device.
     */
    public
    int saveLocalState();
    
}
