/*
 * Receives a subchannel name with its parsed DataMap message and returns an int.
 */
package com.solvelix.alphablitz;

interface MessageHandler
{
	public int onMessage(String subchannel, DataMap message);

	
}
