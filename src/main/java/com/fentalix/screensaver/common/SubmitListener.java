/*
 * Callback receiving the completed password when the keyboard's OK key is accepted.
 */
package com.fentalix.screensaver.common;

public interface SubmitListener {
	public void onSubmit(String pwd);
}
