/*
 * Global static settings: app name, version number, content server host and the permission
 * guarding internal broadcasts.
 */
package com.fentalix.screensaver;

public final class AppInfo {
	public static String appName;
	public static int version = 1;
	/** 内容服务器的地址（主机[:端口]） */
	public static String server = "203.0.113.10";
	/** 应用内部广播的接收权限（签名级），其他应用无法发送这些广播 */
	public static final String broadcastPermission = "com.fentalix.screensaver.zhizhu10.permission.INNER_BROADCAST";
}
