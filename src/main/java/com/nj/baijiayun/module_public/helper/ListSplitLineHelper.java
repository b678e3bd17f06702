/*
 * Shows or hides the view_list_split_line view of a list item by comparing the class of the item
 * with the class of the item before it. Holders whose layout has no such view are skipped.
 */
package com.nj.baijiayun.module_public.helper;

import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.refresh.recycleview.BaseItemHolder;

public class ListSplitLineHelper {

    /**
     * 不是第一个数据，且和之前的数据是同类型时，显示分割线
     */
    public static void updateSplitLine(BaseItemHolder helper, int pos) {
        if (helper.getView(R.id.view_list_split_line) != null) {
            // For items [A, A, B], pos 1 shows the line and pos 2 hides it; pos 0 is always hidden
            // here but shown by the method below.
            helper.setVisible(R.id.view_list_split_line, pos > 0 && helper.getAdapter().getItem(pos - 1).getClass().equals(helper.getAdapter().getItem(pos).getClass()));
        }
    }

    /**
     * 是第一个数据，或者和之前的数据是同类型时，显示分割线
     */
    public static void updateSplitLineWithFirst(BaseItemHolder helper, int pos) {
        if (helper.getView(R.id.view_list_split_line) != null) {
            helper.setVisible(R.id.view_list_split_line, (pos > 0 && helper.getAdapter().getItem(pos - 1).getClass().equals(helper.getAdapter().getItem(pos)
                    .getClass())) || pos == 0);
        }
    }
}
