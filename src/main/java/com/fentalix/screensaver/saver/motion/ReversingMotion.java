package com.fentalix.screensaver.saver.motion;

import com.fentalix.screensaver.saver.module.ModuleProperties;

/**
 * Moves a property from its base toward target, then stops, loops back to base, or bounces between
 * the two ends.
 */
public final class ReversingMotion extends Motion {
	private int stepCount;
	private int maxRepeats;
	private int direction;
	private int repeatCount;
	private int stepSize;
	private int target;
	private boolean inOrder;

	public ReversingMotion(int property, int target, float speed, int curve) {
		super(property, curve, speed);
		stepCount = 1;
		maxRepeats = 0;
		direction = 1;
		repeatCount = 0;
		stepSize = 1;
		inOrder = true;
		this.target = target;
	}

	// 交换起点与终点
	private void reverse() {
		int temp = this.getBase();
		this.setBase(target);
		target = temp;
		inOrder = !inOrder;
	}

	@Override
	public final int compute(int value) {
		// The value has passed target in the direction of speed, and maxRepeats -1 means no limit.
		// For example, with base 0, target 100, speed 10 and a linear curve, step 12 gives 110, so
		// with maxRepeats 0 the value is held at 100 and the motion stops.
		if ((getSpeed() > 0.0F && value > target)
				|| (getSpeed() < 0.0F && value < target))
			if (maxRepeats != -1 && repeatCount >= maxRepeats) {
				value = target;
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
		// inOrder flips on each swap. An odd count of swaps is undone here so target holds its
		// first value again.
		if (!inOrder)
			reverse();
	}

	public final void startCycle(ModuleProperties moduleproperties) {
		super.begin(moduleproperties, stepCount);
		// begin is skipped while already started. If the current value already lies past target,
		// speed is turned to head toward it.
		if ((getSpeed() > 0.0F && getCurrent() > target)
				|| (getSpeed() < 0.0F && getCurrent() < target))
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

	public final int getTarget() {
		return target;
	}
}
