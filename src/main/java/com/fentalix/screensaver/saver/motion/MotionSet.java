package com.fentalix.screensaver.saver.motion;

import com.fentalix.screensaver.saver.module.ModuleProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Groups motions by when they start and are stepped. One motion placed in two lists is stepped by
 * both.
 */
public final class MotionSet {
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
	 * Starts every repeating motion and stops the reversing and clamped ones.
	 */
	public final void update(ModuleProperties moduleproperties) {
		ReversingMotion reversingmotion;
		for (Iterator<?> iterator = repeatingMotions.iterator(); iterator
				.hasNext(); reversingmotion.startCycle(moduleproperties))
			reversingmotion = (ReversingMotion) iterator.next();

		ReversingMotion reversingmotion1;
		for (Iterator<?> iterator1 = reversingMotions.iterator(); iterator1
				.hasNext(); reversingmotion1.reset())
			reversingmotion1 = (ReversingMotion) iterator1.next();

		ClampedMotion clampedmotion;
		for (Iterator<?> iterator2 = clampedMotions.iterator(); iterator2
				.hasNext(); clampedmotion.reset())
			clampedmotion = (ClampedMotion) iterator2.next();
	}

	public final void advance(ModuleProperties moduleproperties, int touchX,
			int touchY) {
		// While any repeating motion is running, this returns without starting anything.
		Iterator<?> iterator = repeatingMotions.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ReversingMotion reversingmotion1 = (ReversingMotion) iterator
					.next();
			if (reversingmotion1.isStarted())
				return;
		} while (true);
		ReversingMotion reversingmotion;
		for (Iterator<?> iterator1 = reversingMotions.iterator(); iterator1
				.hasNext(); reversingmotion.startCycle(moduleproperties))
			reversingmotion = (ReversingMotion) iterator1.next();

