/*
 * Stand-in for com.umeng.message.entity.UMessage (Umeng push): one push message. A test builds it
 * and hands it to PushAgent.deliver or PushAgent.click.
 */
package com.umeng.message.entity;

public class UMessage {

	/** display_type of a message the app handles itself (dealWithCustomMessage) */
	public static final String DISPLAY_TYPE_CUSTOM = "custom";

	/** display_type of a message shown as a notification */
	public static final String DISPLAY_TYPE_NOTIFICATION = "notification";

	public String display_type = DISPLAY_TYPE_NOTIFICATION;

	public String title;

	public String text;

	public String custom;

	public int builder_id;
}
