/*
 * Concrete pull-to-refresh grid. It builds an InnerGridView set up as a three-column grid and
 * forwards context-menu info to it.
 */
package com.fentalix.screensaver.content.smooth;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.fentalix.screensaver.ResourceHelper;

public class PullToRefreshGridView extends PullToRefreshAdapterViewBase {
    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final View createRefreshableView(Context context, AttributeSet attrs) {
        GridView gv = new InnerGridView(this, context, attrs);
        // Spacing and padding values are raw pixels, not dp. The id comes from a name lookup
        // through ResourceHelper.
        gv.setHorizontalSpacing(4);
        gv.setVerticalSpacing(6);
        gv.setId(ResourceHelper.getId(context, "website_gridview"));
        gv.setPadding(10, 0, 10, 10);
        gv.setNumColumns(3);
        // A fully transparent ColorDrawable hides the pressed and selected highlight.
        gv.setSelector(new ColorDrawable(0));
        RelativeLayout.LayoutParams rlp = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        gv.setLayoutParams(rlp);
        return gv;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Casts refreshableView back to the InnerGridView built in createRefreshableView.
        return ((InnerGridView) refreshableView).getContextMenuInfo();
    }

}
