/*
 * Gives access to the system NotificationManager through one shared instance tied to the
 * application context. The instance is rebuilt when a different application context is passed in.
 * Falling back to the given context covers a null application context.
 */
package com.jaltero.push;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知: gives the system notification manager (the screens opened from a notification clear it).
 */
public class MessageNotification {
	private static MessageNotification instance;
	private final Context context;

	private MessageNotification(Context context) {
		this.context = context;
	}

	public static synchronized MessageNotification getInstance(Context context) {
		Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new MessageNotification(app);
		}
		return instance;
	}

	public NotificationManager getNotificationManager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
