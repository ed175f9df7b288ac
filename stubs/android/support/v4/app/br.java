// Stand-in for the Android support library's NotificationCompat.BigTextStyle under its shrunk name
// android.support.v4.app.br (a(text) = bigText); the support library is not in android-all.
package android.support.v4.app;

/** The expanded-text style of a notification. */
public class br
{
	CharSequence bigText = null;

	/** Sets the long text shown when the notification is expanded. */
	public br a(CharSequence text)
	{
		bigText = text;
		return this;
	}
}
