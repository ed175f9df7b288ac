// Stand-in for the Facebook SDK's com.facebook.share.model.GameRequestContent and its Builder, with
// the shrunk builder names the game calls (b(message), a(title)); the SDK can't be had here.
package com.facebook.share.model;

/** The content of a game request: message, title and recipient filter. */
public final class GameRequestContent
{
	/** Which people the request dialog offers. */
	public enum Filters
	{
		APP_NON_USERS
	}

	final String message;
	final String title;
	final Filters filters;

	GameRequestContent(Builder builder)
	{
		this.message = builder.message;
		this.title = builder.title;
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
		String message = "";
		String title = "";
		Filters filters = null;

		/** Sets the recipient filter. */
		public Builder setFilters(Filters filters)
		{
			this.filters = filters;
			return this;
		}

		/** Sets the message. */
		public Builder b(String message)
		{
			this.message = message;
			return this;
		}

		/** Sets the title. */
		public Builder a(String title)
		{
			this.title = title;
			return this;
		}

		/** Makes the content. */
		public GameRequestContent build()
		{
			return new GameRequestContent(this);
		}
	}
}
