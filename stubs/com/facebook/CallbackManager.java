// Stand-in for the Facebook SDK's com.facebook.CallbackManager and its Factory; the SDK can't be
// had here. The manager itself is com.facebook.o, the shrunk name the game's fields use.
package com.facebook;

/** Routes activity results to the Facebook callbacks registered for them. */
public interface CallbackManager
{
	/** Makes callback managers. */
	final class Factory
	{
		private Factory()
		{
		}

		/** Makes a new, empty callback manager. */
		public static o create()
		{
			return new o();
		}
	}
}
