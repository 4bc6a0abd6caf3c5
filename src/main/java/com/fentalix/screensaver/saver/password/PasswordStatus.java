/*
 * The result the pattern view shows: Wrong draws the pattern red, Correct draws it green.
 */
package com.fentalix.screensaver.saver.password;

/**
 * 图案的显示状态
 */
public enum PasswordStatus {
	Correct, Wrong
}