		ClampedMotion clampedmotion;
		// Clamped motions take the touch point as their start position.
		for (Iterator<?> iterator2 = clampedMotions.iterator(); iterator2
				.hasNext(); clampedmotion.startOnAxis(moduleproperties, touchX,
				touchY))
			clampedmotion = (ClampedMotion) iterator2.next();
	}

	public final void addOnEnterMotion(String state, ReversingMotion motion) {
		ArrayList arraylist = (ArrayList) onEnterMotions.get(state);
		if (arraylist == null) {
			arraylist = new ArrayList();
			onEnterMotions.put(state, arraylist);
		}
		arraylist.add(motion);
	}

	/**
	 * currentState is set first, so the exit list looked up is the one for the state being
	 * entered. Its running exit motions are stopped before its enter motions start.
	 */
	public final void enterState(String state, ModuleProperties module) {
		currentState = state;
		ArrayList onExitList = (ArrayList) onExitMotions.get(currentState);
		if (onExitList != null) {
			Iterator<?> iterator1 = onExitList.iterator();
			do {
				if (!iterator1.hasNext())
					break;
				ReversingMotion motion = (ReversingMotion) iterator1.next();
				if (motion.isStarted())
					motion.reset();
			} while (true);
		}
		ArrayList onEnterList = (ArrayList) onEnterMotions.get(state);
		if (onEnterList != null) {
			ReversingMotion reversingMotion;
			for (Iterator<?> iterator2 = onEnterList.iterator(); iterator2
					.hasNext(); reversingMotion.startCycle(module))
				reversingMotion = (ReversingMotion) iterator2.next();

		}
	}

	public final boolean dispatchTouch(int touchX, int touchY,
			ModuleProperties moduleproperties) {
		boolean flag = false;
		ClampedMotion clampedmotion;
		// The non-short-circuit | updates every clamped motion even after one returns true. The
		// result is true if any of them was started.
		for (Iterator<?> iterator = clampedMotions.iterator(); iterator
				.hasNext(); flag = flag | clampedmotion.updateOnAxis(touchX,
				touchY, moduleproperties))
			clampedmotion = (ClampedMotion) iterator.next();

		return flag;
	}

	public final void addRepeatingMotion(ReversingMotion reversingmotion) {
		repeatingMotions.add(reversingmotion);
	}

	public final void addOnExitMotion(String state, ReversingMotion reversingmotion) {
		ArrayList arraylist = (ArrayList) onExitMotions.get(state);
		if (arraylist == null) {
			arraylist = new ArrayList();
			onExitMotions.put(state, arraylist);
		}
		arraylist.add(reversingmotion);
	}

	/**
	 * Stops the current state's enter motions and starts its exit motions. currentState is kept,
	 * so stepExit keeps stepping them.
	 */
	public final void exitState(ModuleProperties moduleproperties) {
		ArrayList arraylist = (ArrayList) onEnterMotions.get(currentState);
		if (arraylist != null) {
			Iterator<?> iterator1 = arraylist.iterator();
			do {
				if (!iterator1.hasNext())
					break;
				ReversingMotion reversingmotion1 = (ReversingMotion) iterator1
						.next();
				if (reversingmotion1.isStarted())
					reversingmotion1.reset();
			} while (true);
		}
		ArrayList arraylist1 = (ArrayList) onExitMotions.get(currentState);
		if (arraylist1 != null) {
			ReversingMotion reversingMotion;
			for (Iterator<?> iterator2 = arraylist1.iterator(); iterator2
					.hasNext(); reversingMotion.startCycle(moduleproperties))
				reversingMotion = (ReversingMotion) iterator2.next();

		}
	}

	public final void addRestMotion(ReversingMotion motion) {
		restMotions.add(motion);
	}

	/**
	 * Rest motions only start here; stepRest advances them.
	 */
	public final void applyRest(ModuleProperties moduleproperties) {
		ReversingMotion reversingmotion;
		for (Iterator<?> iterator = restMotions.iterator(); iterator.hasNext(); reversingmotion
				.startCycle(moduleproperties))
			reversingmotion = (ReversingMotion) iterator.next();
	}

	/**
	 * As in the other step methods, |= steps every motion in the list and reports true if any
	 * moved.
	 */
	public final boolean stepReversing(ModuleProperties moduleproperties) {
		boolean flag = false;
		ReversingMotion reversingmotion;
		for (Iterator<?> iterator = reversingMotions.iterator(); iterator
				.hasNext(); flag |= reversingmotion
				.stepIfPossible(moduleproperties))
			reversingmotion = (ReversingMotion) iterator.next();

		return flag;
	}

	public final boolean stepRepeating(ModuleProperties moduleproperties) {
		boolean flag = false;
		ReversingMotion reversingmotion;
		for (Iterator<?> iterator = repeatingMotions.iterator(); iterator
				.hasNext(); flag |= reversingmotion
				.stepIfPossible(moduleproperties))
			reversingmotion = (ReversingMotion) iterator.next();

		return flag;
	}

	/**
	 * Returns false until enterState has set a state.
	 */
	public final boolean stepEnter(ModuleProperties moduleproperties) {
		boolean flag = false;
		if (currentState != null) {
			ArrayList onEnterList = (ArrayList) onEnterMotions.get(currentState);
			if (onEnterList != null) {
				ReversingMotion reversingMotion;
				for (Iterator<?> iterator = onEnterList.iterator(); iterator
						.hasNext(); flag |= reversingMotion
						.stepIfPossible(moduleproperties))
					reversingMotion = (ReversingMotion) iterator.next();
			}
		}
		return flag;
	}

	public final boolean stepExit(ModuleProperties moduleproperties) {
		boolean flag = false;
		if (currentState != null) {
			ArrayList onExitList = (ArrayList) onExitMotions.get(currentState);
			if (onExitList != null) {
				ReversingMotion reversingMotion;
				for (Iterator<?> iterator = onExitList.iterator(); iterator
						.hasNext(); flag |= reversingMotion
						.stepIfPossible(moduleproperties))
					reversingMotion = (ReversingMotion) iterator.next();
			}
		}
		return flag;
	}

	public final boolean stepRest(ModuleProperties moduleproperties) {
		boolean flag = false;
		ReversingMotion reversingmotion;
		for (Iterator<?> iterator = restMotions.iterator(); iterator.hasNext(); flag |= reversingmotion
				.stepIfPossible(moduleproperties))
			reversingmotion = (ReversingMotion) iterator.next();

		return flag;
	}
}
