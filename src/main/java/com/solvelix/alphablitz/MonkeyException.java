/*
 * Runtime exception that always carries one fixed message.
 */
package com.solvelix.alphablitz;

class MonkeyException extends RuntimeException
{
	MonkeyException()
	{
		super("Uncaught Monkey Exception");
	}
}
