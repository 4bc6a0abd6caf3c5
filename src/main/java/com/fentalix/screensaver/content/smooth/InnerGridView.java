/*
 * A GridView that hands empty-view handling to its owning PullToRefreshGridView. Calling
 * setEmptyView goes through the owner's attachEmptyView, so the owner decides where the empty view
 * is placed.
 */
package com.fentalix.screensaver.content.smooth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

final class InnerGridView extends GridView implements ScrollChildMarker {
    private PullToRefreshGridView owner;

    public InnerGridView(PullToRefreshGridView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    protected final ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    @Override
    public final void setEmptyView(View view) {
        owner.attachEmptyView(view);
    }

    @Override
    public final void setEmptyViewInternal(View view) {
        // This is the only path to GridView's own setEmptyView, because the public override
        // redirects to the owner.
        super.setEmptyView(view);
    }
}
