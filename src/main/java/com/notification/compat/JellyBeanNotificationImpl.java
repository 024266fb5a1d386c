package com.notification.compat;

import android.app.Notification;
import android.app.PendingIntent;

final class JellyBeanNotificationImpl implements NotificationImpl
{
	public final Notification build(NotificationCompatBuilder builder)
	{
		final Notification result;
		if (builder.style != null)
		{
			// the style builds the notification itself, after being handed the builder
			NotificationExtender tmpStyle = builder.style;
			// Clearing the style first means a style that builds through the builder again takes
			// the plain path. It also means the style is used by one build only.
			builder.style = null; // unset the style in order to avoid cycle
			tmpStyle.setBuilder(builder);
			result = tmpStyle.build();
		}
		else
		{
			// the standard case, converts the builder to a jellybean-specific one and renders it
			Notification.Builder builderJb = IceCreamNotificationImpl.createBuilder(builder);
			// The three action lists are read in parallel up to the size of actionIcons, so titles
			// and intents need at least as many entries.
			if (builder.actionIcons != null)
			{
				// converts all the specified actions, if any
				final int actionCount = builder.actionIcons.size();
				for (int i = 0; i < actionCount; i++)
					builderJb.addAction(((Integer)builder.actionIcons.get(i)).intValue(),
						(CharSequence)builder.actionTitles.get(i),
						(PendingIntent)builder.actionIntents.get(i));
			}
			// Priority, subtext and chronometer are only applied on this path, not when a style
			// builds the notification.
			result = builderJb.setPriority(builder.priority).setSubText(builder.subText)
				.setUsesChronometer(builder.usesChronometer).build();
		}
		return result;
	}
}
