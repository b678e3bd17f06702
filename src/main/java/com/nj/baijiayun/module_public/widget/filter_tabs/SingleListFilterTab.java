/*
 * Shows a drop-down filter tab whose content is a single-choice list of TabItem entries. Items
 * given to setItems reach the list adapter only once the view exists. A tap marks the row, closes
 * the popup and reports the position and item to the listener. The tab label follows the list's
 * selected text.
 */
package com.nj.baijiayun.module_public.widget.filter_tabs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nj.baijiayun.basic.utils.ScreenUtils;
import com.nj.baijiayun.module_common.widget.tabs.FilterTabBase;
import com.nj.baijiayun.module_common.widget.tabs.SingleListView;
import com.nj.baijiayun.module_common.widget.tabs.TabItem;
import com.nj.baijiayun.module_public.R;

import java.util.List;

public class SingleListFilterTab extends FilterTabBase implements FilterTabContent<List<TabItem>> {
    /**
     * Null until createView runs. refreshAdapter and resetSelection skip their work while it is
     * null, but onSelectedChanged does not check it, so createView must run first.
     */
    private SingleListView listView;
    private OnItemSelectListener itemSelectListener;
    /**
     * Kept so that a list set before the view exists can be loaded later. createView does not load
     * it, so it reaches the adapter only through a later setItems or onDataChanged.
     */
    private List<TabItem> items;

    public interface OnItemSelectListener {
        void onItemSelected(int position, TabItem item);
    }

    public SingleListFilterTab(ViewGroup parentView) {
        super(parentView);
    }

    private void refreshAdapter() {
        if (listView != null) {
            // Clearing before addAll replaces the whole contents, so refreshing twice with the
            // same list does not duplicate rows.
            listView.getAdapter().clear();
            listView.getAdapter().addAll(items);
        }
    }

    @Override
    public View createView(Context context) {
        listView = new SingleListView(context);
        listView.setBackgroundResource(R.drawable.public_bg_selector_top_line_bottom_radius);
        listView.setPadding(0, ScreenUtils.dpToPx(15.0F), 0, ScreenUtils.dpToPx(30.0F));
        listView.getAdapter().setOnItemClickListener((viewHolder, position, view, item) -> {
            // The row is marked before the popup closes and before the listener runs, so the
            // listener already sees the new selection.
            listView.selectItem(position);
            getPopupWindow().close();
            if (itemSelectListener != null) {
                // The item is read back from the adapter at the clicked position, not from the
                // items field, so it matches the row shown.
                itemSelectListener.onItemSelected(position, (TabItem) listView.getAdapter().getItem(position));
            }
        });
        return listView;
    }

    public void resetSelection() {
        if (listView != null) {
            listView.clearSelection();
        }
    }

    @Override
    public void onSelectedChanged(boolean isSelected) {
        super.onSelectedChanged(isSelected);
// 选择有结果后，关闭
        if (listView.hasSelection()) {
            hideDropDown();
        }
        // Runs on every change, with or without a selection, so the label always mirrors the
        // list's current selected text.
        setTabText(listView.getSelectText());
    }

    @Override
    public void onDataChanged() {
        refreshAdapter();
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setItems(List<TabItem> items) {
        this.items = items;
        refreshAdapter();
    }
}
