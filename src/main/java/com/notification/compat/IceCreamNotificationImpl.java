/*
 * Extends the Honeycomb conversion with a progress bar.
 */
package com.notification.compat;

import android.app.Notification;

final class IceCreamNotificationImpl implements NotificationImpl
{
	static Notification.Builder createBuilder(NotificationCompatBuilder builder)
	{
		final Notification.Builder notification = HoneycombNotificationImpl.createBuilder(builder);
		// Progress is applied only when hasProgress is set, so progress values are ignored
		// otherwise.
		if (builder.hasProgress)
		{
			notification.setProgress(builder.progressMax, builder.progress,
				builder.progressIndeterminate);
		}
		return notification;
	}

	public final Notification build(NotificationCompatBuilder builder)
	{
		return IceCreamNotificationImpl.createBuilder(builder).getNotification();
	}
}
