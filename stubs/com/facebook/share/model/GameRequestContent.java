// Stand-in for the Facebook SDK's com.facebook.share.model.GameRequestContent and its Builder, with
// the shrunk builder names the game calls (b(message), a(title)); the SDK can't be had here.
package com.facebook.share.model;

/** The content of a game request: its recipient filter (the message and title are not kept). */
public final class GameRequestContent
{
	/** Which people the request dialog offers. */
	public enum Filters
	{
		APP_NON_USERS
	}

	final Filters filters;

	GameRequestContent(Builder builder)
	{
		this.filters = builder.filters;
	}

	/** Returns the recipient filter, or null (read by the dialog stand-in). */
	public Filters getFilters()
	{
		return filters;
	}

	/** Builds game request content. */
	public static final class Builder
	{
		Filters filters = null;

		/** Sets the recipient filter. */
		public Builder setFilters(Filters filters)
		{
			this.filters = filters;
			return this;
		}

		/** Sets the message (not kept). */
		public Builder b(String message)
		{
			return this;
		}

		/** Sets the title (not kept). */
		public Builder a(String title)
		{
			return this;
		}

		/** Makes the content. */
		public GameRequestContent build()
		{
			return new GameRequestContent(this);
		}
	}
}
