/*
 * Fills the builder's own Notification with title, text and content intent through
 * setLatestEventInfo, and returns that same object.
 */
package com.notification.compat;

import android.app.Notification;

final class LegacyNotificationImpl implements NotificationImpl
{
	public final Notification build(NotificationCompatBuilder builder)
	{
		Notification notification = builder.notification;
		notification.setLatestEventInfo(builder.context, builder.contentTitle,
			builder.contentText, builder.contentIntent);
		return notification;
	}
}
