/*
 * Holds the share-type codes 1 to 5 that ShareManager switches on, a TYPE key string, a toast
 * flag, and the app id and key strings passed to the platform handlers.
 */
package com.jaltero.social;

/**
 * 友盟分享调用常量
 * 
 */
public class ShareConstants {

	public static final int TYPE_TEXT = 1;
	public static final int TYPE_PIC = 2;
	public static final int TYPE_PIC_TEXT = 3;
	public static final int TYPE_AUDIO =4;
	public static final int TYPE_VIDEO =5;
	
	public static final boolean TOAST = false;
	public static final String TYPE = "TYPE";
	
	public static final String APPIDQQ = "YOUR_QQ_APP_ID";
	public static final String KEYQQ = "YOUR_QQ_APP_KEY";
	public static final String APPIDWEIXIN = "YOUR_WEIXIN_APP_ID";
}
