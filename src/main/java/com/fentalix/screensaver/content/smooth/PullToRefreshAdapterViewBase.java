/*
 * Adapts the pull-to-refresh base to list-style views. The refreshable view is treated as an
 * AbsListView and wrapped in a FrameLayout that can also hold an empty view. The two readiness
 * checks report whether the list sits at its top or bottom edge. Both constructors register this
 * as the list's scroll listener, whose callbacks do nothing.
 */
package com.fentalix.screensaver.content.smooth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshAdapterViewBase extends PullToRefreshBase
        implements android.widget.AbsListView.OnScrollListener {
    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        ((AbsListView) refreshableView).setOnScrollListener(this);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((AbsListView) refreshableView).setOnScrollListener(this);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private int scrollPosition = -1;
    private FrameLayout contentFrame;

    @Override
    protected final void addRefreshableView(Context context, View view) {
        // The frame lets an empty view share the list's area. Zero height with weight 1 gives the
        // frame the LinearLayout's leftover height.
        AbsListView list = (AbsListView) view;
        contentFrame = new FrameLayout(context);
        contentFrame.addView(list, android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        addView(contentFrame, new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
    }

    public final void attachEmptyView(View emptyView) {
        if (emptyView != null) {
            ViewParent newEmptyViewParent = emptyView.getParent();
            // A view can have only one parent, so it is detached first. Adding it while it is
            // still attached would throw.
            if (newEmptyViewParent != null && (newEmptyViewParent instanceof ViewGroup)) {
                ((ViewGroup) newEmptyViewParent).removeView(emptyView);
            }
            contentFrame.addView(emptyView, android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        }
        // Other lists use AbsListView.setEmptyView, which shows the empty view in place of the
        // list while the adapter is empty.
        if (refreshableView instanceof ScrollChildMarker)
            ((ScrollChildMarker) refreshableView).setEmptyViewInternal(emptyView);
        else
            ((AbsListView) refreshableView).setEmptyView(emptyView);
    }

    @Override
    protected final boolean isReadyForPullStart() {
        boolean flag = false;
        // An empty list is always ready. Otherwise the first item must be on screen, with its top
        // not above the list's top.
        if (((AbsListView) refreshableView).getCount() == 0) {
            flag = true;
        } else {
            if (((AbsListView) refreshableView).getFirstVisiblePosition() == 0) {
                View firstVisibleChild = ((AbsListView) refreshableView).getChildAt(0);
                if (firstVisibleChild != null)
                    return firstVisibleChild.getTop() >= ((AbsListView) refreshableView).getTop();
            }
        }
        return flag;
    }

    @Override
    protected final boolean isReadyForPullEnd() {
        boolean flag = false;
        int size = ((AbsListView) refreshableView).getCount();
        int lastVisibleItem = ((AbsListView) refreshableView).getLastVisiblePosition();
        if (size == 0) {
            flag = true;
        } else {
            // Example: positions 4 to 11 visible out of 12 items give child index 7, the last
            // child. It must end at or above the list's bottom.
            if (lastVisibleItem == size - 1) {
                int lastVisiblePosition = lastVisibleItem -
                        ((AbsListView) refreshableView).getFirstVisiblePosition();
                View lastVisibleChild = ((AbsListView) refreshableView).getChildAt(lastVisiblePosition);
                if (lastVisibleChild != null)
                    return lastVisibleChild.getBottom() <= ((AbsListView) refreshableView).getBottom();
            }
        }
        return flag;
    }

}
