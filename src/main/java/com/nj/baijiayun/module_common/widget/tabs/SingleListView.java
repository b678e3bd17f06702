/*
 * Recycler list of TabItem texts, with one selected index held in the view itself. The adapter's
 * bind reads that index to mark the selected row, so any change of selection rebinds all rows.
 * Callers fill the list through getAdapter and drive the selection through selectItem.
 */
package com.nj.baijiayun.module_common.widget.tabs;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.refresh.recycleview.BaseRecyclerAdapter;
import com.nj.baijiayun.refresh.recycleview.BaseViewHolder;

/**
 * A list of choices of which at most one is selected; the selected row shows as selected.
 */
public class SingleListView extends RecyclerView {
    private final BaseRecyclerAdapter<TabItem> adapter;
    /**
     * NO_POSITION means nothing is selected. The index does not move when items are added or
     * removed.
     */
    private int selected = NO_POSITION;

    public SingleListView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseRecyclerAdapter<TabItem>(context) {
            @Override
            public BaseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // These are raw pixels, not dp, so the padding looks smaller on denser screens.
                row.setPadding(24, 12, 24, 12);
                return new BaseViewHolder(row);
            }

            @Override
            protected void bindViewAndData(BaseViewHolder holder, TabItem item, int position) {
                ((TextView) holder.itemView).setText(item.getText());
                holder.itemView.setSelected(position == selected);
            }
        };
        setAdapter(adapter);
    }

    /**
     * Covariant return, so callers get the typed adapter without a cast.
     */
    @Override
    public BaseRecyclerAdapter<TabItem> getAdapter() {
        return adapter;
    }

    public void selectItem(int position) {
        selected = position;
        // Rebinds every row, because the old selected row must also be redrawn and its index is
        // not kept.
        adapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        selectItem(NO_POSITION);
    }

    public boolean hasSelection() {
        // Also false for an index past the end, such as index 5 after the list shrank to 3 items,
        // so getSelectText does not read beyond the list.
        return selected != NO_POSITION && selected < adapter.getItemCount();
    }

    /** The selected choice's text, or null when none is selected. */
    public String getSelectText() {
        return hasSelection() ? adapter.getItem(selected).getText() : null;
    }
}
