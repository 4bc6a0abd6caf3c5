/*
 * Global mutable style values that the settings views read when they are built. A change therefore
 * affects only views created afterwards.
 */
package com.fentalix.settings.view;

/**
 * 设置界面统一的风格：各 Styled 视图创建时读取，设置界面在创建视图前赋值。
 * 颜色数组为 {可用时, 其他状态}；尺寸、资源 id 不大于 0 时使用默认值。
 */
public final class ViewStyle {
	/**
	 * TextViewTitle passes this to TextView.setTextSize, which reads it as scaled pixels.
	 */
	public static int titleTextSize;
	/**
	 * Null leaves the platform colour in place. Otherwise the array needs two entries, the enabled
	 * colour first.
	 */
	public static int[] titleTextColors;
	public static int summaryTextSize;
	public static int[] summaryTextColors;
	public static int contentTextSize;
	public static int[] contentTextColors = { 0xff444444, 0xff888888 };
	public static int dialogTitleTextSize;
	public static int[] dialogTitleTextColors = { 0xff000000, 0xff888888 };
	public static int buttonTextSize;
	/** -1 表示不设置 */
	public static int buttonTextColor = -1;
	public static int buttonBackground;
	public static int dialogBackground;
	public static int dialogTitleBackground;
	public static int editTextBackground;
	public static int radioGroupBackground;
	public static int radioButtonDrawable;
	public static int checkboxDrawable;
	public static int expandIconDrawable;

	private ViewStyle() {
	}
}
