package com.solvelix.alphablitz;

/**
 * Collection of JsonObject entries with first and last access, removal by object or key, and text
 * output.
 */
interface StatusSource
{
	public int size();
    public JsonObject peekFirst();
    public JsonObject peekLast();
    public
    int add(JsonObject dat);
    public
    int remove(JsonObject dat);
    public
    int removeByKey(String key);
    public
    String toText(boolean livemode);
    
}
