package com.fentalix.screensaver.content.smooth;

import android.view.View;

/**
 * attachEmptyView registers the empty view through setEmptyViewInternal for refreshable views
 * carrying this, since their own setEmptyView hands the view back to attachEmptyView.
 */
public interface ScrollChildMarker {
    void setEmptyViewInternal(View emptyView);
}
