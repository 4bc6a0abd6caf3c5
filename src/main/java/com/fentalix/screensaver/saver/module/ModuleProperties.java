/*
 * Mutable design-unit values that animations change and BaseModule scales to screen pixels.
 */
package com.fentalix.screensaver.saver.module;

/**
 * 模块属性
 */
public final class ModuleProperties {
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;
	public int alpha = 255;
	public int imageIndex = 0;
	public int rotation = 0;
}
