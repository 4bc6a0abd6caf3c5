/*
 * Callback contract that acts on one int index per call.
 */
package com.fentalix.screensaver.saver.display;

public interface Operator
{
	public abstract void operate( int index );
}
