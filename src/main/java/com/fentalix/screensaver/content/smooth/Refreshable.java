/*
 * One method, refresh, with no arguments or result. Implementers decide what it does.
 */
package com.fentalix.screensaver.content.smooth;

public interface Refreshable {

	public abstract void refresh();
}
