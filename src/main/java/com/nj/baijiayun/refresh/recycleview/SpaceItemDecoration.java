/*
 * Item decoration that puts a gap before every row after the first and, when includeEdge is set,
 * edge space before the first row and after the last. Values are in dp and scaled by screen
 * density. Orientation comes from a LinearLayoutManager; any other layout manager is treated as
 * vertical.
 */
package com.nj.baijiayun.refresh.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap, in dp, between the rows of a linear list, and optionally before the first and
 * after the last.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int edgeSpace;
    private boolean includeEdge;

    public static SpaceItemDecoration create() {
        return new SpaceItemDecoration();
    }

    public SpaceItemDecoration setSpace(int space) {
        this.space = space;
        return this;
    }

    public SpaceItemDecoration setEdgeSpace(int edgeSpace) {
        this.edgeSpace = edgeSpace;
        return this;
    }

    public SpaceItemDecoration setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Each gap sits before its row, so n rows get n-1 gaps. For example, with space 8,
        // edgeSpace 16, includeEdge on, 3 rows and density 2: row 0 gets 32 px before it, rows 1
        // and 2 get 16 px before, and row 2 also gets 32 px after.
        int before = position == 0 ? (includeEdge ? edgeSpace : 0) : space;
        int after = position == count - 1 && includeEdge ? edgeSpace : 0;
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            // Offsets are truncated to whole pixels after scaling.
            outRect.set((int) (before * density), 0, (int) (after * density), 0);
        } else {
            outRect.set(0, (int) (before * density), 0, (int) (after * density));
        }
    }
}
