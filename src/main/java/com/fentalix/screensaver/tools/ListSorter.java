/*
 * Sorts a raw list in place with FileModifiedComparator and returns the same list object.
 */
package com.fentalix.screensaver.tools;

import java.util.Collections;
import java.util.List;

public final class ListSorter {
	public final List sortList(List list) {
		Collections.sort(list, new FileModifiedComparator());
		return list;
	}
}
