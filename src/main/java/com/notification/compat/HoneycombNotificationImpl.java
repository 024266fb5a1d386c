/*
 * Converts the compat builder into a platform Notification.Builder, copying both the fields stored
 * on its Notification and those kept on the compat builder itself.
 */
package com.notification.compat;

import android.app.Notification;

final class HoneycombNotificationImpl implements NotificationImpl
{
	static Notification.Builder createBuilder(NotificationCompatBuilder builder)
	{
		Notification n = builder.notification;
		// Flag bits become booleans: flags holding FLAG_AUTO_CANCEL give setAutoCancel(true), and
		// FLAG_HIGH_PRIORITY becomes the full-screen intent's high-priority argument.
		return new Notification.Builder(builder.context)
			.setWhen(n.when)
			.setSmallIcon(n.icon, n.iconLevel)
			.setContent(n.contentView).setTicker(n.tickerText, builder.contentView)
			.setSound(n.sound, n.audioStreamType)
			.setVibrate(n.vibrate)
			.setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
			.setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
			.setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
			.setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
			.setDefaults(n.defaults)
			.setContentTitle(builder.contentTitle)
			.setContentText(builder.contentText)
			.setContentInfo(builder.contentInfo)
			.setContentIntent(builder.contentIntent)
			.setDeleteIntent(n.deleteIntent)
			.setFullScreenIntent(builder.fullScreenIntent,
				(n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
			.setLargeIcon(builder.largeIcon)
			.setNumber(builder.number);
	}
	
	public final Notification build(NotificationCompatBuilder builder)
	{
		// getNotification renders the filled platform builder into the result.
		return HoneycombNotificationImpl.createBuilder(builder).getNotification();
	}
}
