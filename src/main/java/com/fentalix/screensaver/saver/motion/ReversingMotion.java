package com.fentalix.screensaver.saver.motion;

import com.fentalix.screensaver.saver.module.ModuleProperties;

/**
 * Moves a property from its base toward start, then stops, loops back to base, or bounces between
 * the two ends.
 */
public final class ReversingMotion extends Motion {
	private int stepCount;
	private int maxRepeats;
	private int direction;
	private int repeatCount;
	private int stepSize;
	private int start;
	private boolean reversed;

	public ReversingMotion(int property, int start, float speed, int mode) {
		super(property, mode, speed);
		stepCount = 1;
		maxRepeats = 0;
		direction = 1;
		repeatCount = 0;
		stepSize = 1;
		reversed = true;
		this.start = start;
	}

	// 交换起点与终点
	private void reverse() {
		int temp = this.getBase();
		this.setBase(start);
		start = temp;
		reversed = !reversed;
	}

	@Override
	public final int compute(int value) {
		// The value has passed start in the direction of speed, and maxRepeats -1 means no limit.
		// For example, with base 0, start 100, speed 10 and a linear curve, step 12 gives 110, so
		// with maxRepeats 0 the value is held at 100 and the motion stops.
		if ((getSpeed() > 0.0F && value > start)
				|| (getSpeed() < 0.0F && value < start))
			if (maxRepeats != -1 && repeatCount >= maxRepeats) {
				value = start;
				reset();
			} else {
				repeatCount++;
				stepCount = 1;
				// Direction -1 swaps the ends and negates speed to bounce. Any other direction
				// jumps back to base.
				if (direction == -1) {
					reverse();
					setSpeed(-getSpeed());
				}
				value = getBase();
			}
		return value;
	}

	@Override
	public final void reset() {
		super.reset();
		stepCount = 1;
		repeatCount = 0;
		// reversed flips on each swap. An odd count of swaps is undone here so start holds its
		// first value again.
		if (!reversed)
			reverse();
	}

	public final void startCycle(ModuleProperties moduleproperties) {
		super.begin(moduleproperties, stepCount);
		// begin is skipped while already started. If the current value already lies past start,
		// speed is turned to head toward it.
		if ((getSpeed() > 0.0F && getCurrent() > start)
				|| (getSpeed() < 0.0F && getCurrent() < start))
			setSpeed(-getSpeed());
	}

	public final int getMaxRepeats() {
		return maxRepeats;
	}

	public final void setMaxRepeats(int count) {
		maxRepeats = count;
	}

	public final boolean stepIfPossible(ModuleProperties moduleproperties) {
		if (!update(stepCount, moduleproperties))
			return false;
		stepCount += stepSize;
		return true;
	}

	public final int getDirection() {
		return direction;
	}

	public final void setDirection(int direction) {
		this.direction = direction;
	}

	public final int getStart() {
		return start;
	}
}
