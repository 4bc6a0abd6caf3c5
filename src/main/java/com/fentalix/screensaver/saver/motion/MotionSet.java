/*
 * Groups the motions of one module into four lists (clamped, reversing, repeating and rest) and
 * two maps from state name to enter and exit motions, and drives them together. update, advance,
 * enterState, exitState and applyRest begin or reset cycles. The step methods move each motion in
 * one group by one step and report whether any moved, and dispatchTouch feeds a touch point to the
 * clamped motions. currentState, set by enterState, picks which map entries stepEnter and stepExit
 * use.
 */
package com.fentalix.screensaver.saver.motion;

import com.fentalix.screensaver.saver.module.ModuleProperties;

import java.util.ArrayList;
import java.util.HashMap;

public final class MotionSet {
	/**
	 * These are raw lists. The add methods put only ClampedMotion or ReversingMotion in them, and
	 * the casts in the loops rely on that.
	 */
	private ArrayList clampedMotions;
	private ArrayList reversingMotions;
	private ArrayList repeatingMotions;
	private ArrayList restMotions;
	private HashMap onEnterMotions;
	private HashMap onExitMotions;
	private String currentState;

	public MotionSet() {
		clampedMotions = new ArrayList();
		reversingMotions = new ArrayList();
		repeatingMotions = new ArrayList();
		restMotions = new ArrayList();
		onEnterMotions = new HashMap();
		onExitMotions = new HashMap();
		currentState = null;
	}

	public final void addReversingMotion(ReversingMotion reversingmotion) {
		reversingMotions.add(reversingmotion);
	}

	public final void addClampedMotion(ClampedMotion clampedmotion) {
		clampedMotions.add(clampedmotion);
	}

	/**
	 * Starts every repeating motion and resets every reversing and clamped one, so those wait for
	 * the next advance.
	 */
	public final void update(ModuleProperties moduleproperties) {
		for (Object motion : repeatingMotions) {
			((ReversingMotion) motion).startCycle(moduleproperties);
		}

		for (Object motion : reversingMotions) {
			((ReversingMotion) motion).reset();
		}

		for (Object motion : clampedMotions) {
			((ClampedMotion) motion).reset();
		}
	}

	public final void advance(ModuleProperties moduleproperties, int touchX,
			int touchY) {
		// While any repeating motion is started nothing below runs. After update with a non-empty
		// repeating list, this returns at once until those motions are reset.
		for (Object motion : repeatingMotions) {
			if (((ReversingMotion) motion).isStarted())
				return;
		}
		for (Object motion : reversingMotions) {
			((ReversingMotion) motion).startCycle(moduleproperties);
		}

		// Each clamped motion begins with the touch point as its start position, and begin is
		// skipped for one already started.
		for (Object motion : clampedMotions) {
			((ClampedMotion) motion).startOnAxis(moduleproperties, touchX, touchY);
		}
	}

	public final void addOnEnterMotion(String state, ReversingMotion motion) {
		ArrayList motions = (ArrayList) onEnterMotions.get(state);
		if (motions == null) {
			motions = new ArrayList();
			onEnterMotions.put(state, motions);
		}
		motions.add(motion);
	}

	public final void enterState(String state, ModuleProperties module) {
		// currentState is set before the lookups, so both lists below belong to the new state. Its
		// started exit motions are reset, and then its enter motions begin.
		currentState = state;
		ArrayList onExitList = (ArrayList) onExitMotions.get(currentState);
		if (onExitList != null) {
			for (Object motion : onExitList) {
				if (((ReversingMotion) motion).isStarted())
					((ReversingMotion) motion).reset();
			}
		}
		ArrayList onEnterList = (ArrayList) onEnterMotions.get(state);
		if (onEnterList != null) {
			for (Object motion : onEnterList) {
				((ReversingMotion) motion).startCycle(module);
			}

		}
	}

	public final boolean dispatchTouch(int touchX, int touchY,
			ModuleProperties moduleproperties) {
		boolean flag = false;
		for (Object motion : clampedMotions) {
			// The non-short-circuit or calls updateOnAxis on every clamped motion, and the result
			// is true if any of them had been started.
			flag |= ((ClampedMotion) motion).updateOnAxis(touchX, touchY, moduleproperties);
		}

		return flag;
	}

	public final void addRepeatingMotion(ReversingMotion reversingmotion) {
		repeatingMotions.add(reversingmotion);
	}

	public final void addOnExitMotion(String state, ReversingMotion motion) {
		ArrayList motions = (ArrayList) onExitMotions.get(state);
		if (motions == null) {
			motions = new ArrayList();
			onExitMotions.put(state, motions);
		}
		motions.add(motion);
	}

	public final void exitState(ModuleProperties moduleproperties) {
		// currentState is kept, so stepExit goes on stepping these exit motions. With a null state
		// both lookups find nothing unless motions were added under a null key.
		ArrayList onEnterList = (ArrayList) onEnterMotions.get(currentState);
		if (onEnterList != null) {
			for (Object motion : onEnterList) {
				if (((ReversingMotion) motion).isStarted())
					((ReversingMotion) motion).reset();
			}
		}
		ArrayList onExitList = (ArrayList) onExitMotions.get(currentState);
		if (onExitList != null) {
			for (Object motion : onExitList) {
				((ReversingMotion) motion).startCycle(moduleproperties);
			}

		}
	}

	public final void addRestMotion(ReversingMotion motion) {
		restMotions.add(motion);
	}

	public final void applyRest(ModuleProperties moduleproperties) {
		for (Object motion : restMotions) {
			((ReversingMotion) motion).startCycle(moduleproperties);
		}
	}

	public final boolean stepReversing(ModuleProperties moduleproperties) {
		boolean flag = false;
		for (Object motion : reversingMotions) {
			// Every motion is stepped even after one reports true, and false means none was
			// started.
			flag |= ((ReversingMotion) motion).stepIfPossible(moduleproperties);
		}

		return flag;
	}

	public final boolean stepRepeating(ModuleProperties moduleproperties) {
		boolean flag = false;
		for (Object motion : repeatingMotions) {
			flag |= ((ReversingMotion) motion).stepIfPossible(moduleproperties);
		}

		return flag;
	}

	public final boolean stepEnter(ModuleProperties moduleproperties) {
		boolean flag = false;
		// Before any enterState there is no state, so nothing is stepped.
		if (currentState != null) {
			ArrayList onEnterList = (ArrayList) onEnterMotions.get(currentState);
			if (onEnterList != null) {
				for (Object motion : onEnterList) {
					flag |= ((ReversingMotion) motion).stepIfPossible(moduleproperties);
				}
			}
		}
		return flag;
	}

	public final boolean stepExit(ModuleProperties moduleproperties) {
		boolean flag = false;
		if (currentState != null) {
			ArrayList onExitList = (ArrayList) onExitMotions.get(currentState);
			if (onExitList != null) {
				for (Object motion : onExitList) {
					flag |= ((ReversingMotion) motion).stepIfPossible(moduleproperties);
				}
			}
		}
		return flag;
	}

	public final boolean stepRest(ModuleProperties moduleproperties) {
		boolean flag = false;
		for (Object motion : restMotions) {
			flag |= ((ReversingMotion) motion).stepIfPossible(moduleproperties);
		}

		return flag;
	}
}
