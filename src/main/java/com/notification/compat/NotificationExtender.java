/*
 * Base for styles that build the notification themselves from a builder handed over through
 * setBuilder.
 */
package com.notification.compat;

import android.app.Notification;

public abstract class NotificationExtender
{
	protected NotificationCompatBuilder builder;
	public abstract Notification build();
	public final void setBuilder(NotificationCompatBuilder builder)
	{
		this.builder = builder;
	}
}
