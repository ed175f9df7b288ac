// Stand-in for the Android support library's NotificationCompat.Builder under its shrunk name
// android.support.v4.app.bs, with the shrunk setter names LocalNotification calls; the support
// library is not in android-all. It builds a real android.app.Notification with the platform's
// Notification.Builder: a(int) small icon, a(Bitmap) large icon, a(text) title, b(text) text,
// c(text) ticker, a(br) big-text style, a(boolean) auto-cancel, b(boolean) show the time,
// b(int) priority, a(Uri) sound, a(PendingIntent) content intent, a() build.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/** Builds a notification. */
@SuppressWarnings("deprecation")
public class bs
{
	final Notification.Builder builder;

	/** Makes a builder for the context. */
	public bs(Context context)
	{
		builder = new Notification.Builder(context);
	}

	/** Sets the small icon. */
	public bs a(int icon)
	{
		builder.setSmallIcon(icon);
		return this;
	}

	/** Sets the large icon. */
	public bs a(Bitmap icon)
	{
		builder.setLargeIcon(icon);
		return this;
	}

	/** Sets the title. */
	public bs a(CharSequence title)
	{
		builder.setContentTitle(title);
		return this;
	}

	/** Sets the text. */
	public bs b(CharSequence text)
	{
		builder.setContentText(text);
		return this;
	}

	/** Sets the ticker text. */
	public bs c(CharSequence text)
	{
		builder.setTicker(text);
		return this;
	}

	/** Sets the expanded-text style. */
	public bs a(br style)
	{
		builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
		return this;
	}

	/** Sets whether a tap on the notification removes it. */
	public bs a(boolean autoCancel)
	{
		builder.setAutoCancel(autoCancel);
		return this;
	}

	/** Sets whether the notification shows its time. */
	public bs b(boolean showWhen)
	{
		builder.setShowWhen(showWhen);
		return this;
	}

	/** Sets the priority (-2 to 2). */
	public bs b(int priority)
	{
		builder.setPriority(priority);
		return this;
	}

	/** Sets the sound. */
	public bs a(Uri sound)
	{
		builder.setSound(sound);
		return this;
	}

	/** Sets the intent sent when the notification is tapped. */
	public bs a(PendingIntent intent)
	{
		builder.setContentIntent(intent);
		return this;
	}

	/** Builds the notification. */
	public Notification a()
	{
		return builder.build();
	}
}
