/*
 * Sets two flags, gives default, minimum and maximum counts, and reads named integer settings with
 * a fallback.
 */
package com.solvelix.alphablitz;

interface Settings2
{
	public
	int setFlags(boolean flag1, boolean flag2);
	
	public
	int getDefaultCount();
	
	public
	int getMinCount();
	
	public
	int getMaxCount();
	
	public
	int getIntSetting(String str, int def);
	
}
