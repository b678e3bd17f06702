/*
 * Refresh header for SmartRefreshLayout: a centred TextView with the pull-down prompt, plus a
 * chained setter for dp padding.
 */
package com.nj.baijiayun.module_public.widget.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.nj.baijiayun.module_public.R;
import com.nj.baijiayun.refresh.api.RefreshHeader;

/**
 * The app's refresh header: a line of text over the list.
 */
public class NewClassicsHeader extends TextView implements RefreshHeader {
    public NewClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.public_refresh_pull_down);
    }

    /** Space, in dp, between the text and the header's edges. */
    public NewClassicsHeader setPaddingDp(float paddingDp) {
        // Converts dp to px by screen density and truncates the result; for example, 12 dp at
        // density 2.75 gives 33 px. The same padding goes on all four sides.
        int padding = (int) (paddingDp * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        return this;
    }
}
