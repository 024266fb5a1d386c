/*
 * Chooses the newest notification implementation the running SDK supports, once, when the class is
 * loaded. For example, SDK 15 is below Jelly Bean but at least Ice Cream Sandwich, so it gets
 * IceCreamNotificationImpl.
 */
package com.notification.compat;

import android.os.Build;

public final class NotificationCompatSelector
{
	static NotificationImpl impl;
	static
	{
		// static initializer block that selects the correct implementation
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			NotificationCompatSelector.impl = new JellyBeanNotificationImpl();
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			NotificationCompatSelector.impl = new IceCreamNotificationImpl();
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			NotificationCompatSelector.impl = new HoneycombNotificationImpl();
		else
			NotificationCompatSelector.impl = new LegacyNotificationImpl();
	}
}
