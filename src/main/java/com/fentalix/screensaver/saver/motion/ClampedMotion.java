/*
 * A Motion driven by touch position instead of time. The chosen axis of a touch point, scaled by
 * ScreenUtil, is used as the time value for begin and update, and compute clamps each result into
 * min and max.
 */
package com.fentalix.screensaver.saver.motion;

import com.fentalix.screensaver.saver.display.ScreenUtil;
import com.fentalix.screensaver.saver.module.ModuleProperties;

public final class ClampedMotion extends Motion {
	private int max;
	private int min;
	private int axis;

	public ClampedMotion(int axis, int property, int curve, float speed) {
		super(property, curve, speed);
		// Defaults to the full int range, so nothing is clamped until setMax or setMin is called.
		max = Integer.MAX_VALUE;
		min = Integer.MIN_VALUE;
		this.axis = axis;
	}

	@Override
	public final int compute(int value) {
		if (value > max) {
			return max;
		}
		if (min > value) {
			return min;
		}
		return value;
	}

	public final void startOnAxis(ModuleProperties props, int x, int y) {
		int position;
		switch (axis) {
		// Axis 0 takes x through toDesignWidth, and any other value takes y through
		// toDesignHeight.
		case 0:
			position = ScreenUtil.toDesignWidth(x);
			break;
		default:
			position = ScreenUtil.toDesignHeight(y);
		}
		super.begin(props, position);
	}

	public final boolean updateOnAxis(int x, int y, ModuleProperties props) {
		int position;
		switch (axis) {
		case 0:
			position = ScreenUtil.toDesignWidth(x);
			break;
		default:
			position = ScreenUtil.toDesignHeight(y);
		}
		return update(position, props);
	}

	public final int getMax() {
		return max;
	}

	public final void setMax(int max) {
		this.max = max;
	}

	public final int getMin() {
		return min;
	}

	public final void setMin(int min) {
		this.min = min;
	}

	public final int getAxis() {
		return axis;
	}
}
