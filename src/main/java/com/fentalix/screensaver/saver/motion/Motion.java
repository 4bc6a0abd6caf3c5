/*
 * Animates one field of a ModuleProperties. begin records the start time and the field's value as
 * base. Each update then turns the elapsed time into an offset by a curve, passes offset plus base
 * through the subclass's compute, and writes the result back. begin has effect only once until
 * reset, and before it update does nothing and returns false.
 */
package com.fentalix.screensaver.saver.motion;

import com.fentalix.screensaver.saver.module.ModuleProperties;

public abstract class Motion {
	private int property;
	private float speed;
	private int curve;
	private boolean started;
	private int startTime;
	private int current;
	private int base;

	public Motion(int property, int curve, float speed) {
		started = false;
		startTime = 0;
		this.property = property;
		this.curve = curve;
		this.speed = speed;
	}

	public abstract int compute(int i);

	public void reset() {
		started = false;
	}

	public final void setSpeed(float speed) {
		this.speed = speed;
	}

	public final void begin(ModuleProperties props, int time) {
		if (!started) {
			started = true;
			startTime = time;
			// Property codes 0 to 5 and 7 pick x, y, width, height, alpha, imageIndex and
			// rotation. Any other code leaves current and base unchanged.
			switch (property) {
			case 0:
				current = props.x;
				base = current;
				break;
			case 1:
				current = props.y;
				base = current;
				break;
			case 2:
				current = props.width;
				base = current;
				break;
			case 3:
				current = props.height;
				base = current;
				break;
			case 4:
				current = props.alpha;
				base = current;
				break;
			case 5:
				current = props.imageIndex;
				base = current;
				break;
			case 7:
				current = props.rotation;
				base = current;
				break;
			}
		}
	}

	public final boolean update(int time, ModuleProperties props) {
		if (!started)
			return false;
		time -= startTime;
		// 按曲线类型计算偏移量：1 为二次，2 为平方根，其余为线性
		switch (curve) {
			case 1:
				// For example, elapsed 4 and speed 2.5 give 16 times 2.5 over 10, an offset of 4.
				time = (int) ((float) (time * time) * speed / 10F);
				break;
			case 2:
				// The square root of time times 100 is 10 times the root of time, so elapsed 4 and
				// speed 1 give 20.
				time = (int) (speed * Math.sqrt(time * 100F));
				break;
			default:
				time = (int) (speed * (float) time);
				break;
		}
		time = compute(time + base);
		// With any other property code the value is computed but written nowhere, and true is
		// still returned.
		switch (property) {
		case 0:
			current = time;
			props.x = time;
			break;
		case 1:
			current = time;
			props.y = time;
			break;
		case 2:
			current = time;
			props.width = time;
			break;
		case 3:
			current = time;
			props.height = time;
			break;
		case 4:
			current = time;
			props.alpha = time;
			break;
		case 5:
			current = time;
			props.imageIndex = time;
			break;
		case 7:
			current = time;
			props.rotation = time;
			break;
		}
		return true;
	}

	protected final void setBase(int b) {
		base = b;
	}

	public final int getProperty() {
		return property;
	}

	public final float getSpeed() {
		return speed;
	}

	public final boolean isStarted() {
		return started;
	}

	public final int getCurrent() {
		return current;
	}

	public final int getBase() {
		return base;
	}

}
