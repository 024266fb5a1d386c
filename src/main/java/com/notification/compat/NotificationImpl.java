/*
 * Contract each version-specific implementation follows to turn the builder into a Notification.
 */
package com.notification.compat;

import android.app.Notification;

interface NotificationImpl
{
	Notification build(NotificationCompatBuilder builder);
}
