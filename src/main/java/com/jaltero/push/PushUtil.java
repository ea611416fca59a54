package com.jaltero.push;

/**
 * 推送常量
 */
public class PushUtil {
	/** Intent extra: true when a screen is opened from a push notification. */
	public static final String IS_PUSH = "is_push";
}
