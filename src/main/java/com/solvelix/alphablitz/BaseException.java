package com.solvelix.alphablitz;

/**
 * Unchecked exception carrying a message field; SkeletonException extends it.
 */
class BaseException extends RuntimeException
{
	String message = "";

	/**
	 * Clears the message.
	 */
	public final BaseException reset()
	{
		this.message = "";
		return this;
	}

	/**
	 * Resets and then sets the message; it returns itself so it can be thrown inline.
	 */
	public BaseException withMessage(String message)
	{
		reset();
		this.message = message;
		return this;
	}

	/**
	 * The message set by withMessage.
	 */
	@Override
	public String getMessage()
	{
		return this.message;
	}
}
