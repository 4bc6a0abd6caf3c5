/*
 * One feedback question: its id and title, the option texts in XML order, the chosen option index
 * and whether it was submitted.
 */
package com.fentalix.screensaver.feedback;

import java.util.ArrayList;

public final class FeedbackQuestion {
	private String id;
	private String title;
	private boolean submitted;
	private ArrayList options = new ArrayList();
	
	//初始化为-1，表示使用者没有选中
	private int selectedIndex = -1;
	
	public final ArrayList getOptions() {
		return options;
	}
	
	public final void setSelected(int index) {
		// Receives the checked radio button id, which FeedbackView sets to the option index, or -1
		// when nothing is checked.
		selectedIndex = index;
	}
	
	public final void addOption(String option) {
		options.add(option);
	}
	
	public final void setSubmitted(boolean flag) {
		submitted = flag;
	}
	
	public final String getTitle() {
		return title;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final String getId() {
		return id;
	}
	
	public final void setId(String id) {
		this.id = id;
	}
	
	public final int getSelected() {
		return selectedIndex;
	}
	
	public final boolean isSubmitted() {
		return submitted;
	}
}
