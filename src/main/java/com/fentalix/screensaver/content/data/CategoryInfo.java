/*
 * Holds a category's numeric id and title through plain getters and setters, with no checks.
 */
package com.fentalix.screensaver.content.data;

public final class CategoryInfo {
	private int id;
	private String title;

	public final int getId() {
		return id;
	}

	public final void setId(int i) {
		id = i;
	}

	public final void setTitle(String s) {
		title = s;
	}

	public final String getTitle() {
		return title;
	}
}
