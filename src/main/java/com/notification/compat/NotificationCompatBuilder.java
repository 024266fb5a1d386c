/*
 * Collects notification settings in a fluent builder and hands itself to the version-specific
 * implementation chosen by NotificationCompatSelector. Some setters write straight into the
 * wrapped Notification (icon, ticker, content view, flags). Others keep their values in
 * package-visible fields that the implementations read. Each setter returns this, so calls can be
 * chained before buildNotification.
 */
package com.notification.compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

public final class NotificationCompatBuilder
{
	/**
	 * Shared with the implementations; the legacy path returns this very object after filling it
	 * in.
	 */
	Notification notification = new Notification();
	final Context context;
	int priority;
	NotificationExtender style;
	ArrayList actionIcons, actionTitles, actionIntents;
	int number;
	CharSequence contentInfo;
	PendingIntent fullScreenIntent;
	CharSequence subText;
	int progressMax, progress;
	boolean progressIndeterminate, usesChronometer, hasProgress;
	
	public NotificationCompatBuilder(Context context)
	{
		this.context = context;
		// The timestamp defaults to construction time and the stream type to -1 before any setter
		// runs.
		this.notification.when = System.currentTimeMillis();
		this.notification.audioStreamType = -1;
		this.priority = Notification.PRIORITY_DEFAULT;
	}
	
	public final NotificationCompatBuilder setIcon(int resourceId)
	{
		this.notification.icon = resourceId;
		return this;
	}
	
	CharSequence contentTitle;
	public final NotificationCompatBuilder setContentTitle(CharSequence title)
	{
		this.contentTitle = title;
		return this;
	}

	CharSequence contentText;
	public final NotificationCompatBuilder setContentText(CharSequence text)
	{
		this.contentText = text;
		return this;
	}

	public final NotificationCompatBuilder setContent(RemoteViews contentView)
	{
		this.notification.contentView = contentView;
		return this;
	}
	
	RemoteViews contentView;
	PendingIntent contentIntent;
	public final NotificationCompatBuilder setContentIntent(PendingIntent intent)
	{
		this.contentIntent = intent;
		return this;
	}
	
	public final NotificationCompatBuilder setTicker(CharSequence tickerText)
	{
		this.notification.tickerText = tickerText;
		return this;
	}

	Bitmap largeIcon;
	public final NotificationCompatBuilder setLargeIcon(Bitmap icon)
	{
		this.largeIcon = icon;
		return this;
	}

	public final NotificationCompatBuilder setOngoing(boolean ongoing)
	{
		this.setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
		return this;
	}

	public final NotificationCompatBuilder setOnlyAlertOnce(boolean onlyAlertOnce)
	{
		this.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, onlyAlertOnce);
		return this;
	}
	
	public final NotificationCompatBuilder setAutoCancel(boolean autoCancel)
	{
		this.setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
		return this;
	}

	private void setFlag(int mask, boolean value)
	{
		// Sets or clears one bit and leaves the others alone: starting from flags 0,
		// setAutoCancel(true) gives FLAG_AUTO_CANCEL, and a later setAutoCancel(false) returns
		// flags to 0.
		if(value)
			this.notification.flags |= mask;
		else
			this.notification.flags &= ~mask;
	}
	
	@Deprecated
	public final Notification build()
	{
		return this.buildNotification();
	}
	public final Notification buildNotification()
	{
		// The implementation is picked once, when NotificationCompatSelector is first used.
		return NotificationCompatSelector.impl.build(this);
	}
}
