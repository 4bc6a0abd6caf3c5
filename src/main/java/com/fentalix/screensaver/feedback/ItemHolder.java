/*
 * Holds a replaceable list; setItems swaps the reference instead of copying the contents.
 */
package com.fentalix.screensaver.feedback;

import java.util.ArrayList;

public final class ItemHolder {
	private ArrayList items;

	public ItemHolder() {
		items = new ArrayList();
	}
	
	public final ArrayList getItems() {
		return items;
	}
	
	public final void setItems(ArrayList items) {
		this.items = items;
	}
}
