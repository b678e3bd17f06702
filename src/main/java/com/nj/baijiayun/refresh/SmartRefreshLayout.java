/*
 * Frame layout that pins a header view at the top and a footer view at the bottom over its other
 * children, with chained setters. Headers and footers are cast to View, so each must be a View as
 * well as implement its interface. The height and colour setters act on whichever header and
 * footer are current, so they must be called after setRefreshHeader and setRefreshFooter. Setting
 * a header or footer again replaces the earlier one.
 */
package com.nj.baijiayun.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nj.baijiayun.refresh.api.RefreshFooter;
import com.nj.baijiayun.refresh.api.RefreshHeader;

/**
 * A list container with a refresh header on top and a load-more footer below.
 */
public class SmartRefreshLayout extends FrameLayout {
    private View header;
    private View footer;
    /**
     * enableRefresh starts true; the other flags start false.
     */
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean enableAutoLoadMore;
    private boolean enableOverScrollDrag;
    private boolean enableFooterFollowWhenNoMoreData;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the refresh header. */
    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        // Throws ClassCastException if the header is not a View.
        header = replace(header, (View) refreshHeader, Gravity.TOP);
        return this;
    }

    /** Sets the load-more footer. */
    public SmartRefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
        footer = replace(footer, (View) refreshFooter, Gravity.BOTTOM);
        return this;
    }

    /**
     * Removes the previous view, if there is one, then adds the new one full width and
     * content-high, pinned by gravity. It returns the new view so the caller can store it in its
     * field.
     */
    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** Header height in dp. */
    public SmartRefreshLayout setHeaderHeight(float heightDp) {
        setHeight(header, heightDp);
        return this;
    }

    /** Footer height in dp. */
    public SmartRefreshLayout setFooterHeight(float heightDp) {
        setHeight(footer, heightDp);
        return this;
    }

    /**
     * Does nothing if no header or footer has been set yet. Converts dp to px, truncated; for
     * example, 60 dp at density 3 gives 180 px.
     */
    private void setHeight(View view, float heightDp) {
        if (view != null) {
            // The layout params are never null here, because replace always adds the view with its
            // own params.
            view.getLayoutParams().height = (int) (heightDp * getResources().getDisplayMetrics().density);
            view.requestLayout();
        }
    }

    /** Whether pulling down refreshes. */
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** Whether pulling up loads more. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Whether more loads by itself when the end of the list shows. */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Whether the list can be dragged past its ends. */
    public SmartRefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    /** Whether the footer stays below the last item once there is no more to load. */
    public SmartRefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        enableFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    /** Background and text colours of header and footer, as colour resource ids. */
    public SmartRefreshLayout setPrimaryColorsId(int backgroundColorId, int textColorId) {
        // Only TextView headers and footers are recoloured; an empty slot fails instanceof and is
        // skipped.
        for (View view : new View[]{header, footer}) {
            if (view instanceof TextView) {
                // getColor resolves the resource id to a colour int and throws if the id is not a
                // colour resource.
                view.setBackgroundColor(getContext().getColor(backgroundColorId));
                ((TextView) view).setTextColor(getContext().getColor(textColorId));
            }
        }
        return this;
    }
}
