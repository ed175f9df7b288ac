/*
 * Unchecked wrapper that lets EncryptedPrefs rethrow checked crypto failures.
 */
package com.solvelix.alphablitz;

public class EncryptionException extends RuntimeException
{
	public EncryptionException(Throwable cause)
	{
		super(cause);
	}
}
